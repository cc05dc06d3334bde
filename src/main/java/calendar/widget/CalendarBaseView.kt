/*
 * Base view for calendar widgets. It holds the per-position day records, the per-position event
 * lists and the six weekday, Saturday and Sunday colours (normal and dim). Subclasses fill these
 * in through the abstract hooks. Repository callbacks and theme changes all call updateView with a
 * code: 1 for dates, 2 for events, 3 for theme colours. updateView does the work on the io
 * scheduler and hands completion to CalendarTaskRunnable on the main thread. The view registers
 * with CalendarRepository when attached. When detached it cancels pending work, unregisters and
 * dismisses any download dialog.
 */
package calendar.widget

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.widget.FrameLayout
import app.calendar.AppThemeListener
import app.calendar.CalendarRepository
import app.entity.calendar.LayoutRecord
import app.entity.calendar.ListItem
import app.log.HomeModeLog
import app.resources.Strings
import app.settings.DialogCallback
import app.system.HomeModePackages
import com.samsung.android.homemode.R
import com.samsung.android.homemode.ui.dialog.BaseDialog
import com.samsung.android.homemode.ui.dialog.DialogFactory
import com.samsung.android.homemode.ui.dialog.DialogObserver
import com.samsung.android.homemode.ui.interfaces.PageEnvironment
import com.samsung.android.homemode.ui.interfaces.TouchInterceptor
import com.samsung.android.homemode.ui.utils.UiUtils
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.observers.CallbackCompletableObserver
import io.reactivex.schedulers.Schedulers
import java.text.DateFormatSymbols

