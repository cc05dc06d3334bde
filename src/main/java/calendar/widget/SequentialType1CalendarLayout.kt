/*
 * Shows a calendar page with a 3x3 grid of day numbers (the day before, the day itself and the day
 * after, for a week ago, today and a week ahead), today's name, and up to three colored event dots
 * with a "+N" badge. Construction inflates the layout and loads default colors. Attaching
 * registers with CalendarRepository, sets guidelines and calls applyTheme, which resolves themed
 * colors and then renders days, events and the date description. Repository callbacks re-render
 * only the part that changed. refresh() builds the start and end animator sets, and loadAnimated
 * or loadStatic then plays or shows the content.
 */
package calendar.widget

import analytics.BrightnessHandler
import app.calendar.AppThemeListener
import app.calendar.CalendarRepository
import app.entity.calendar.LayoutRecord
import app.log.HomeModeLog
import com.samsung.android.homemode.R
import app.schedule.widget.EventDotView
import app.settings.ClickDispatcher
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.widget.TextViewCompat
import com.samsung.android.homemode.ui.dialog.BaseDialog
import com.samsung.android.homemode.ui.dialog.DialogObserver
import com.samsung.android.homemode.ui.utils.UiUtils
import com.samsung.android.homemode.ui.widget.calendar.CalendarStrokedTextView
import com.samsung.android.homemode.ui.widget.clock.ContentEndListener
import ui.widget.AnimationController
import ui.widget.BaseHomeView
import java.util.Locale

/**
 * Registered with CalendarRepository as an observer only between onAttachedToWindow and
 * onDetachedFromWindow.
 */
class SequentialType1CalendarLayout(context: Context) : BaseHomeView(context, null, 0), AppThemeListener {
    var dialog: DialogObserver? = null
    /**
     * Null until the first event update, then "" when there are no events, or ", " plus a plural
     * count; it is appended to the date description.
     */
    private var eventSummary: String? = null
    /**
     * True only when the resolved calendar theme is Theme_Light_Calendar; it picks today's ripple
     * background and the event dot opacity.
     */
    private var lightTheme = false
    /**
     * Set by loadAnimated and loadStatic and cleared by start2 and stop; no shown method reads it.
     */
    var pageListener: AnimationController? = null
    private var startAnimation: AnimatorSet? = null
    var endAnimation: AnimatorSet? = null
    private val sineInOut33Interpolator: Interpolator
    private val sineInOut90Interpolator: Interpolator

    private lateinit var dateLayout: ConstraintLayout
    private lateinit var eventLayout: LinearLayout
    private lateinit var dayText: TextView
    private lateinit var eventText: TextView
    /**
     * Grid cells in row-major order, with index 4 as today; updateCalendarInfo relies on this
     * order matching its nine-entry list.
     */
    val dayViews: Array<CalendarStrokedTextView?> = arrayOfNulls(9)
    /**
     * The six day colors start from resources in init and are overwritten by applyTheme when the
     * theme attribute resolves.
     */
    private var weekdayTextColor: Int = 0
    private var dimSundayTextColor: Int = 0
    private var dimSaturdayTextColor: Int = 0
    private var dimWeekdayTextColor: Int = 0
    private var saturdayTextColor: Int = 0
    private var sundayTextColor: Int = 0
    /**
     * Loaded once in init, so applyTheme never changes the badge color.
     */
    private val moreCountTextColor: Int

    /**
     * Posted by loadStatic for 6500 ms; stop removes it so a pending post does not run after the
     * page is stopped.
     */
    private val hideRunnable = LayoutRunnable(this, ZERO)

