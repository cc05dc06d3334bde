package weather2

import android.content.ActivityNotFoundException
import android.content.Intent
import app.log.HomeModeLog
import db.WeatherDbContract
import weather.WeatherRepository

/**
 * Runs a tap on a weather card for the weather state it was made with. With weather shown (10) or
 * no city set (11) it opens the weather app, where the forecast is read or a city is added; in any
 * other state it asks for a new weather sync.
 */
class WeatherLaunchTask(val state: Int, val presenter: WeatherPresenter) : Runnable {
    override fun run() {
        val context = presenter.appContext
        when (state) {
            10, 11 -> {
                val packageName = context.packageManager
                    .resolveContentProvider(WeatherDbContract.AUTHORITY, 0)?.packageName
                val intent = packageName?.let { context.packageManager.getLaunchIntentForPackage(it) }
                if (intent == null) {
                    HomeModeLog.logError("WeatherPresenter", "refreshWeatherIcon() : weather app is not found")
                    return
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    HomeModeLog.logError("WeatherPresenter", "refreshWeatherIcon() : ${e.message}")
                }
            }

            else -> WeatherRepository.requestWeatherSync(context, 16)
        }
    }
}
