package brightness

import com.android.internal.display.BrightnessSynchronizer

/**
 * Conversions between the 0-255 brightness ints and the float brightness scale; the platform's
 * BrightnessSynchronizer does the work.
 */
object BrightnessUtils {
    @JvmStatic
    fun fromInt(value: Int): Float = BrightnessSynchronizer.brightnessIntToFloat(value)

    @JvmStatic
    fun floatEquals(a: Float, b: Float): Boolean = BrightnessSynchronizer.floatEquals(a, b)
}