    init {
        // The layout must be inflated before the requireViewById calls, which throw if an id is
        // absent.
        inflate(context, R.layout.page_sequential_type1_calendar, this)
        HomeModeLog.logInfo(TAG, "init()")
        dateLayout = requireViewById<View>(R.id.days_layout) as ConstraintLayout
        eventLayout = requireViewById<View>(R.id.event_circle_layout) as LinearLayout
        dayText = requireViewById<View>(R.id.today_text) as TextView
        eventText = requireViewById<View>(R.id.event_text) as TextView

        dayViews[0] = requireViewById(R.id.last_week_minus_one_day)
        dayViews[1] = requireViewById(R.id.last_week)
        dayViews[2] = requireViewById(R.id.last_week_plus_one_day)
        dayViews[3] = requireViewById(R.id.minus_one_day)
        dayViews[4] = requireViewById(R.id.today)
        dayViews[5] = requireViewById(R.id.plus_one_day)
        dayViews[6] = requireViewById(R.id.next_week_minus_one_day)
        dayViews[7] = requireViewById(R.id.next_week)
        dayViews[8] = requireViewById(R.id.next_week_plus_one_day)

        // Today's cell is the only one given a click listener.
        dayViews[4]?.setOnClickListener(ClickDispatcher(5, this))

        weekdayTextColor = resources.getColor(R.color.common_weekday_number_text_color, null)
        saturdayTextColor = resources.getColor(R.color.common_saturday_number_text_color, null)
        sundayTextColor = resources.getColor(R.color.common_sunday_number_text_color, null)
        dimWeekdayTextColor = resources.getColor(R.color.calendar_weekday_number_text_color_dim, null)
        dimSaturdayTextColor = resources.getColor(R.color.calendar_saturday_number_text_color_dim, null)
        dimSundayTextColor = resources.getColor(R.color.calendar_sunday_number_text_color_dim, null)
        moreCountTextColor = resources.getColor(R.color.common_more_count_text_color, null)
        sineInOut90Interpolator = AnimationUtils.loadInterpolator(context, R.interpolator.sine_in_out_90)
        sineInOut33Interpolator = AnimationUtils.loadInterpolator(context, R.interpolator.sine_in_out_33)
    }

    /**
     * Renders the day cells and today's name. It reads all of its data from CalendarRepository and
     * colors it with the current theme fields.
     */
    private fun updateCalendarInfo() {
        HomeModeLog.logInfo(TAG, "updateCalendarInfo")
        HomeModeLog.logInfo("CalendarRepository", "getDayInfoListForSeqType1")
        val dayInfoList = CalendarRepository.getDayInfoOfMonth(context)
        val calendarData = ArrayList<LayoutRecord>()
        // A todayIndex of -1 leaves calendarData empty, so the views keep their previous text.
        val todayIndex = CalendarRepository.getIndexOfToday()
        if (todayIndex != -1) {
            // The day before, the day itself and the day after, for a week ago, today and a week ahead
            calendarData.addAll(dayInfoList.subList(todayIndex - 8, todayIndex - 5))
            // subList ends are exclusive, so each call adds three entries. With todayIndex 10 it
            // takes indices 2–4, 9–11 and 16–18. This needs todayIndex >= 8 and a list size of at
            // least todayIndex + 9, or subList throws.
            calendarData.addAll(dayInfoList.subList(todayIndex - 1, todayIndex + 2))
            calendarData.addAll(dayInfoList.subList(todayIndex + 6, todayIndex + 9))
        }
        if (calendarData.isEmpty()) {
            HomeModeLog.logInfo(TAG, "updateCalendarInfo calendarData is null or empty")
        } else {
            // Entry 4 is today. Its name is drawn in the undimmed color, and a null name leaves
            // dayText unchanged.
            calendarData[4].name?.let {
                dayText.text = it
                dayText.setTextColor(getDayTextColor(calendarData[4].flags, false))
            }
            calendarData.forEachIndexed { index, iCalendarInfo ->
                dayViews[index]?.text = String.format(Locale.getDefault(), "%d", iCalendarInfo.right)
                // Every cell except today's (index 4) gets the dim variant of its color.
                dayViews[index]?.setTextColor(getDayTextColor(calendarData[index].flags, index != 4))
            }
            val textBgRes = run {
                if (lightTheme) {
                    R.drawable.ripple_effect_light_opacity_16
                } else {
                    R.drawable.ripple_effect_dark_opacity_20
                }
            }
            // Only today's cell gets the ripple background, chosen by the lightTheme value that
            // applyTheme last set.
            dayViews[4]?.setBackgroundResource(textBgRes)
        }
    }

