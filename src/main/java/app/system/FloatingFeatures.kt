/*
 * Reads device feature flags by fixed key from the SemFloatingFeature singleton and exposes each
 * as a static method, so Java callers can use them without the object instance. Each method
 * fetches its value afresh on every call; nothing is cached here, and the key strings stay private
 * to this object.
 */
package app.system

import com.samsung.android.feature.SemFloatingFeature

object FloatingFeatures {
    /**
     * Each key string is identical to its constant's name.
     */
    private const val SEC_FLOATING_FEATURE_AUDIO_SUPPORT_DC_MOTOR_HAPTIC_FEEDBACK =
        "SEC_FLOATING_FEATURE_AUDIO_SUPPORT_DC_MOTOR_HAPTIC_FEEDBACK"
    private const val SEC_FLOATING_FEATURE_CALENDAR_SUPPORT_EVENT_COLOR_CHANGE =
        "SEC_FLOATING_FEATURE_CALENDAR_SUPPORT_EVENT_COLOR_CHANGE"
    private const val SEC_FLOATING_FEATURE_COMMON_CONFIG_DAILYBOARD =
        "SEC_FLOATING_FEATURE_COMMON_CONFIG_DAILYBOARD"
    private const val SEC_FLOATING_FEATURE_KNOX_SUPPORT_TACTICAL_MODE =
        "SEC_FLOATING_FEATURE_KNOX_SUPPORT_TACTICAL_MODE"
    private const val SEC_FLOATING_FEATURE_LCD_SUPPORT_AMOLED_DISPLAY =
        "SEC_FLOATING_FEATURE_LCD_SUPPORT_AMOLED_DISPLAY"

    @JvmStatic
    fun isAmoledDisplaySupported(): Boolean {
        return SemFloatingFeature.getInstance().getBoolean(SEC_FLOATING_FEATURE_LCD_SUPPORT_AMOLED_DISPLAY)
    }

    @JvmStatic
    fun getDailyBoardConfig(): String {
        // Returned as the platform gives it; no parsing or default is applied here.
        return SemFloatingFeature.getInstance().getString(SEC_FLOATING_FEATURE_COMMON_CONFIG_DAILYBOARD)
    }

    @JvmStatic
    fun isCalendarEventColorChangeSupported(): Boolean {
        return SemFloatingFeature.getInstance().getBoolean(SEC_FLOATING_FEATURE_CALENDAR_SUPPORT_EVENT_COLOR_CHANGE)
    }

    @JvmStatic
    fun isHapticFeedbackSupported(): Boolean {
        return SemFloatingFeature.getInstance().getBoolean(SEC_FLOATING_FEATURE_AUDIO_SUPPORT_DC_MOTOR_HAPTIC_FEEDBACK)
    }

    @JvmStatic
    fun isTacticalModeSupported(): Boolean {
        return SemFloatingFeature.getInstance().getBoolean(SEC_FLOATING_FEATURE_KNOX_SUPPORT_TACTICAL_MODE)
    }
}
