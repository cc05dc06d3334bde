/*
 * Draws a vertical number wheel for a clock: five slots centred on the current value, stacked
 * itemHeight apart from scrollOffset and shifted one slot whenever scrollOffset drifts a full item
 * from its rest position finalOffset. Range setters fill the slots and cache their text, and
 * onLayout derives itemHeight and finalOffset from the view height; until then scrollBy does
 * nothing. changeValueByOne runs a Scroller whose deltas reach scrollBy through computeScroll,
 * then a delayed task snaps the wheel and commits the new value. For hour wheels, computeHourValue
 * relabels slots from the current time near the top of the hour.
 */
package com.samsung.android.homemode.pages.contents.clock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.samsung.android.homemode.R;
import com.samsung.android.homemode.util.AppLog;
import com.samsung.android.homemode.util.DateFormatUtil;
import com.samsung.android.homemode.util.ViewUtils;

import java.util.Calendar;

public class DigitalNumberView extends LinearLayout {
    private static final String TAG = "DigitalNumberView";
    /**
     * Delay in ms before changeValueByOne's delayed task stops the scroll and commits the value;
     * it equals that method's 1000 ms scroll duration.
     */
    private static final long DURATION = 700L + 300L;

    private int value;
    private int minValue;
    private int maxValue;
    private int maxWidth = 0;
    private boolean wrapSelectorWheel;
    /**
     * Slot 2 holds the current value, slots 0 and 1 the values above it and slots 3 and 4 those
     * below.
     */
    private final int[] selectorIndices = new int[5];
    /**
     * Rest value of scrollOffset; Integer.MIN_VALUE means initializeSelectorWheel has not run yet,
     * and ensureScrollWheelAdjusted does nothing in that case.
     */
    private int finalOffset = Integer.MIN_VALUE;
    /**
     * Vertical distance between slot baselines; it stays 0 until layout, and scrollBy ignores any
     * movement while it is not positive.
     */
    int itemHeight;
    /**
     * Baseline y of slot 0 in onDraw; once it moves a whole itemHeight away from finalOffset,
     * scrollBy shifts the slots and pulls it back.
     */
    private int scrollOffset;
    private boolean isHour;
    final Scroller scroller;
    /**
     * While true, scrollBy shifts slots without changing value, so only the delayed task in
     * changeValueByOne sets the value.
     */
    boolean animating = false;
    /**
     * Scroller y applied by the last computeScroll; 0 makes the next frame start from the
     * scroller's start y.
     */
    int lastScrollY;
    /**
     * Maps a slot value to its drawn text, or an empty string when the value is outside min..max;
     * cleared on every slot rebuild so hour labels are recomputed from the clock.
     */
    private final SparseArray<String> valueCache = new SparseArray<>();
    private Paint paint;
    ValueChangeListener listener;