    private fun updateCalendarEventInfo() {
        HomeModeLog.logInfo(TAG, "updateCalendarEventInfo")
        // eventText starts hidden and is shown again only if one of the drawn events has status 1
        // or 2.
        eventText.visibility = View.GONE
        val eventData = CalendarRepository.getCalendarInfoOfToday(context)
        if (eventData.isEmpty()) {
            HomeModeLog.logInfo(TAG, "updateCalendarEventInfo eventData is empty or has  not permission")
            eventLayout.visibility = View.GONE
            eventSummary = ""
        } else {
            eventLayout.visibility = View.VISIBLE
            eventLayout.removeAllViews()
            val eventSize = eventData.size
            // At most three dots are drawn. For example, five events give three dots and a "+2"
            // badge.
            val count = if (eventSize > 3) 3 else eventSize
            val circleSize = resources.getDimension(R.dimen.calendar_event_circle_size).toInt()
            val circleMargin = resources.getDimension(R.dimen.calendar_event_circle_margin).toInt()
            // One params object is reused for every dot, so the marginStart set from the second
            // dot onward stays on it.
            val params = FrameLayout.LayoutParams(circleSize, circleSize)
            params.gravity = Gravity.CENTER
            for (i in 0 until count) {
                if (i > 0) {
                    params.marginStart = circleMargin
                }
                // When several of the drawn events have status 1 or 2, the last one's title and
                // color win. Each match also pushes eventLayout down by the top-margin dimension.
                if (eventData[i].status == 1 || eventData[i].status == 2) {
                    eventText.text = eventData[i].title
                    eventText.setTextColor(eventData[i].color)
                    eventText.visibility = View.VISIBLE
                    val lparams = eventLayout.layoutParams as ConstraintLayout.LayoutParams
                    lparams.topMargin = resources.getDimension(R.dimen.calendar_event_layout_top_margin).toInt()
                    eventLayout.layoutParams = lparams
                }
                val circleDrawable = EventDotView(context)
                circleDrawable.setColor(eventData[i].color)
                circleDrawable.setSize(circleSize)
                // Dots are fully opaque on the light theme and 70% opaque otherwise.
                circleDrawable.alpha = if (lightTheme) 1.0f else 0.7f
                eventLayout.addView(circleDrawable, params)
            }
            if (eventSize > count) {
                HomeModeLog.logInfo(TAG, "drawMoreEventView : " + (eventSize - count))
                val moreEventText = TextView(context)
                moreEventText.setTextAppearance(R.style.sec_400)
                moreEventText.height = moreEventText.resources.getDimension(R.dimen.calendar_event_more_count_height).toInt()
                moreEventText.gravity = Gravity.CENTER
                moreEventText.setBackgroundResource(R.drawable.calendar_more_count_background)
                moreEventText.setTextColor(moreCountTextColor)
                moreEventText.text = "+" + String.format(Locale.getDefault(), "%d", eventSize - count)
                moreEventText.includeFontPadding = false
                // Measuring with 0/0 (unspecified) gives the text's natural width. This happens
                // under sec_400, before the second appearance is applied at the next step.
                moreEventText.measure(0, 0)
                // The width adds a side margin on each side. A 20 px text with an 8 px margin
                // gives a width of 36.
                val minWidth = moreEventText.measuredWidth + (moreEventText.resources.getDimension(R.dimen.calendar_event_more_count_text_side_margin).toInt() * 2)
                TextViewCompat.setTextAppearance(moreEventText, R.style.calendar_more_count_style)
                val moreEventTextHeight = moreEventText.resources.getDimension(R.dimen.calendar_event_more_count_height).toInt()
                val moreEventTextParams = LinearLayout.LayoutParams(minWidth, moreEventTextHeight)
                moreEventTextParams.marginStart = moreEventText.resources.getDimension(R.dimen.calendar_event_circle_margin).toInt()
                moreEventTextParams.gravity = Gravity.CENTER
                eventLayout.addView(moreEventText, moreEventTextParams)
            }
            // The spoken count uses every event, not the capped count. Five events pass 5 to the
            // plural lookup.
            eventSummary =  ", " + context.resources.getQuantityString(R.plurals.number_of_events, eventSize, eventSize)
        }
    }

