/*
 * Binds the weather card's views. inflate turns the layout resource into views, and bind looks up
 * each of the eleven views under a root, with requireViewById throwing on any that is missing.
 */
package app.home.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.resources.Layout
import app.resources.ViewIds

/**
 * View binding of layout_smartthigs_weather, the weather card of the BrateLor page
 * (BrateLorWeatherLayout).
 */
class LayoutSmartthigsWeatherBinding(
    private val rootView: View,
    val bratelorDate: TextView,
    val bratelorLocation: TextView,
    val bratelorLocationIcon: ImageView,
    val bratelorNoCityIcon: ImageView,
    val bratelorNoWeatherLayout: View,
    val bratelorNoWeatherText: TextView,
    val bratelorTime: TextView,
    val bratelorWeatherIcon: ImageView,
    val bratelorWeatherInfoLayout: View,
    val bratelorWeatherLoadingIcon: ImageView,
    val bratelorWeatherTemperature: TextView
) : ViewBinding {
    /**
     * Returns whatever root bind was given; after an attached inflate that is the parent, not the
     * card's own top view.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean): LayoutSmartthigsWeatherBinding {
            // Even when attachToParent is false, the parent still lets the inflater apply the
            // parent's layout params to the card's root.
            val root = inflater.inflate(Layout.layout_smartthigs_weather, parent, attachToParent)
            // Attached to the parent, inflate returns the parent; the views are looked up below it.
            return bind(if (attachToParent) parent else root)
        }

        /**
         * requireViewById searches the root and its descendants and throws
         * IllegalArgumentException on the first missing id, so a layout lacking any of these views
         * fails here rather than at first use.
         */
        @JvmStatic
        fun bind(root: View): LayoutSmartthigsWeatherBinding = LayoutSmartthigsWeatherBinding(
            root,
            root.requireViewById(ViewIds.bratelor_date),
            root.requireViewById(ViewIds.bratelor_location),
            root.requireViewById(ViewIds.bratelor_location_icon),
            root.requireViewById(ViewIds.bratelor_no_city_icon),
            root.requireViewById(ViewIds.bratelor_no_weather_layout),
            root.requireViewById(ViewIds.bratelor_no_weather_text),
            root.requireViewById(ViewIds.bratelor_time),
            root.requireViewById(ViewIds.bratelor_weather_icon),
            root.requireViewById(ViewIds.bratelor_weather_info_layout),
            root.requireViewById(ViewIds.bratelor_weather_loading_icon),
            root.requireViewById(ViewIds.bratelor_weather_temperature)
        )
    }
}
