package util

/**
 * Number helpers of the brightness tables (BrightnessManager, BrightnessConfig).
 */
object MathUtils {
    /**
     * Maps [value] linearly from the range [valueMin]..[valueMax] onto [rangeMin]..[rangeMax],
     * clamped to that range: valueMin gives rangeMin, valueMax gives rangeMax.
     */
    @JvmStatic
    fun constrainedMap(rangeMin: Float, rangeMax: Float, valueMin: Float, valueMax: Float, value: Float): Float {
        val amount = ((value - valueMin) / (valueMax - valueMin)).coerceIn(0f, 1f)
        return rangeMin + (rangeMax - rangeMin) * amount
    }
}