    /**
     * Called on attach with the context theme. It must run before content is shown, because it is
     * what first fills the day and event views.
     */
    override fun applyTheme(theme: Resources.Theme) {
        HomeModeLog.logInfo(TAG, "applyThemeColor")
        val attrValue = TypedValue()
        // If the attribute does not resolve, the colors and lightTheme keep their current values.
        // Inside the block, each getColor falls back to the current value when its attribute is
        // missing.
        if (theme.resolveAttribute(R.attr.calendarTheme, attrValue, true)) {
            context.obtainStyledAttributes(attrValue.resourceId, R.styleable.SequentialType1CalendarLayout).use { attr ->
                weekdayTextColor = attr.getColor(R.styleable.SequentialType1CalendarLayout_commonWeekdayColor, weekdayTextColor)
                saturdayTextColor = attr.getColor(R.styleable.SequentialType1CalendarLayout_commonSaturdayColor, saturdayTextColor)
                sundayTextColor = attr.getColor(R.styleable.SequentialType1CalendarLayout_commonSundayColor, sundayTextColor)
                dimWeekdayTextColor = attr.getColor(R.styleable.SequentialType1CalendarLayout_calendarViewWeekdayDimColor, dimWeekdayTextColor)
                dimSaturdayTextColor = attr.getColor(R.styleable.SequentialType1CalendarLayout_calendarViewSaturdayDimColor, dimSaturdayTextColor)
                dimSundayTextColor = attr.getColor(R.styleable.SequentialType1CalendarLayout_calendarViewSundayDimColor, dimSundayTextColor)
                lightTheme = attrValue.resourceId == R.style.Theme_Light_Calendar
            }
        }
        // The views are redrawn after the colors change so that they pick up the new values.
        // setDateDescription comes last because updateCalendarEventInfo sets eventSummary.
        updateCalendarInfo()
        updateCalendarEventInfo()
        UiUtils.setDateDescription(this, eventSummary)
    }

    /**
     * Reads each guideline's fraction from a dimen resource as a float. It then reassigns the
     * layoutParams so the ConstraintLayout lays itself out again. It runs on attach and on every
     * layer change.
     */
    private fun updateGuideLines() {
        var percent = TypedValue()
        resources.getValue(R.dimen.calendar_view_guide_line_top_percent, percent, true)
        requireViewById<Guideline>(R.id.top_guide_line).apply {
            val lp = layoutParams as? ConstraintLayout.LayoutParams
            lp?.guidePercent = percent.float
            layoutParams = lp
        }
        percent = TypedValue()
        resources.getValue(R.dimen.calendar_view_guide_line_bottom_percent, percent, true)
        requireViewById<Guideline>(R.id.bottom_guide_line).apply {
            val lp = layoutParams as? ConstraintLayout.LayoutParams
            lp?.guidePercent = percent.float
            layoutParams = lp
        }
        percent = TypedValue()
        resources.getValue(R.dimen.calendar_view_guide_line_left_percent, percent, true)
        requireViewById<Guideline>(R.id.left_guide_line).apply {
            val lp = layoutParams as? ConstraintLayout.LayoutParams
            lp?.guidePercent = percent.float
            layoutParams = lp
        }
        percent = TypedValue()
        resources.getValue(R.dimen.calendar_view_guide_line_right_percent, percent, true)
        requireViewById<Guideline>(R.id.right_guide_line).apply {
            val lp = layoutParams as? ConstraintLayout.LayoutParams
            lp?.guidePercent = percent.float
            layoutParams = lp
        }
    }

