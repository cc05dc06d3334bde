package brightness

import android.content.Context
import util.MathUtils

/**
 * The display's brightness tables as BrightnessManager.init reads them from the framework: the raw
 * nits and backlight tables, the tables mapped onto the backlight range, and the auto-brightness
 * lux levels with their display nits.
 */
class BrightnessConfig(context: Context) {
    var backlightMinimum = 0f
    var backlightMaximum = 1f
    var screenNits: FloatArray? = null
    var screenBacklight: FloatArray? = null
    var nits: FloatArray? = null
    var backlight: FloatArray? = null
    var brightness: FloatArray? = null
    var autoBrightnessDisplayNits: FloatArray? = null
    var autoBrightnessLux: FloatArray? = null

    /**
     * Nits for a backlight value, interpolated linearly on the raw segment from entry index to
     * index + 1 (the last entry's nits when there is no next entry).
     */
    fun nitsForBacklight(value: Float, index: Int): Float {
        val rawBacklight = screenBacklight!!
        val rawNits = screenNits!!
        if (index + 1 >= rawBacklight.size) {
            return rawNits[index]
        }
        return MathUtils.constrainedMap(
            rawNits[index], rawNits[index + 1], rawBacklight[index], rawBacklight[index + 1], value
        )
    }
}
