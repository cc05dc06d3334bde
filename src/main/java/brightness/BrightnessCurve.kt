package brightness

import analytics.BrightnessHandler
import android.content.res.Resources

/**
 * Auto-brightness curve: ambient lux to display nits (the auto-brightness levels), then nits to
 * brightness (the display's mapped tables).
 */
class BrightnessCurve private constructor(
    private val luxToNits: BrightnessHandler,
    private val nitsToBrightness: BrightnessHandler
) {
    /**
     * Offset the user set through the brightness popup, added to every curve value.
     */
    private var userAdjustment = 0f

    fun getBrightness(lux: Float): Float =
        (nitsToBrightness.interpolate(luxToNits.interpolate(lux)) + userAdjustment).coerceIn(0f, 1f)

    /**
     * Shifts the curve so that it passes through the brightness the user chose at this lux.
     */
    fun addUserDataPoint(lux: Float, brightness: Float) {
        userAdjustment = brightness - nitsToBrightness.interpolate(luxToNits.interpolate(lux))
    }

    /**
     * Drops the user's adjustment.
     */
    fun reset() {
        userAdjustment = 0f
    }

    companion object {
        /**
         * Null when the config lacks a table, the lux and nits levels differ in length, or a
         * spline cannot be built from them.
         */
        @JvmStatic
        fun create(resources: Resources, config: BrightnessConfig): BrightnessCurve? {
            val lux = config.autoBrightnessLux ?: return null
            val displayNits = config.autoBrightnessDisplayNits ?: return null
            val nits = config.nits ?: return null
            val brightness = config.brightness ?: return null
            if (lux.size != displayNits.size) {
                return null
            }
            return try {
                val luxToNits = BrightnessHandler.createSplineInterpolator(lux, displayNits) ?: return null
                val nitsToBrightness = BrightnessHandler.createSplineInterpolator(nits, brightness) ?: return null
                BrightnessCurve(luxToNits, nitsToBrightness)
            } catch (e: IllegalArgumentException) {
                null
            }
        }

        /**
         * Float brightness to the 0-255 value of Settings.System.SCREEN_BRIGHTNESS: the inverse of
         * BrightnessUtils.fromInt, 0..1 onto 1..255.
         */
        @JvmStatic
        fun toSettingValue(brightness: Float): Int = Math.round(brightness.coerceIn(0f, 1f) * 254f) + 1
    }
}
