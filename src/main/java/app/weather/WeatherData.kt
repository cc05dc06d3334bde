/*
 * Mutable holder for one location's current weather, dust reading and forecast list, with a helper
 * that decides from stored night bounds whether a given moment counts as daytime.
 */
package app.weather

class WeatherData {
    var name: String? = null
    var nameEng: String? = null
    var localName: String? = null
    var state: String? = null
    var apiVersion: Int = 1
    var source: String = "TWC"
    var time: Long = 0
    var updatedTime: Long = 0
    var nightStart: Long = 0
    var nightEnd: Long = 0
    var dayNightMode: Int = 0
    var currentTemp: Float = 0.0f
    var convertedIconNum: Int = -1
    var iconName: String? = null
    var description: String? = null
    var dataState: Int = 16
    var weatherText: String? = null
    var dustValue: Float = 0.0f
    var dustLevel: Int = 0
    var dustTypeText: String? = null
    var tempScale: Int = 0
    var cpType: String? = null

    val forecasts: ArrayList<DailyInfo> = ArrayList()

    /**
     * True only for the three source codes listed; the default source is not one of them.
     */
    val isDomesticSource: Boolean
        get() = "CMA" == source || "HUA" == source || "WCN" == source

    /**
     * dayNightMode 1 forces true. Otherwise daytime is the circular UTC time-of-day span after
     * nightStart up to nightEnd: bounds 06:00 and 18:00 make 12:00 true and 20:00 false; bounds
     * 18:00 and 06:00 make 20:00 true and 12:00 false. Equal bounds give true always.
     */
    fun isDaytime(currentTime: Long): Boolean {
        var isDayTime = true
        if (dayNightMode != 1) {
            // Only the time of day is compared
            val dayTime = currentTime % 86400000L
            val dayNightStartTime = nightStart % 86400000L
            val dayNightEndTime = nightEnd % 86400000L
            if (dayNightStartTime < dayNightEndTime) {
                isDayTime = dayNightStartTime + 1 <= dayTime && dayTime <= dayNightEndTime
            } else {
                if (dayNightEndTime + 1 <= dayTime && dayTime <= dayNightStartTime) {
                    isDayTime = false
                }
            }
        }
        return isDayTime
    }

    override fun toString(): String {
        return "WeatherData{name='$name', nameEng='$nameEng', state='$state', time=$time, currentTemp=$currentTemp, convertedIconNum=$convertedIconNum, dataState=$dataState}"
    }
}
