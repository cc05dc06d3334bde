/*
 * Binds the slideshow's clock and weather overlay. inflate builds the layout detached and
 * optionally adds it to the parent, and bind collects its seventeen views through one local
 * helper. The fields cover the clock and date texts, the location row, the current weather, the
 * dust line, the last-updated line, and the no-weather and loading states.
 */
package app.home.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.resources.Layout
import app.resources.ViewIds

/**
 * View binding of layout_weather_slideshow, the clock and weather overlay of the slideshow.
 */
class SlideShowWeatherBinding(
    private val rootView: ConstraintLayout,
    val cityLoadingIcon: ImageView,
    val clockHourTextView: TextView,
    val clockMinTextView: TextView,
    val currentLocation: TextView,
    val dateTextView: TextView,
    val lastUpdated: TextView,
    val lastUpdatedLayout: LinearLayout,
    val locationIcon: ImageView,
    val noCityIcon: ImageView,
    val noWeatherLayout: LinearLayout,
    val noWeatherText: TextView,
    val timeDateLayout: ConstraintLayout,
    val weatherCurrentIcon: ImageView,
    val weatherCurrentTemperature: TextView,
    val weatherDustInfo: TextView,
    val weatherInformationLayout: LinearLayout,
    val weatherWidgetLayout: ConstraintLayout
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SlideShowWeatherBinding {
            // Inflating detached keeps the root as the overlay's ConstraintLayout, which bind
            // casts; an attached inflate would return the parent instead.
            val root = inflater.inflate(Layout.layout_weather_slideshow, parent, false)
            if (attachToParent) {
                // A null parent with attachToParent true leaves the view unattached, without
                // error.
                parent?.addView(root)
            }
            return bind(root)
        }

        /**
         * Every view is required; the first missing one throws with its resource name.
         */
        @JvmStatic
        fun bind(rootView: View): SlideShowWeatherBinding {
            // findChildViewById searches only below rootView, never rootView itself. T is inferred
            // at each call from the constructor parameter it fills, so a view of the wrong class
            // throws ClassCastException at that call, not inside the helper.
            fun <T : View> require(id: Int): T =
                ViewBindings.findChildViewById<T>(rootView, id)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + rootView.resources.getResourceName(id)
                    )
            // The rootView cast is the first argument, so a root of the wrong class throws before
            // any view is looked up.
            return SlideShowWeatherBinding(
                rootView as ConstraintLayout,
                require(ViewIds.city_loading_icon),
                require(ViewIds.clock_hour_text_view),
                require(ViewIds.clock_min_text_view),
                require(ViewIds.current_location),
                require(ViewIds.date_text_view),
                require(ViewIds.last_updated),
                require(ViewIds.last_updated_layout),
                require(ViewIds.location_icon),
                require(ViewIds.no_city_icon),
                require(ViewIds.no_weather_layout),
                require(ViewIds.no_weather_text),
                require(ViewIds.time_date_layout),
                require(ViewIds.weather_current_icon),
                require(ViewIds.weather_current_temperature),
                require(ViewIds.weather_dust_info),
                require(ViewIds.weather_information_layout),
                require(ViewIds.weather_widget_layout)
            )
        }
    }
}
