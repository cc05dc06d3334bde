package splines

import analytics.BrightnessHandler

/**
 * A curve through control points (x strictly increasing). Mode 1 is a monotone cubic Hermite
 * spline (Fritsch-Carlson tangents), for Y values that never decrease; mode 0 joins the points with
 * straight lines. Outside the X range the end Y values are held. Throws IllegalArgumentException
 * for mismatched or too short arrays, and in mode 1 for decreasing Y values.
 */
class ControlPointSpline(private val x: FloatArray, private val y: FloatArray, private val mode: Int) : BrightnessHandler() {
    private val tangents: FloatArray

    init {
        require(x.size == y.size && x.size >= 2) { "There must be at least two control points and the arrays must be of equal length." }
        val n = x.size
        tangents = FloatArray(n)
        if (mode == 1) {
            val secants = FloatArray(n - 1)
            for (i in 0 until n - 1) {
                val h = x[i + 1] - x[i]
                require(h > 0f) { "The control points must all have strictly increasing X values." }
                secants[i] = (y[i + 1] - y[i]) / h
            }
            tangents[0] = secants[0]
            for (i in 1 until n - 1) {
                tangents[i] = (secants[i - 1] + secants[i]) * 0.5f
            }
            tangents[n - 1] = secants[n - 2]
            for (i in 0 until n - 1) {
                if (secants[i] == 0f) {
                    tangents[i] = 0f
                    tangents[i + 1] = 0f
                } else {
                    val a = tangents[i] / secants[i]
                    val b = tangents[i + 1] / secants[i]
                    require(a >= 0f && b >= 0f) { "The control points must have monotonic Y values." }
                    val h = Math.hypot(a.toDouble(), b.toDouble()).toFloat()
                    if (h > 3f) {
                        val t = 3f / h
                        tangents[i] = t * a * secants[i]
                        tangents[i + 1] = t * b * secants[i]
                    }
                }
            }
        }
    }

    override fun interpolate(x: Float): Float {
        val n = this.x.size
        if (x.isNaN()) return x
        if (x <= this.x[0]) return y[0]
        if (x >= this.x[n - 1]) return y[n - 1]
        var i = 0
        while (x >= this.x[i + 1]) {
            i++
            if (x == this.x[i]) return y[i]
        }
        val h = this.x[i + 1] - this.x[i]
        val t = (x - this.x[i]) / h
        if (mode != 1) {
            return y[i] + (y[i + 1] - y[i]) * t
        }
        return (y[i] * (1 + 2 * t) + h * tangents[i] * t) * (1 - t) * (1 - t) +
            (y[i + 1] * (3 - 2 * t) + h * tangents[i + 1] * (t - 1)) * t * t
    }
}
