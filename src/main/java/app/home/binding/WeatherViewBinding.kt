/*
 * Carries the monthly weather card's views as typed fields: the date, location and last-updated
 * texts, the temperature and weather icon, the dust block, the no-weather and loading states, a
 * divider and an inner rootLayout. The caller finds every view; the class only holds them.
 */
package app.home.binding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.samsung.android.homemode.ui.view.StrokedNumberTextView

/**
 * View binding of layout_allonone_monthly_weather. AllOnOneMonthlyWeatherLayout looks the views up
 * and builds it.
 */
class WeatherViewBinding(
    private val rootView: ConstraintLayout,
    val allOnOneCurrentLocation: TextView,
    val allOnOneDateLayout: LinearLayout,
    val allOnOneDayOfTheWeek: TextView,
    val allOnOneDustInfo: TextView,
    val allOnOneDustInfoLayout: ConstraintLayout,
    val allOnOneDustTitle: TextView,
    val allOnOneLastUpdated: TextView,
    val allOnOneMonthAndDay: TextView,
    val allOnOneNoCityIcon: ImageView,
    val allOnOneNoWeatherLayout: LinearLayout,
    val allOnOneNoWeatherText: TextView,
    val allOnOneTemperature: StrokedNumberTextView,
    val allOnOneWeatherIcon: ImageView,
    val allOnOneWeatherInfoLayout: ConstraintLayout,
    val allOnOneWeatherLoadingIcon: ImageView,
    val rootLayout: ConstraintLayout,
    val divider: View
) : ViewBinding {
    /**
     * Returns rootView, which is passed in separately from the rootLayout field.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