abstract class CalendarBaseView constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    val logTag: String
) : FrameLayout(context, attrs, defStyleAttr), PageEnvironment, AppThemeListener,
    TouchInterceptor {
    var saturdayColor = 0
    var sundayColor = 0
    var weekdayColor = 0
    var saturdayDimColor = 0
    var sundayDimColor = 0
    var weekdayDimColor = 0
    var downloadDialog: DialogObserver? = null
    /**
     * Four slots. Slot 0 is used by the full-initialisation path, and slots 1 to 3 by the
     * single-part updates; updateView indexes this list by its value, so values must stay within
     * 0..3.
     */
    val disposables: ArrayList<CompositeDisposable> = ArrayList<CompositeDisposable>(4).let {
        for (i in 0 until 4) it.add(CompositeDisposable())
        it
    }
    /**
     * Indexed by the same position as eventData; the description and colour getters index it
     * without a bounds check.
     */
    var dayData: List<LayoutRecord> = ArrayList()
    /**
     * One event list per day position; it may be shorter than dayData, which is why hasEvents
     * checks the size first.
     */
    var eventData: List<List<ListItem>> = ArrayList()
    var lightMode: Boolean = true

    abstract fun updateDates()
    abstract fun updateEvents()
    abstract fun setColorValueViaTheme(theme: Resources.Theme)
    abstract fun canInflateOnBackground(): Boolean
    abstract fun onUpdateComplete()
    abstract fun onCalendarReady()
    abstract fun refreshLayout()

    /**
     * Called on the io thread through EventUpdateRunnable; any code other than 1, 2 or 3 is only
     * logged.
     */
    open fun updateValuesViaEvent(value: Int) {
        HomeModeLog.logInfo(logTag, "updateValuesViaEvent() : $value")
        when (value) {
            1 -> {
                updateDates()
            }
            2 -> {
                updateEvents()
            }
            3 -> {
                setColorValueViaTheme(context.theme)
            }
        }

    }

    /**
     * Two paths. If canInflateOnBackground() is false, value is ignored: slot 0 runs the whole
     * initialisation, then onUpdateComplete. Otherwise only the part chosen by value runs,
     * followed by refreshLayout. Clearing the slot first disposes any earlier run on that slot
     * that has not finished, so only the newest request reaches its main-thread completion.
     */
    fun updateView(value: Int) {
        HomeModeLog.logInfo(logTag, "updateView() : $value")
        val canInflate = canInflateOnBackground()

        // Work runs on the background scheduler, completion is handled on the main thread
        if (!canInflate) {
            HomeModeLog.logInfo(logTag, "inflateOnBackground()")
            disposables[0].let {
                it.clear()
                val completable = Completable.fromAction(CalendarTaskRunnable(this, 0))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                val observer = CallbackCompletableObserver(CalendarTaskRunnable(this, 1))
                completable.subscribe(observer)
                it.add(observer)
            }
        } else {
            HomeModeLog.logInfo(logTag, "updateViewOnBackground() : $value")
            // Each update kind has its own slot, so a theme update does not cancel a pending
            // events update.
            disposables[value].let {
                it.clear()
                val completable = Completable.fromAction(EventUpdateRunnable(value, 0, this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                val observer = CallbackCompletableObserver(CalendarTaskRunnable(this, 2))
                completable.subscribe(observer)
                it.add(observer)
            }
        }
    }

    /**
     * top is used as a zero-based month index; for example name "Mon", top 0 and right 5 give
     * "Mon, January 5" in an English default locale.
     */
    fun getDayDescription(position: Int) =
        dayData[position].name.plus(",").plus(" ").plus(
            DateFormatSymbols().months[dayData[position].top]
        ).plus(" ").plus(dayData[position].right)

    /**
     * dimColor picks the dim set. flags 1 selects index 1 (Saturday), 2 or 4 select index 2
     * (Sunday), and any other value, such as 0 or 3, falls back to the weekday colour.
     */
    fun getDayColor(position: Int, dimColor: Boolean): Int {

        val colors: IntArray = if (dimColor) intArrayOf(weekdayDimColor, saturdayDimColor, sundayDimColor) else
            intArrayOf(weekdayColor, saturdayColor, sundayColor)
        // Flag 1 takes the Saturday colour, flags 2 and 4 the Sunday colour
        return colors[when (dayData[position].flags) {
            2, 4 -> 2
            1 -> 1
            else -> 0
        }]
    }

    /**
     * Zero events gives the no_events string; for example 2 events gives the number_of_events
     * plural chosen for quantity 2, formatted with 2.
     */
    fun getEventCountText(position: Int): String {
        val size = eventData[position].size
        if (size > 0) return resources.getQuantityString(R.plurals.number_of_events, size, size)
        return context.getString(Strings.no_events)!!
    }

    /**
     * Out-of-range ids return false instead of throwing, as do null or empty lists.
     */
    fun hasEvents(id: Int) = eventData.size > id && !eventData[id].isNullOrEmpty()

    override fun getEnvironmentContext(): Context {
        return context
    }

    /**
     * The theme argument is not used; setColorValueViaTheme later reads context.theme on the
     * background thread.
     */
    final override fun applyTheme(theme: Resources.Theme) {
        //Set UI color attributes via theme
        HomeModeLog.logInfo(logTag, "onAppThemeUpdated()")
        updateView(3)
    }

    final override fun onDayInfoChanged() {
        updateView(1)
    }

    final override fun onCalendarInfoChanged() {
        updateView(2)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        HomeModeLog.logInfo(logTag, "onAttachedToWindow()")
        CalendarRepository.registerObserver(context.applicationContext, this);

    }

    final override fun onDetachedFromWindow() {
        HomeModeLog.logInfo(logTag, "onDetachedFromWindow()")
        // Disposing every slot stops pending onUpdateComplete or refreshLayout calls from being
        // delivered after detach.
        disposables.forEach {
            it.clear()
        }
        CalendarRepository.unregisterObserver(context.applicationContext, this);
        if (downloadDialog != null && (downloadDialog as BaseDialog).isShowing()) (downloadDialog as BaseDialog?)?.dismiss()
        super.onDetachedFromWindow()
    }

    /**
     * Opens the calendar app with the two flags if the package is installed. Otherwise it creates
     * and shows a download dialog, but only when none is already showing, so repeated taps do not
     * stack dialogs.
     */
    fun launchScheduleApp(flag1: Boolean, flag2: Boolean) {
        if (HomeModePackages.isPackageInstalled(context, "com.samsung.android.calendar"))
            UiUtils.openCalendar(context, flag1, flag2)
        else if (downloadDialog == null || !(downloadDialog as BaseDialog).isShowing()) {
            downloadDialog =
                DialogFactory.createDialog(
                    context,
                    "CalendarDownload"
                ).apply {
                    listener = DialogCallback(3, this@CalendarBaseView)
                    show()
                }
        }
    }
}
