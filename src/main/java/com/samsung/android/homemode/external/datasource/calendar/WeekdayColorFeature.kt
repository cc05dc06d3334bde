/*
 * Reads a weekday color setting from SemCscFeature. It falls back to a fixed seven-character
 * constant when the value has another length or the read throws.
 */
package com.samsung.android.homemode.external.datasource.calendar

import com.samsung.android.feature.SemCscFeature

object WeekdayColorFeature {
    fun getWeekdayColorString(): String {
        return try {
            val value = SemCscFeature.getInstance().getString("CscFeature_Calendar_SetColorOfDays")
            if (value.length == 7) value else "XXXXXXR"
        } catch (e: Exception) {
            "XXXXXXR"
        }
    }

}