    override fun onFling(x: Float, y: Float): Boolean {
        // A fling counts only when the point falls inside today's cell.
        return dayViews[4] != null && UiUtils.isPointInsideView(dayViews[4]!!, x, y)
    }

    override fun start2() {
        // Cancels running sets but keeps them, so they can be started again without a new
        // refresh().
        pageListener = null
        stopRunningAnimations()
    }

    override fun stop() {
        HomeModeLog.logInfo(TAG, "hideContentWithoutAnimation")
        // Drops a hide still pending from loadStatic before hiding the view at once.
        removeCallbacks(hideRunnable)
        this.alpha = 0f
        pageListener = null
    }

    /**
     * Rebuilds both animator sets. The start values match applyContentState(false): a view scale
     * of 1.1, a dateLayout scale of 2, and alpha 0 on dateLayout and dayText.
     */
    override fun refresh() {
        HomeModeLog.logInfo(TAG, "initAnimation")
        stopRunningAnimations()
        HomeModeLog.logInfo(TAG, "makeStartAnimation()")
        val t_property_0 = ObjectAnimator.ofFloat(dayText, ALPHA, 0f, 1f).apply {
            duration = 500
            interpolator = sineInOut90Interpolator
        }
        // The grid shrinks from double size over 850 ms while fading in over the first 500 ms.
        val s_property_1 = ObjectAnimator.ofFloat(dateLayout, SCALE_X, 2f, 1f).apply {
            duration = 850
            interpolator = sineInOut90Interpolator
        }
        val s_property_2 = ObjectAnimator.ofFloat(dateLayout, SCALE_Y, 2f, 1f).apply {
            duration = 850
            interpolator = sineInOut90Interpolator
        }
        val cl_property_1 = ObjectAnimator.ofFloat(dateLayout, ALPHA, 0f, 1f).apply {
            duration = 500
            interpolator = sineInOut90Interpolator
        }
        // The whole page settles from 1.1x over 6950 ms. Only the X animator carries the listener,
        // and the Y animator has the same duration, so both finish together.
        val t_property_1 = ObjectAnimator.ofFloat(this, SCALE_X, 1.1f, 1f).apply {
            duration = 6950
            interpolator = sineInOut33Interpolator
            addListener(LayoutAnimatorListener(this@SequentialType1CalendarLayout, 1))
        }
        val t_property_2 = ObjectAnimator.ofFloat(this, SCALE_Y, 1.1f, 1f).apply {
            duration = 6950
            interpolator = sineInOut33Interpolator
        }
        startAnimation = AnimatorSet().apply {
            playTogether(t_property_0, s_property_1, s_property_2, cl_property_1, t_property_1, t_property_2)
        }
        HomeModeLog.logInfo(TAG, "makeEndAnimation()")
        // endAnimation is only built here. No shown method starts it.
        val endAnimatorSet = AnimatorSet().apply {
            val property = ALPHA
            val t_property_0 = ObjectAnimator.ofFloat(this@SequentialType1CalendarLayout, property, 1f, 0f).apply {
                duration = 500
            }
            val tr_property_0 = ObjectAnimator.ofFloat(
                    this@SequentialType1CalendarLayout,
                    TRANSLATION_X,
                    0f,
                    -BrightnessHandler.getCurrentWindowBounds(context).width().toFloat()
            ).apply {
                duration = 850
            }
            // An interpolator set on the AnimatorSet is applied to both child animators.
            interpolator = sineInOut90Interpolator
            playTogether(t_property_0, tr_property_0)
            addListener(LayoutAnimatorListener(this@SequentialType1CalendarLayout, 0))
        }
        endAnimation = endAnimatorSet
    }

    override fun reset() {
        stopRunningAnimations()
    }

