package ui.actionbar.handlers

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import app.settings.ActionRunner
import com.samsung.android.homemode.ui.utils.SmallJumpUnit
import java.security.SecureRandom

/**
 * Keeps a view moving inside bounds (translation offsets) so it does not burn in: calculate picks
 * a random offset, and jumpRunnable (ActionRunner kind 15) nudges it one step a minute.
 */
class TranslationCalculator(val view: View, val bounds: Rect) {
    val jumpHandler = Handler(Looper.getMainLooper())
    val jumpRunnable = ActionRunner(15, this)
    var jumpCount = 0

    /**
     * A random [x, y] translation inside bounds; either axis may have an empty range.
     */
    fun calculate(): FloatArray = floatArrayOf(
        randomBetween(bounds.left, bounds.right).toFloat(),
        randomBetween(bounds.top, bounds.bottom).toFloat()
    )

    fun randomIndex(from: Int, until: Int): Int = from + random.nextInt(until - from)

    private fun randomBetween(a: Int, b: Int): Int {
        val low = minOf(a, b)
        val high = maxOf(a, b)
        return if (high == low) low else low + random.nextInt(high - low + 1)
    }

    companion object {
        private val random = SecureRandom()

        /**
         * One step in each of the eight directions, as [dx, dy].
         */
        @JvmField
        val JUMP_OFFSETS: Array<FloatArray> = SmallJumpUnit.values().map { floatArrayOf(it.dX, it.dY) }.toTypedArray()
    }
}
