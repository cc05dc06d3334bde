/*
 * Action with two modes. Type 0 treats view as a CalendarBaseView and forwards value to
 * updateValuesViaEvent. Any other type treats view as a Context, loads weather from the database,
 * then updates the weather status with value; a view of the wrong kind fails the cast.
 */
package calendar.widget

import android.content.Context
import io.reactivex.functions.Action
import weather.WeatherRepository

class EventUpdateRunnable(val value: Int, val type: Int, val view: Any) : Action {
    override fun run() {
        when (type) {
            0 -> {
                (view as CalendarBaseView).updateValuesViaEvent(value)
            }
            else -> {
                val context = view as Context
                WeatherRepository.loadWeatherFromDb(context)
                WeatherRepository.updateWeatherStatus(context, value)
            }
        }
    }
}
