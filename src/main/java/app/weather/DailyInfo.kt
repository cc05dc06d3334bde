/*
 * Holds one forecast day: weather text, an icon number and a timestamp, plus a short weekday label
 * derived from the timestamp.
 */
package app.weather

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DailyInfo(val weatherText: String, val convertedIconNum: Int, val time: Long) {
    /**
     * Formatted once at construction with the default locale, so a later locale change does not
     * update it.
     */
    val weekday: String = SimpleDateFormat("EE", Locale.getDefault()).format(
        Date(time)
    )

    /**
     * weekday is left out of equality and hashCode; it is derived from time, which is compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DailyInfo) return false
        if (time != other.time) return false
        if (convertedIconNum != other.convertedIconNum) return false
        if (weatherText != other.weatherText) return false
        return true
    }

    override fun hashCode(): Int {
        var result = time.hashCode()
        result = 31 * result + convertedIconNum
        result = 31 * result + weatherText.hashCode()
        return result
    }

    override fun toString(): String {
        return "DailyInfo { convertedIconNum = $convertedIconNum weekday = $weekday weatherText = $weatherText }\n"
    }
}
