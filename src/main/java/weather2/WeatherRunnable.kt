/*
 * Runs delayed steps for a WeatherLayout, chosen by type: 0 swaps icon for temperature, 1 triggers
 * the hide and stops, anything else resets the layout.
 */
package weather2

import app.resources.DimensionIds

class WeatherRunnable(val owner: WeatherLayout, val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                owner.weatherIcon.alpha = 0.0f
                owner.fadeFinished = true
                owner.currentTemperatureText.alpha = 1.0f
            }

            1 -> {
                owner.listener?.let {
                    it.startHideAnimation()
                }
                owner.stop()
            }

            else -> {
                owner.alpha = 0.0f
                owner.noWeatherLayout.alpha = 1.0f
                // Moves the widget left by the dimension each run; for example x 100 and 40 px
                // gives 60.
                owner.cpWidget.x =
                    (owner.cpWidget.x - owner.resources.getDimensionPixelSize(DimensionIds.page_weather_bottom_info_move_to_right))
            }
        }
    }
}
