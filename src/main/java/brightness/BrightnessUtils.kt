package brightness

import kotlin.math.abs

/**
 * Conversions between the 0-255 brightness ints and the float brightness scale: the platform's
 * linear map of 1..255 onto 0..1 (lower ints give 0).
 */
object BrightnessUtils {
    @JvmStatic
    fun fromInt(value: Int): Float = ((value - 1) / 254f).coerceIn(0f, 1f)

    /** Equal within 0.0001, the platform's tolerance for float brightness; two NaNs are equal. */
    @JvmStatic
    fun floatEquals(a: Float, b: Float): Boolean = a == b || (a.isNaN() && b.isNaN()) || abs(a - b) < 0.0001f
}