    /**
     * Only the day cells are redrawn. The description reuses the last eventSummary.
     */
    override fun onDayInfoChanged() {
        updateCalendarInfo()
        UiUtils.setDateDescription(this, eventSummary)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        HomeModeLog.logInfo(TAG, "onAttachedToWindow: ")
        CalendarRepository.registerObserver(context.applicationContext, this)
        updateGuideLines()
        // Guidelines are set first, then applyTheme renders the content.
        applyTheme(context.theme)
    }

    override fun onDetachedFromWindow() {
        HomeModeLog.logInfo(TAG, "onDetachedFromWindow E")
        CalendarRepository.unregisterObserver(context.applicationContext, this)
        startAnimation?.cancel()
        endAnimation?.cancel()
        eventLayout.removeAllViews()
        // The check casts dialog to BaseDialog, so any non-null dialog assigned from outside must
        // be a BaseDialog or the cast throws.
        if (dialog != null && (dialog as BaseDialog).isShowing()) {
            (dialog as BaseDialog?)?.dismiss()
        }
        super.onDetachedFromWindow()
    }

    override fun onLayerChanged(layer: Int) {
        updateGuideLines()
    }

    override fun loadAnimated(listener: AnimationController) {
        HomeModeLog.logInfo(TAG, "startPageAnimation")
        pageListener = listener
        // If refresh() has not built startAnimation, the fallback fades the view in over 6500 ms
        // and reports to the listener through ContentEndListener.
        if (startAnimation == null) {
            animate().setListener(ContentEndListener(listener, 1)).setDuration(6500).alpha(1f).start()
        } else {
            // These reset alpha and x in case an earlier end animation or stop() left the page
            // faded out or shifted.
            alpha = 1f
            x = 0f
            startAnimation?.start()
        }
    }

    override fun loadStatic(listener: AnimationController) {
        HomeModeLog.logInfo(TAG, "showContentWithoutAnimation")
        applyContentState(true)
        pageListener = listener
        // The same 6500 ms as the animated fallback, after which hideRunnable runs unless stop()
        // removes it first.
        postDelayed(hideRunnable, 6500)
    }

    /**
     * true sets the resting end state of startAnimation, and false sets its starting state. The x
     * = 0f and translationX = 0f steps both undo the end animation's slide.
     */
    fun applyContentState(show: Boolean) {
        if (show) {
            alpha = 1f
            x = 0f
            scaleX = 1f
            scaleY = 1f
            dateLayout.alpha = 1f
            dateLayout.scaleX = 1f
            dateLayout.scaleY = 1f
            dayText.alpha = 1f
        } else {
            this.alpha = 0f
            translationX = 0f
            scaleX = 1.1f
            scaleY = 1.1f
            dateLayout.scaleX = 2f
            dateLayout.scaleY = 2f
            dateLayout.alpha = 0f
            dayText.alpha = 0f
        }
    }

    // type 1 takes the Saturday color, types 2 and 4 the Sunday color, any other the weekday color
    private fun getDayTextColor(type: Int, isBgVisible: Boolean): Int {
        return if (isBgVisible) {
            when (type) {
                1 -> dimSaturdayTextColor
                2, 4 -> dimSundayTextColor
                else -> dimWeekdayTextColor
            }
        } else {
            when (type) {
                1 -> saturdayTextColor
                2, 4 -> sundayTextColor
                else -> weekdayTextColor
            }
        }
    }

    /**
     * Only the events and the description are refreshed, and the day cells are left as they are.
     */
    override fun onCalendarInfoChanged() {
        updateCalendarEventInfo()
        UiUtils.setDateDescription(this, eventSummary)
    }

    private fun stopRunningAnimations() {
        // Only sets that are running are cancelled, and the references are kept for reuse.
        startAnimation?.takeIf { it.isRunning }?.cancel()
        endAnimation?.takeIf { it.isRunning }?.cancel()
    }

    private companion object {
        private const val ZERO = 0
        private const val TAG = "SequentialType1CalendarLayout"
    }
}
