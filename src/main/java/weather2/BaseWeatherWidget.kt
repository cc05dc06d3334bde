package weather2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.log.HomeModeLog
import app.resources.Strings
import app.weather.WeatherData
import com.samsung.context.sdk.samsunganalytics.internal.sender.SenderUtils

/**
 * Base of the weather cards. Each card owns a WeatherPresenter that feeds it weather data through
 * updateViews; the card is unregistered from it when it leaves the window.
 */
abstract class BaseWeatherWidget(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    val logTag: String
) : FrameLayout(context, attrs, defStyleAttr), WeatherCallback {

    val presenter = WeatherPresenter(context)

    /**
     * Opacity of the weather icons; the cards' applyTheme sets it for the light or dark style.
     */
    var weatherIconOpacity = 1.0f

    /**
     * -1 means no error string; set by the support check of the page holding the card.
     */
    var errorStringResId = -1

    /**
     * Hit test of the tappable parts of the card.
     */
    abstract fun isPointInside(x: Float, y: Float): Boolean

    /**
     * Cards that show the date or time refresh it here.
     */
    open fun updateDateTime() {
    }

    open fun setContentAlpha(layer: Int) {
    }

    fun getErrorStringID(): Int {
        return errorStringResId
    }

    override fun getEnvironmentContext(): Context {
        return context
    }

    /**
     * The local name when the weather source matches the device language, else the English name.
     */
    fun getLocationText(weatherData: WeatherData): String? {
        return if (SenderUtils.isWeatherLocaleMatch(context, weatherData)) {
            weatherData.name
        } else {
            weatherData.nameEng
        }
    }

    /**
     * Shows the no-weather message for dataState. State 11 shows the no-city icon alone, 13 and 14
     * show the no-network and location-off texts alone, 15 shows the text it already holds, and
     * any other state shows the loading icon with the loading message.
     */
    fun showNoWeatherState(
        dataState: Int,
        loadingIcon: ImageView,
        noCityIcon: ImageView,
        noWeatherText: TextView,
        noWeatherLayout: View
    ) {
        HomeModeLog.logDebug(logTag, "showNoWeatherState() : dataState = $dataState")
        noWeatherLayout.visibility = VISIBLE
        loadingIcon.visibility = GONE
        noCityIcon.visibility = GONE
        noWeatherText.visibility = VISIBLE
        when (dataState) {
            11 -> {
                noCityIcon.visibility = VISIBLE
                noWeatherText.visibility = GONE
            }

            13 -> noWeatherText.text = context.getString(Strings.no_network_connection_error)
            14 -> noWeatherText.text =
                context.getString(Strings.to_view_the_local_forecat_location_must_be_turned_on_in_settings)

            15 -> {
            }

            else -> {
                loadingIcon.visibility = VISIBLE
                noWeatherText.text = context.getString(Strings.loading_message)
            }
        }
    }

    override fun onDetachedFromWindow() {
        if (presenter.isRegistered) {
            presenter.unregister()
        }
        super.onDetachedFromWindow()
    }
}