    /**
     * value starts at -1, so the first real setValue always counts as a change;
     * setWillNotDraw(false) is needed because a ViewGroup otherwise skips onDraw.
     */
    public DigitalNumberView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        value = -1;
        setWillNotDraw(false);
        paint = new Paint();
        paint.setTypeface(Typeface.create("clock2019L", 0));
        paint.setAntiAlias(true);
        paint.setColor(getContext().getColor(R.color.clock_text_color));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth((float) getResources().getDimensionPixelSize(R.dimen.clock_text_stroke_width));
        // Scroll animations follow the interpolator from R.anim.sine_in_out_80.
        scroller = new Scroller(getContext(), AnimationUtils.loadInterpolator(context, R.anim.sine_in_out_80), true);
    }

    public DigitalNumberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DigitalNumberView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    /**
     * When an hour wheel becomes visible, the slots are rebuilt so cached hour labels match the
     * current time.
     */
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        AppLog.info(TAG, " onVisibilityChanged");

        if (getVisibility() == VISIBLE && visibility == VISIBLE && isHour) {
            initializeSelectorWheelIndices();
        }
    }

    /**
     * Positions no children; only when the bounds change does it recompute slot geometry from the
     * new height.
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        AppLog.info(TAG, " onLayout");
        if (changed) {
            initializeSelectorWheel();
        }
    }

    public void setDimensions(int width, int height) {
        setMeasuredDimension(width, height);
    }

    /**
     * Width is driven by maxWidth and height by the last measured height: resolveMeasureSpec turns
     * them into exact specs, LinearLayout measures with them, and the result is resolved against
     * the parent's original specs.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newWidthMeasureSpec = this.resolveMeasureSpec(widthMeasureSpec, this.maxWidth);
        int newHeightMeasureSpec = this.resolveMeasureSpec(heightMeasureSpec, this.getMeasuredHeight());
        super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
        int widthSize = this.resolveSizeAndStateRespectingMinSize(this.getMeasuredWidth(), widthMeasureSpec);
        int heightSize = this.resolveSizeAndStateRespectingMinSize(this.getMeasuredHeight(), heightMeasureSpec);
        this.setDimensions(widthSize, heightSize);
    }

    /**
     * The framework calls this during drawing after invalidate; it feeds each scroller delta to
     * scrollBy and, when the scroll ends, lets ensureScrollWheelAdjusted start a settle scroll if
     * the wheel is off rest.
     */
    public void computeScroll() {
        if (!scroller.isFinished()) {
            scroller.computeScrollOffset();
            int currentScrollerY = scroller.getCurrY();
            if (lastScrollY == 0) {
                lastScrollY = scroller.getStartY();
            }

            scrollBy(0, currentScrollerY - lastScrollY);
            lastScrollY = currentScrollerY;
            if (scroller.isFinished()) {
                this.ensureScrollWheelAdjusted();
            } else {
                this.invalidate();
            }
        }
    }

    /**
     * Moves the wheel by y pixels by changing scrollOffset, not the view's own scroll. Example
     * with itemHeight 100 and finalOffset -50: y = -100 takes scrollOffset to -150, the second
     * loop adds 100 back and increments the slots, so the next value moves into the centre;
     * positive y brings earlier values in.
     */
    public void scrollBy(int x, int y) {
        int[] selectorIndices = this.selectorIndices;

        if (y == 0 || this.itemHeight <= 0) return;

        int currIndex = selectorIndices[2];
        int scrollOffset;
        // Without wrapping, a scroll past the first or last value is cut down to the distance that
        // lands exactly on finalOffset.
        if (!wrapSelectorWheel && this.scrollOffset + y > finalOffset && currIndex <= minValue) {
            scrollOffset = finalOffset - this.scrollOffset;
        } else if (!wrapSelectorWheel && this.scrollOffset + y < finalOffset && currIndex >= maxValue) {
            scrollOffset = finalOffset - this.scrollOffset;
        } else {
            scrollOffset = y;
        }

        this.scrollOffset += scrollOffset;
        // Each pass shifts one slot, so a large y can move several values in one call.
        while (this.scrollOffset - finalOffset >= this.itemHeight) {
            this.scrollOffset -= this.itemHeight;
            decrementSelectorIndices(selectorIndices);
            if (!animating) {
                // Outside animations the centred slot becomes the value; setValueInternal rebuilds
                // all slots from it.
                this.setValueInternal(selectorIndices[2]);
            }
            // Without wrapping, reaching the range end pins the wheel at rest so it cannot scroll
            // further.
            if (!wrapSelectorWheel && selectorIndices[2] <= minValue) {
                this.scrollOffset = finalOffset;
            }
        }

        while (this.scrollOffset - finalOffset <= -this.itemHeight) {
            this.scrollOffset += this.itemHeight;
            incrementSelectorIndices(selectorIndices);
            if (!animating) {
                this.setValueInternal(selectorIndices[2]);
            }
            if (!wrapSelectorWheel && selectorIndices[2] >= maxValue) {
                this.scrollOffset = finalOffset;
            }
        }
    }

    protected int computeVerticalScrollOffset() {
        return this.scrollOffset;
    }

    /**
     * One item per value, e.g. a 0..59 wheel with itemHeight 100 gives 6000.
     */
    protected int computeVerticalScrollRange() {
        return (this.maxValue - this.minValue + 1) * this.itemHeight;
    }

    protected int computeVerticalScrollExtent() {
        return this.getHeight();
    }

    public void setValue(int value) {
        AppLog.info(TAG, "setValue : " + value);
        this.setValueInternal(value);
    }


    // Maps a wheel slot to the hour it shows, shifting by one hour around the top of the hour.
    private int computeHourValue(int scrollSelectorValue) {
        // Reads the clock on each call, so the label depends on when the cache entry is filled.
        Calendar calendar = Calendar.getInstance();
        int hour = Integer.parseInt(DateFormatUtil.getHour(calendar));
        int minute = Integer.parseInt(DateFormatUtil.getMinute(calendar));

        int idx = -1;
        for (int i = 0; i < this.selectorIndices.length; i++) {
            if (scrollSelectorValue == this.selectorIndices[i]) {
                idx = i;
                break;
            }
        }

        // A value found in no slot gets the plain current hour.
        if (idx == -1) {
            return hour;
        }
        switch (minute) {
            case 0:
                if (idx < 2) hour--;
                break;
            case 1:
                if (idx < 1) hour--;
                break;
            case 58:
                if (idx < 4) {
                    break;
                } else {
                    hour++;
                    break;
                }
            case 59:
                if (idx >= 3) hour++;
                break;
            default:
                break;
        }
        // In 12-hour format, 0 becomes 12 and 13 becomes 1. In 24-hour format, -1 becomes 23 and 24 becomes 0.
        if (!DateFormatUtil.is24HourFormat() && (hour == 0 || hour == 13)) {
            hour = getBoundaryHour(hour);
        } else if (hour == -1) {
            hour = 23;
        } else if (hour == 24) {
            hour = 0;
        }
        return hour;
    }

    /**
     * Called only with 0 or 13, which map to 12 and 1.
     */
    private int getBoundaryHour(int hour) {
        return hour == 0 ? 12 : 1;
    }

    /**
     * Turning wrapping off is always accepted; turning it on needs the span max - min to be at
     * least the slot count (5), e.g. 0..59 may wrap but 0..3 may not.
     */
    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        boolean wrappingAllowed = (this.maxValue - this.minValue) >= this.selectorIndices.length;
        if ((!wrapSelectorWheel || wrappingAllowed) && wrapSelectorWheel != this.wrapSelectorWheel) {
            this.wrapSelectorWheel = wrapSelectorWheel;
        }

    }

    public int getValue() {
        return this.value;
    }

    /**
     * Rejects negative bounds and raises value to the new minimum if needed. Wrapping is requested
     * only when the span is strictly above 5, then slots, widths and drawing are refreshed.
     */
    public void setMinValue(int minValue) {
        if (this.minValue != minValue) {
            if (minValue < 0) {
                throw new IllegalArgumentException("minValue must be >= 0");
            } else {
                this.minValue = minValue;
                if (this.minValue > this.value) {
                    this.value = this.minValue;
                }
                boolean wrapSelectorWheel = this.maxValue - this.minValue > this.selectorIndices.length;
                this.setWrapSelectorWheel(wrapSelectorWheel);
                this.initializeSelectorWheelIndices();
                this.tryComputeMaxWidth();
                this.invalidate();
            }
        }
    }

    /**
     * Mirrors setMinValue: rejects negative bounds, lowers value to the new maximum if needed, and
     * refreshes wrapping, slots and width.
     */
    public void setMaxValue(int maxValue) {
        if (this.maxValue != maxValue) {
            if (maxValue < 0) {
                throw new IllegalArgumentException("maxValue must be >= 0");
            } else {
                this.maxValue = maxValue;
                if (this.maxValue < this.value) {
                    this.value = this.maxValue;
                }
                boolean wrapSelectorWheel = this.maxValue - this.minValue > this.selectorIndices.length;
                this.setWrapSelectorWheel(wrapSelectorWheel);
                this.initializeSelectorWheelIndices();
                this.tryComputeMaxWidth();
                this.invalidate();
            }
        }
    }

    public int getMaxWidth() {
        return this.maxWidth;
    }

    /**
     * Changes formatting, hour relabelling and left alignment of single-digit hours; cached text
     * changes only on the next slot rebuild.
     */
    public void setIsHour(boolean isHour) {
        this.isHour = isHour;
    }

    /**
     * The raw modes are MeasureSpec.AT_MOST, UNSPECIFIED and EXACTLY; the first two become EXACTLY
     * specs of the desired size, capped by the limit for AT_MOST, e.g. AT_MOST 300 with desired
     * 120 gives EXACTLY 120.
     */
    private int resolveMeasureSpec(int measureSpec, int desiredSize) {
        int specSize = MeasureSpec.getSize(measureSpec);
        int specMode = MeasureSpec.getMode(measureSpec);
        int resultSize;
        switch (specMode) {
            case -2147483648:
                resultSize = Math.min(specSize, desiredSize);
                return MeasureSpec.makeMeasureSpec(resultSize, 1073741824);
            case 0:
                return MeasureSpec.makeMeasureSpec(desiredSize, 1073741824);
            case 1073741824:
                return measureSpec;
            default:
                throw new IllegalArgumentException("Unknown measure mode: " + specMode);
        }
    }

    /**
     * Passes the measured size as the desired size and the parent's spec as the constraint, with
     * no child state bits.
     */
    private int resolveSizeAndStateRespectingMinSize(int minSize, int measuredSize) {
        AppLog.debug(TAG, " resolveSizeAndStateRespectingMinSize ");
        return View.resolveSizeAndState(minSize, measuredSize, 0);
    }

    /**
     * Fills the slots with value-2..value+2, wrapping them when wrapSelectorWheel is set. Example:
     * value 0 on a wrapping 0..59 wheel gives 58, 59, 0, 1, 2; without wrapping -2 and -1 stay and
     * are cached as empty text, so they draw blank.
     */
    private void initializeSelectorWheelIndices() {
        AppLog.debug(TAG, " initializeSelectorWheelIndices");
        this.valueCache.clear();
        int[] selectorIndices = this.selectorIndices;
        int current = this.getValue();

        for (int i = 0; i < this.selectorIndices.length; ++i) {
            int selectorIndex = current + (i - 2);
            if (this.wrapSelectorWheel) {
                selectorIndex = this.getWrappedSelectorIndex(selectorIndex);
            }

            selectorIndices[i] = selectorIndex;
            this.ensureCachedScrollSelectorValue(selectorIndices[i]);
        }
    }

    /**
     * Recomputes maxWidth, which onMeasure uses as the desired width.
     */
    public void setTextSize(float textSize) {
        paint.setTextSize(textSize);
        tryComputeMaxWidth();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * Commits a value, wrapping it onto the range or clamping it into min..max, then rebuilds the
     * slots. An unchanged value may only invalidate and return, depending on the ViewUtils checks,
     * but hour wheels always go on to refresh their time-based labels.
     */
    private void setValueInternal(int current) {
        AppLog.debug(TAG, " setValueInternal");

        boolean change = this.value != current;

        if (!change) {
            if (ViewUtils.shouldRefreshSameValue()) {
                invalidate();
            }
            if (ViewUtils.skipSameValueUpdate(getContext()) && !isHour) {
                return;
            }
        }

        // Example: 60 on a wrapping 0..59 wheel becomes 0; on a non-wrapping 0..23 wheel, 25
        // becomes 23.
        if (this.wrapSelectorWheel) {
            current = this.getWrappedSelectorIndex(current);
        } else {
            current = Math.min(Math.max(current, this.minValue), this.maxValue);
        }

        this.value = current;
        this.initializeSelectorWheelIndices();
        this.invalidate();
    }

    /**
     * Stops any running scroll, otherwise rebuilds the slots, then derives geometry from the
     * height. Example: height 300, digit height 100, margin 20 give totalMargin 80, itemHeight 180
     * and finalOffset -160, so slot 2's baseline sits at 200 and the digit spans 100..200,
     * centred.
     */
    private void initializeSelectorWheel() {
        AppLog.debug(TAG, " initializeSelectorWheel");
        if (animating) {
            this.stopScrollAnimation();
        } else {
            this.initializeSelectorWheelIndices();
        }

        Rect rect = new Rect();
        String maxDigitString = "0123456789";
        paint.getTextBounds(maxDigitString, 0, maxDigitString.length(), rect);
        int textHeight = rect.height();
        int topBottomMargin = getResources().getDimensionPixelSize(R.dimen.clock_top_bottom_margin);
        int totalMargin = (getHeight() - textHeight - topBottomMargin * 2) / 2;
        this.finalOffset = (-(textHeight - topBottomMargin + totalMargin));
        this.itemHeight = textHeight + totalMargin;
        // Puts the wheel at rest, so any partial scroll is dropped.
        this.scrollOffset = this.finalOffset;
    }

    /**
     * Maps a value just outside min..max back onto the range. Examples on 0..59: 61 gives 0 + 2 %
     * 59 - 1 = 1, and -2 gives 59 - 2 % 59 + 1 = 58.
     */
    private int getWrappedSelectorIndex(int selectorIndex) {
        AppLog.debug(TAG, " getWrappedSelectorIndex");
        if (selectorIndex > this.maxValue) {
            selectorIndex = this.minValue + (selectorIndex - this.maxValue) % (this.maxValue - this.minValue) - 1;
        } else if (selectorIndex < this.minValue) {
            selectorIndex = this.maxValue - (this.minValue - selectorIndex) % (this.maxValue - this.minValue) + 1;
        }

        return selectorIndex;
    }

    /**
     * Shifts every slot up one place and appends the value after the old last slot, wrapping max
     * to min; e.g. 58, 59, 0, 1, 2 becomes 59, 0, 1, 2, 3.
     */
    private void incrementSelectorIndices(int[] selectorIndices) {
        AppLog.debug(TAG, " incrementSelectorIndices");
        System.arraycopy(selectorIndices, 1, selectorIndices, 0, selectorIndices.length - 1);
        int nextScrollSelectorIndex = selectorIndices[selectorIndices.length - 2] + 1;
        if (this.wrapSelectorWheel && nextScrollSelectorIndex > this.maxValue) {
            nextScrollSelectorIndex = this.minValue;
        }

        selectorIndices[selectorIndices.length - 1] = nextScrollSelectorIndex;
        this.ensureCachedScrollSelectorValue(nextScrollSelectorIndex);
    }

    /**
     * Shifts every slot down one place and puts the value before the old first slot in front,
     * wrapping min to max.
     */
    private void decrementSelectorIndices(int[] selectorIndices) {
        AppLog.debug(TAG, " decrementSelectorIndices");
        System.arraycopy(selectorIndices, 0, selectorIndices, 1, selectorIndices.length - 1);
        int nextScrollSelectorIndex = selectorIndices[1] - 1;
        if (this.wrapSelectorWheel && nextScrollSelectorIndex < this.minValue) {
            nextScrollSelectorIndex = this.maxValue;
        }

        selectorIndices[0] = nextScrollSelectorIndex;
        this.ensureCachedScrollSelectorValue(nextScrollSelectorIndex);
    }

    /**
     * Draws the five slots top to bottom from scrollOffset, one itemHeight apart and centred
     * horizontally. Empty text leaves a gap but still takes a row. Hour values below 10 are
     * left-aligned at the centre line, so a single digit starts there instead of being centred.
     */
    protected void onDraw(Canvas canvas) {
        float x = ((float) (this.getRight() - this.getLeft())) / 2.0F;
        float y = (float) this.scrollOffset;
        int[] selectorIndices = this.selectorIndices;

        for (int selectorIndex : selectorIndices) {
            String scrollSelectorValue = this.valueCache.get(selectorIndex);
            if (scrollSelectorValue.isEmpty()) {
                y += (float) this.itemHeight;
                continue;
            }
            int scrollSelectorValueInt = Integer.parseInt(scrollSelectorValue);

            if (isHour) {
                if (scrollSelectorValueInt < 10) {
                    paint.setTextAlign(Paint.Align.LEFT);
                } else {
                    paint.setTextAlign(Paint.Align.CENTER);
                }
            } else {
                paint.setTextAlign(Paint.Align.CENTER);
            }

            paint.setLetterSpacing(LetterSpacingHelper.getLetterSpacing(isHour, scrollSelectorValueInt));
            canvas.save();
            canvas.drawText(scrollSelectorValue, x, y, paint);
            canvas.restore();
            y += (float) this.itemHeight;
        }
    }

    /**
     * Fills an entry only if absent; values outside min..max get empty text, and hour values are
     * relabelled by computeHourValue before formatting.
     */
    private void ensureCachedScrollSelectorValue(int selectorIndex) {
        AppLog.debug(TAG, " ensureCachedScrollSelectorValue");
        SparseArray<String> cache = this.valueCache;
        String scrollSelectorValue = cache.get(selectorIndex);
        if (scrollSelectorValue == null) {
            scrollSelectorValue = "";
            if (selectorIndex >= this.minValue && selectorIndex <= this.maxValue) {
                int displayValue = isHour ? computeHourValue(selectorIndex) : selectorIndex;
                scrollSelectorValue = ViewUtils.formatNumber(displayValue, false, isHour);
            }

            cache.put(selectorIndex, scrollSelectorValue);
        }

    }

    /**
     * Posts the animation to the UI thread. It resets lastScrollY so computeScroll starts from
     * zero, and sets animating so scrollBy does not commit intermediate values.
     */
    public void changeValueByOne(boolean increment) {
        AppLog.info(TAG, " changeValueByOne");
        this.post(() -> {
            DigitalNumberView.this.lastScrollY = 0;
            DigitalNumberView.this.animating = true;
            if (increment) {
                // Scrolls one item height over 1000 ms, up to the next value. While animating is
                // set, scrollBy leaves the value alone; the delayed task sets it instead.
                DigitalNumberView.this.scroller.startScroll(0, 0, 0, -DigitalNumberView.this.itemHeight, 1000);
            } else {
                // A downward scroll of one item brings the previous value into the centre.
                DigitalNumberView.this.scroller.startScroll(0, 0, 0, DigitalNumberView.this.itemHeight, 1000);
            }

            DigitalNumberView.this.invalidate();

            // Created inside the posted task, so it uses the looper that runs that task; DURATION
            // matches the 1000 ms scroll, so the task fires as the scroll ends.
            new Handler().postDelayed(() -> {
                DigitalNumberView.this.stopScrollAnimation();
                // Sets the value the scroll went to, one up or down. setValueInternal then wraps or
                // clamps the result, so 59 + 1 becomes 0 on a wrapping 0..59 wheel.
                DigitalNumberView.this.setValue(DigitalNumberView.this.value + (increment ? 1 : -1));
                DigitalNumberView.this.invalidate();
            }, DURATION);
        });
    }

    /**
     * Ends the scroll at once and applies the rest of its distance, rounded so the wheel lands on
     * the nearest slot. Example: itemHeight 100, finalOffset -50, scrollOffset -120, 10 px left
     * upward: the adjustment 80 exceeds half an item, becomes -20, and scrolling -30 reaches -150,
     * which shifts one slot and returns to -50.
     */
    private void moveToFinalScrollerPosition(Scroller scroller) {
        AppLog.debug(TAG, " moveToFinalScrollerPosition");
        scroller.forceFinished(true);
        int amountToScroll = scroller.getFinalY() - scroller.getCurrY();
        if (this.itemHeight != 0) {
            int futureScrollOffset = this.scrollOffset + amountToScroll;
            int overshootAdjustment = this.finalOffset - futureScrollOffset;
            if (overshootAdjustment != 0) {
                overshootAdjustment %= this.itemHeight;
                if (Math.abs(overshootAdjustment) > this.itemHeight / 2) {
                    if (overshootAdjustment > 0) {
                        overshootAdjustment -= this.itemHeight;
                    } else {
                        overshootAdjustment += this.itemHeight;
                    }
                }
                amountToScroll += overshootAdjustment;
                this.scrollBy(0, amountToScroll);
            }
        }
    }

    /**
     * Desired width is the widest formatted digit 0..9 times the number of decimal digits in
     * maxValue; e.g. maxValue 59 and a widest digit of 40 px give 80. A maxValue of 0 counts no
     * digits and gives 0.
     */
    private void tryComputeMaxWidth() {
        AppLog.debug(TAG, " tryComputeMaxWidth");
        int maxTextWidth = 0;
        float maxDigitWidth = 0.0F;

        for (int i = 0; i <= 9; ++i) {
            String text = ViewUtils.formatNumber(i, true, isHour);
            float digitWidth = paint.measureText(text);
            if (digitWidth > maxDigitWidth) {
                maxDigitWidth = digitWidth;
            }
        }

        int numberOfDigits;
        for (numberOfDigits = this.maxValue; numberOfDigits > 0; numberOfDigits /= 10) {
            ++maxTextWidth;
        }

        int newMaxWidth = (int) ((float) maxTextWidth * maxDigitWidth);
        if (this.maxWidth != newMaxWidth) {
            this.maxWidth = newMaxWidth;
            this.invalidate();
        }

    }

    public boolean isAnimating() {
        return this.animating;
    }

    /**
     * Snaps the wheel to a slot, then aborts the scroller. If the wheel is still off rest,
     * ensureScrollWheelAdjusted starts a settle scroll; it runs in later frames after animating is
     * cleared, so its slot shifts update the value.
     */
    final void stopScrollAnimation() {
        AppLog.debug(TAG, " stopScrollAnimation");
        this.moveToFinalScrollerPosition(this.scroller);
        this.scroller.abortAnimation();
        this.ensureScrollWheelAdjusted();
        this.animating = false;
    }

    /**
     * Starts a 300 ms scroll back to rest, toward the nearer slot: with itemHeight 100 and 70 px
     * above rest, it scrolls -30 instead, shifting one slot and landing on finalOffset.
     */
    private void ensureScrollWheelAdjusted() {
        AppLog.debug(TAG, " ensureScrollWheelAdjusted");
        if (this.finalOffset != Integer.MIN_VALUE) {
            int amountToScroll = this.finalOffset - this.scrollOffset;
            if (amountToScroll != 0) {
                lastScrollY = 0;
                int movementDirection;
                if (Math.abs(amountToScroll) > this.itemHeight / 2) {
                    if (amountToScroll > 0) {
                        movementDirection = -this.itemHeight;
                    } else {
                        movementDirection = this.itemHeight;
                    }

                    amountToScroll += movementDirection;
                }

                scroller.startScroll(0, 0, 0, amountToScroll, 300);
                invalidate();
            }
        }
    }

    /**
     * Full font line height from ascent to descent, unlike the digit bounds that
     * initializeSelectorWheel uses for spacing.
     */
    public int getTextHeight() {
        return (int) (this.paint.descent() - this.paint.ascent());
    }

    /**
     * Stores the listener and posts a ScrollStartTask built from this view and isStayOn, so it
     * runs after the current UI message.
     */
    public void setListener(ValueChangeListener listener, boolean isStayOn) {
        this.listener = listener;
        post(new ScrollStartTask(this, isStayOn));
    }
}
