/*
 * Draws a vertical number wheel directly on its own canvas. Five slots centred on the current
 * value are kept in selectorIndices, and their text is built once into valueCache. onDraw paints
 * them stacked from scrollOffset downward, one itemHeight apart. Scrolling never moves the view
 * itself: scrollBy shifts scrollOffset and, for every full item crossed, rotates the slots and
 * updates value. The Scroller drives scrollBy from computeScroll, and adjustScrollWheel snaps back
 * to centerScrollOffset when it stops. onLayout must run first, because it sets itemHeight and
 * centerScrollOffset; until then scrolling and snapping do nothing. In hour mode a slot shows the
 * clock's current hour, not its own number.
 */
package com.samsung.android.homemode.ui.widget.clock

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.Scroller
import app.settings.CallbackAdapter
import com.samsung.android.homemode.infra.manager.DateTimeChangeManager
import com.samsung.android.homemode.ui.utils.TypefaceCache
import com.samsung.android.homemode.ui.utils.UiUtils
import com.samsung.android.homemode.ui.utils.formatNumber
import app.log.HomeModeLog
import app.resources.ColorIds
import app.resources.DimensionIds
import app.resources.InterpolatorIds
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class DigitalNumberView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs, 0, 0) {
    companion object {
        private const val TAG = "DigitalNumberView"
        private const val DEFAULT_INDEX = 0
        /**
         * Turns a spec into an EXACTLY spec of the size this view wants. UNSPECIFIED takes desired
         * as is and AT_MOST caps it: AT_MOST 300 with desired 200 gives EXACTLY 200, and with
         * desired 400 gives EXACTLY 300. EXACTLY passes through unchanged.
         */
        fun resolveMeasureSpec(measureSpec: Int, desired: Int): Int {
            val specSize = MeasureSpec.getSize(measureSpec)
            return when (val specMode = MeasureSpec.getMode(measureSpec)) {
                MeasureSpec.UNSPECIFIED -> MeasureSpec.makeMeasureSpec(
                    desired, MeasureSpec.EXACTLY
                )

                MeasureSpec.AT_MOST -> MeasureSpec.makeMeasureSpec(
                    kotlin.math.min(desired, specSize),
                    MeasureSpec.EXACTLY
                )

                MeasureSpec.EXACTLY -> measureSpec
                else -> throw IllegalArgumentException(
                    "Unknown measure mode: $specMode"
                )
            }
        }
    }

    /**
     * Width needed for the widest number of digits maxValue can have, plus extraWidth. It is set
     * only by updateMaxWidth and serves as the desired width in onMeasure.
     */
    var maxWidth: Int = 0
        private set
    private val paint: Paint = Paint()
    /**
     * Scroller Y already applied by computeScroll. A value of 0 means not yet started, so the next
     * frame takes the scroller's start Y as its base.
     */
    var lastScrollY: Int = 0
    /**
     * Lower bound of the wheel. An equal value is ignored and a negative one fails require with
     * IllegalArgumentException. A new bound pulls value up if needed, re-evaluates wrapping
     * against the five slots, and rebuilds slot text and width.
     */
    var minValue = 0
        set(minValue) {
            if (field == minValue) return
            require(minValue >= 0)
            {
                "minValue must be >= 0"
            }
            field = minValue
            if (this.minValue > value) value = this.minValue
            setWrapSelectorWheel(this.maxValue - this.minValue > selectorIndices.size)
            initializeSelectorWheelIndices()
            updateMaxWidth()
            invalidate()
        }
    /**
     * Upper bound, mirroring minValue: value is pulled down to it and wrapping is re-evaluated.
     * Width is recomputed because the digit count of maxValue sets maxWidth. For example, 0..23
     * has a range of 23, above 5, so that wheel wraps.
     */
    var maxValue = 0
        set(maxValue) {
            if (field == maxValue) return
            require(maxValue >= 0) {
                "maxValue must be >= 0"
            }
            field = maxValue
            if (this.maxValue < value) value = this.maxValue
            setWrapSelectorWheel(this.maxValue - this.minValue > selectorIndices.size)
            initializeSelectorWheelIndices()
            updateMaxWidth()
            invalidate()
        }
    private val extraWidth: Int
    var itemHeight: Int = 0
    private var isHour = false
    var listener: CallbackAdapter? = null
    /**
     * Y at which slot 0 is drawn. After each scrollBy it lies less than one itemHeight from
     * centerScrollOffset, and at rest it equals centerScrollOffset.
     */
    private var scrollOffset: Int = 0
    val scroller: Scroller
    private var wrapSelectorWheel: Boolean = false
    /**
     * While true, scrolling rotates the slots without writing value back through setValueInternal.
     * stopScrollAnimation clears it.
     */
    var scrollPending = false
    /**
     * Starts at -1 until a value is set. Slots are built around it, so it is the number in the
     * middle slot.
     */
    private var value = -1
    /**
     * Text per number, filled by cacheScrollSelectorValue and emptied only by
     * initializeSelectorWheelIndices. Numbers outside minValue..maxValue map to an empty string.
     */
    private val valueCache: SparseArray<String> = SparseArray()
    /**
     * Numbers of the five visible slots, top to bottom. Index 2 is the centre and holds value
     * right after a rebuild.
     */
    private val selectorIndices: IntArray = IntArray(5)
    /**
     * Int.MIN_VALUE marks that onLayout has not yet set the geometry; adjustScrollWheel returns
     * early while it holds.
     */
    private var centerScrollOffset: Int = Int.MIN_VALUE
    /**
     * Handler on the main looper. The clock layout's cancelAnimation removes everything posted
     * through it.
     */
    val scrollHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Full line height of the current paint (descent minus ascent), so it follows setTextSize.
     */
    val textHeight: Int
        get() {
            return (paint.descent() - paint.ascent()).toInt()
        }

    init {
        setWillNotDraw(false)
        // Weight 700 is chosen when the global bold_text setting is nonzero, otherwise 300. The
        // fill-and-stroke style with a stroke width below thickens the glyphs further.
        val mSpec: Typeface?
        if (Settings.Global.getInt(context.contentResolver, "bold_text", 0) != 0) {
            mSpec = TypefaceCache.createTypeface(700, "sec-num-fixed")
        } else {
            mSpec = TypefaceCache.createTypeface(300, "sec-num-fixed")
        }
        paint.typeface = mSpec
        paint.setAntiAlias(true)
        paint.color = context.getColor(ColorIds.clock_text_color)
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth =
            resources.getDimension(DimensionIds.clock_text_stroke_width)
        // Every animated scroll, including the 300 ms snap in adjustScrollWheel, runs through this
        // scroller with the sine interpolator.
        scroller = Scroller(
            context, AnimationUtils.loadInterpolator(
                context, InterpolatorIds.sine_in_out_80
            ), true
        )
        // Padding added on top of the digit width in updateMaxWidth.
        extraWidth = resources.getDimensionPixelSize(DimensionIds.clock_type1_digital_number_view_added_width)
    }

    /**
     * Changes how slots are filled and drawn from the next rebuild on; text already cached is not
     * redone here.
     */
    fun setIsHour(isHour: Boolean) {
        this.isHour = isHour
    }

    fun getValue(): Int {
        return value
    }

    fun setValue(value: Int) {
        HomeModeLog.logDebug(
            TAG,
            "setValue : $value"
        )
        setValueInternal(value)
    }

    /**
     * Applies a new centre value and rebuilds the slots. An unchanged value returns early only for
     * the minute wheel while the isAnimationEnabled() check is true. Otherwise it falls through
     * and rebuilds anyway, which re-reads the clock for hour text.
     */
    private fun setValueInternal(current: Int) {
        HomeModeLog.logDebug(TAG, "setValueInternal")
        if (value == current) {
            if ("ar" == Locale.getDefault().language || "fa" == Locale.getDefault().language) {
                // Redraw for Arabic and Persian locales even when the value is unchanged
                invalidate()
            }
            if (com.bumptech.glide.c.isAnimationEnabled() && !isHour) {
                return
            }
        }
        // Wrapping folds an overrun onto the other end, as 24 to 0 on a 0..23 wheel. Otherwise the
        // value is clamped, so 70 on 0..59 becomes 59.
        value = if (wrapSelectorWheel) {
            getWrappedSelectorIndex(current)
        } else {
            min(max(current, minValue), maxValue)
        }
        initializeSelectorWheelIndices()
        invalidate()
    }

    /**
     * Turning wrapping on needs a range of at least five, one number per slot; turning it off is
     * always accepted.
     */
    private fun setWrapSelectorWheel(wrapSelectorWheel: Boolean) {
        val wrappingAllowed = (maxValue - minValue) >= selectorIndices.size
        if ((!wrapSelectorWheel || wrappingAllowed) && wrapSelectorWheel != this.wrapSelectorWheel) {
            this.wrapSelectorWheel = wrapSelectorWheel
        }
    }

    /**
     * Builds the text for one number once per rebuild. Numbers out of range get an empty string,
     * so their slot draws blank.
     */
    private fun cacheScrollSelectorValue(selectorIndex: Int) {
        HomeModeLog.logDebug(
            TAG,
            "ensureCachedScrollSelectorValue"
        )
        val cache = valueCache
        // Already cached.
        if (cache[selectorIndex] != null) {
            return
        }
        if (selectorIndex < minValue || selectorIndex > maxValue) {
            cache.put(selectorIndex, "")
            return
        } else {
            var vSelectorIndex = selectorIndex
            if (isHour) {
                val calendar = Calendar.getInstance()
                val hour = UiUtils.formatHourPadded(calendar).toInt()
                val min = UiUtils.formatMinutePadded(calendar).toInt()
                // Hour slots show the current hour, shifted near the turn of the hour.
                vSelectorIndex = hour

                // Which of the five slots holds this number decides the shift. If the number is in
                // no slot, the plain current hour is used and the wrap step below is skipped.
                val index =
                    selectorIndices.indexOfFirst { selectorIndex == it }
                if (index != -1) {
                    // At minute 0, slots 0 and 1 still show the previous hour and the centre shows
                    // the new one; at minute 1 only slot 0 does. At 58 only slot 4 shows the next
                    // hour, and at 59 slots 3 and 4 do, so one incrementSelectorIndices brings the
                    // next hour to the centre.
                    vSelectorIndex = when (min) {
                        0 -> {
                            if (index < 2) hour - 1 else hour
                        }

                        1 -> {
                            if (index < 1) hour - 1 else hour
                        }

                        58 -> {
                            if (index < 4) hour else hour + 1
                        }

                        59 -> {
                            if (index < 3) hour else hour + 1
                        }

                        else -> {
                            hour
                        }
                    }

                    // Wrap the shifted hour around the 12- or 24-hour boundary.
                    vSelectorIndex =
                        if (DateTimeChangeManager.is24HourFormat
                            || (vSelectorIndex != 0 && vSelectorIndex != 13)
                        ) {
                            // In 24-hour format, or for any value other than 0 and 13, -1 becomes
                            // 23 and 24 becomes 0.
                            if (vSelectorIndex == -1) {
                                23
                            } else if (vSelectorIndex == 24) {
                                0
                            } else {
                                vSelectorIndex
                            }
                        } else {
                            // In 12-hour format 0 becomes 12 and 13 becomes 1, so the hour after
                            // 12 shows as 1 at minute 59.
                            if (vSelectorIndex == 0) {
                                12
                            } else {
                                1
                            }
                        }
                }
            }
            // Hour text is formatted from the shifted clock hour, not from selectorIndex, so the
            // cache key and the shown number can differ.
            cache.put(selectorIndex,
                    formatNumber(vSelectorIndex, false, isHour)
                )
        }
    }

    /**
     * Starts a 300 ms scroll that takes scrollOffset back to centerScrollOffset by the shorter
     * way. With itemHeight 190, a gap of 150 exceeds half an item, so it scrolls 150 - 190 = -40,
     * and scrollBy then steps onto the neighbouring item instead of pulling back.
     */
    private fun adjustScrollWheel() {
        HomeModeLog.logDebug(
            TAG,
            "ensureScrollWheelAdjusted"
        )
        if (centerScrollOffset == Int.MIN_VALUE) return
        val verticalScrollDiff = centerScrollOffset - scrollOffset
        if (verticalScrollDiff != 0) {
            // Reset so computeScroll takes the new scroll's start Y as its base.
            lastScrollY = 0
            val nextScrollSelectorIndex = if (abs(verticalScrollDiff) > itemHeight / 2) {
                if (verticalScrollDiff > 0) verticalScrollDiff - itemHeight else verticalScrollDiff + itemHeight
            } else {
                verticalScrollDiff
            }
            scroller.startScroll(0, 0, 0, nextScrollSelectorIndex, 300)
            invalidate()
        }
    }

    /**
     * Folds a number just outside the range back in. On 0..23, 24 gives 0 + 1 % 23 - 1 = 0, and -1
     * gives 23 - 1 % 23 + 1 = 23.
     */
    private fun getWrappedSelectorIndex(selectorIndex: Int): Int {
        HomeModeLog.logDebug(
            TAG,
            "getWrappedSelectorIndex"
        )
        return if (selectorIndex > maxValue) {
            minValue + (selectorIndex - maxValue) % (maxValue - minValue) - 1
        } else if (selectorIndex < minValue) {
            maxValue - (minValue - selectorIndex) % (maxValue - minValue) + 1
        } else {
            selectorIndex
        }
    }

    /**
     * Advances the scroller one frame and passes only the change since the last frame to scrollBy,
     * which moves scrollOffset rather than the view. On the frame where the scroller finishes it
     * calls adjustScrollWheel, which may start one more snap; otherwise it invalidates so the next
     * frame runs.
     */
    override fun computeScroll() {
        val scroller = scroller
        if (scroller.isFinished) {
            return
        }
        scroller.computeScrollOffset()
        val currentScrollerY = scroller.currY
        if (lastScrollY == 0) {
            lastScrollY = scroller.startY
        }
        scrollBy(0, currentScrollerY - lastScrollY)
        lastScrollY = currentScrollerY
        if (scroller.isFinished) {
            adjustScrollWheel()
        } else {
            invalidate()
        }
    }

    override fun computeVerticalScrollExtent(): Int {
        return height
    }

    override fun computeVerticalScrollOffset(): Int {
        return scrollOffset
    }

    /**
     * One itemHeight per number, so 0..59 with itemHeight 190 gives 60 * 190 = 11400.
     */
    override fun computeVerticalScrollRange(): Int {
        return ((maxValue - minValue) + 1) * itemHeight
    }

    /**
     * Refills the five slots with value-2 through value+2 and rebuilds all cached text. With
     * wrapping on 0..23 and value 0 the slots become 22, 23, 0, 1, 2. Without wrapping, outer
     * slots past the range draw blank.
     */
    fun initializeSelectorWheelIndices() {
        HomeModeLog.logDebug(
            TAG,
            "initializeSelectorWheelIndices"
        )
        valueCache.clear()
        val selectorIndices = selectorIndices
        val current = value
        for (i in selectorIndices.indices) {
            var selectorIndex = current + (i - 2)
            if (wrapSelectorWheel) {
                selectorIndex = getWrappedSelectorIndex(selectorIndex)
            }
            selectorIndices[i] = selectorIndex
            cacheScrollSelectorValue(selectorIndices[i])
        }
    }

    /**
     * Ends any running scroll. With moveToFinalScrollerPosition the remaining distance is applied
     * at once, trimmed so the wheel stops on a whole item. Afterwards adjustScrollWheel snaps any
     * leftover and scrollPending is cleared, so scrollBy writes value again.
     */
    fun stopScrollAnimation(moveToFinalScrollerPosition: Boolean = false) {
        HomeModeLog.logDebug(
            TAG,
            "stopScrollAnimation"
        )
        val scroller = scroller
        if (moveToFinalScrollerPosition) {
            HomeModeLog.logDebug(
                TAG,
                "moveToFinalScrollerPosition"
            )
            scroller.forceFinished(true)
            // Distance the scroller still had to go when it was forced to stop.
            val amountToScroll = scroller.finalY - scroller.currY
            if (itemHeight != 0) {
                val futureScrollOffset = scrollOffset + amountToScroll
                val overShootAdjustment = centerScrollOffset - futureScrollOffset
                if (overShootAdjustment != 0) {
                    // Trims the overshoot to under one item and picks the nearer item. With centre
                    // -180, itemHeight 190, rest position and 250 left to go, the overshoot is
                    // -250 and its remainder -60 is within half an item. So it scrolls 250 - 60 =
                    // 190, exactly one item.
                    val adjustment = overShootAdjustment % itemHeight
                    if (abs(adjustment) > itemHeight / 2) {
                        if (adjustment > 0) {
                            scrollBy(0, amountToScroll + (adjustment - itemHeight))
                        } else {
                            scrollBy(0, amountToScroll + (adjustment + itemHeight))
                        }
                    } else {
                        scrollBy(0, amountToScroll + adjustment)
                    }
                } else {
                    scrollBy(0, amountToScroll)
                }
            }
        }
        // After abortAnimation the scroller reports finished, so a later computeScroll returns at
        // once.
        scroller.abortAnimation()
        adjustScrollWheel()
        scrollPending = false
    }

    /**
     * Widest formatted digit 0..9 times the digit count of maxValue, plus extraWidth. With
     * maxValue 59 and a widest digit of 40 px that is 2 * 40 = 80 plus extraWidth.
     */
    private fun updateMaxWidth() {
        HomeModeLog.logDebug(
            TAG,
            "tryComputeMaxWidth"
        )
        var maxTextWidth = 0f
        var maxDigitWidth = 0
        var i = 0
        while (i <= 9) {
            val number: String = formatNumber(i, true, isHour)
            val textWidth = paint.measureText(number)
            if (textWidth > maxTextWidth) {
                maxTextWidth = textWidth
            }
            i++
        }

        var number = maxValue
        while (number > 0) {
            maxDigitWidth++
            number /= 10
        }
        val newMaxWidth = (maxDigitWidth * maxTextWidth).toInt()
        if (maxWidth != newMaxWidth) {
            maxWidth = newMaxWidth + extraWidth
            invalidate()
        }
    }

    /**
     * Slot 0 is drawn at scrollOffset and each next slot one itemHeight lower, so at rest slot 2
     * sits at centerScrollOffset + 2 * itemHeight. A missing cache entry falls back to "0".
     */
    override fun onDraw(canvas: Canvas) {
        // Init x position of selectorIndices.
        val selectorIndices = selectorIndices
        val x = (right - left) / 2.toFloat()
        // Initialize height offset.
        var y = scrollOffset.toFloat()
        for (i in selectorIndices.indices) {
            val scrollSelectorValue: String =
                valueCache[selectorIndices[i]] ?: "0"
            val num = scrollSelectorValue.toInt()
            // Single-digit hours are drawn starting at the centre line instead of centred on it.
            // Letter spacing is removed for 1, 11 and 12 on the hour wheel and for 11 on the
            // minute wheel, and is 0.03 em otherwise.
            paint.textAlign = if (isHour && num < 10) Paint.Align.LEFT else Paint.Align.CENTER

            paint.letterSpacing =
                when (isHour) {
                    true ->  {
                        if ((num == 1) || (num == 11) || (num == 12))
                        { 0.00F } else { 0.03F }
                    }

                    false -> {
                        if (num == 11) 0.00F else 0.03F
                    }
                }

            canvas.drawText(
                scrollSelectorValue,
                x,
                y,
                paint
            )
            y += itemHeight.toFloat()
        }
    }

    /**
     * Geometry is recomputed only when the bounds change. With height 300, digit height 100 and
     * bottom margin 10, the vertical margin is (300 - 100 - 20) / 2 = 90. itemHeight is then 190
     * and centerScrollOffset is -(100 - 10 + 90) = -180, so the centre baseline sits at -180 + 2 *
     * 190 = 200.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        HomeModeLog.logInfo(TAG, "onLayout")
        if (changed) {
            HomeModeLog.logDebug(
                TAG,
                "initializeSelectorWheel"
            )
            // A pending scroll is ended through stopScrollAnimation, which also clears
            // scrollPending; otherwise the slots are rebuilt from value.
            if (scrollPending) {
                stopScrollAnimation()
            } else {
                initializeSelectorWheelIndices()
            }

            val textBounds = Rect()
            paint.getTextBounds("0123456789", 0, 10, textBounds)
            val tMargin =
                resources.getDimensionPixelSize(DimensionIds.clock_type1_digital_text_bottom_margin)
            val textVerticalMargin = (height - textBounds.height() - 2 * tMargin) / 2
            val textHeight = textBounds.height()
            centerScrollOffset =
                -(textHeight - tMargin + textVerticalMargin)
            itemHeight = textHeight + textVerticalMargin
            // Every layout change leaves the wheel at rest on the centre item.
            scrollOffset = centerScrollOffset
        }
    }

    /**
     * Asks for maxWidth as width and the previous measured height as height, each as an exact
     * spec, then resolves the final size against the caller's original specs.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            resolveMeasureSpec(widthMeasureSpec, maxWidth),
            resolveMeasureSpec(
                heightMeasureSpec, measuredHeight
            )
        )
        super.setMeasuredDimension(
            resolveSizeAndStateRespectingMinSize(measuredWidth, widthMeasureSpec),
            resolveSizeAndStateRespectingMinSize(measuredHeight, heightMeasureSpec)
        )
    }

    private fun resolveSizeAndStateRespectingMinSize(measuredSize: Int, measureSpec: Int): Int {
        HomeModeLog.logDebug(TAG, "resolveSizeAndStateRespectingMinSize ")
        return View.resolveSizeAndState(measuredSize, measureSpec, 0)
    }

    /**
     * Rebuilding on show refreshes hour slots, whose text comes from the clock at build time.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE && this.visibility == View.VISIBLE && isHour) {
            initializeSelectorWheelIndices()
        }
    }

    /**
     * Moves the wheel by y pixels of scrollOffset: positive y brings smaller numbers in from the
     * top, negative brings larger ones. Without wrapping it pins at the centre once the middle
     * slot reaches minValue or maxValue. Example: at rest with centre -180 and itemHeight 190, y =
     * 200 gives 20; one decrement brings it to -170, and the 10 left shows as a partial shift.
     */
    override fun scrollBy(x: Int, y: Int) {
        // Do not scroll if there is no vertical movement
        if (y == 0) {
            return
        }

        // Before the first layout itemHeight is 0, and the loops below would then never end.
        if (itemHeight <= 0) return

        val selectorIndices = selectorIndices
        if (!wrapSelectorWheel && y + scrollOffset > centerScrollOffset && selectorIndices[2] <= minValue) {
            scrollOffset = centerScrollOffset
            return
        }
        if (!wrapSelectorWheel && y + scrollOffset < centerScrollOffset && selectorIndices[2] >= maxValue) {
            scrollOffset = centerScrollOffset
            return
        }

        scrollOffset += y
        while (scrollOffset - centerScrollOffset >= itemHeight) {
            scrollOffset -= itemHeight
            decrementSelectorIndices(selectorIndices)
            // Value follows the centre slot unless a scroll is pending; setValueInternal then
            // rebuilds the slots from that value.
            if (!scrollPending) setValueInternal(selectorIndices[2])

            if (!wrapSelectorWheel && selectorIndices[2] <= minValue) {
                scrollOffset = centerScrollOffset
            }
        }
        while (scrollOffset - centerScrollOffset <= -itemHeight) {
            scrollOffset += itemHeight
            incrementSelectorIndices(selectorIndices)
            if (!scrollPending) setValueInternal(selectorIndices[2])

            if (!wrapSelectorWheel && selectorIndices[2] >= maxValue) {
                scrollOffset = centerScrollOffset
            }
        }
    }

    /**
     * Shifts every slot down one place, so [0, 1, 2, 3, 4] on 0..23 becomes [23, 0, 1, 2, 3]; the
     * new top number wraps from below minValue to maxValue. System.arraycopy copies overlapping
     * ranges as if through a temporary array, so the in-place shift is exact.
     */
    private fun decrementSelectorIndices(selectorIndices: IntArray) {
        HomeModeLog.logDebug(
            TAG,
            "decrementSelectorIndices"
        )
        System.arraycopy(selectorIndices, 0, selectorIndices, 1, selectorIndices.size - 1)
        var nextScrollSelectorIndex = selectorIndices[DEFAULT_INDEX + 1] - 1
        if (wrapSelectorWheel && nextScrollSelectorIndex < minValue) {
            nextScrollSelectorIndex = maxValue
        }
        selectorIndices[DEFAULT_INDEX] = nextScrollSelectorIndex
        cacheScrollSelectorValue(nextScrollSelectorIndex)
    }

    /**
     * Mirror of decrementSelectorIndices: [21, 22, 23, 0, 1] becomes [22, 23, 0, 1, 2], with the
     * new bottom number wrapping from above maxValue to minValue.
     */
    private fun incrementSelectorIndices(selectorIndices: IntArray) {
        HomeModeLog.logDebug(
            TAG,
            "incrementSelectorIndices"
        )
        System.arraycopy(selectorIndices, 1, selectorIndices, 0, selectorIndices.size - 1)
        var nextScrollSelectorIndex = selectorIndices[selectorIndices.size - 2] + 1
        if (wrapSelectorWheel && nextScrollSelectorIndex > maxValue) {
            nextScrollSelectorIndex = minValue
        }
        selectorIndices[selectorIndices.size - 1] = nextScrollSelectorIndex
        cacheScrollSelectorValue(nextScrollSelectorIndex)
    }

    fun setTextColor(color: Int) {
        paint.color = color
        invalidate()
    }

    /**
     * Width is redone because digit widths scale with the text size.
     */
    fun setTextSize(value: Float) {
        paint.setTextSize(value)
        updateMaxWidth()
    }

}
