/*
 * Serves as the base for schedule views that hold the events now shown and rebuild them through
 * refreshEvents. Attaching registers the view with CalendarRepository and, for ACTION_TIME_TICK,
 * with DateTimeChangeManager, then refreshes and applies the theme. Detaching removes both
 * registrations and dismisses a download dialog that is still showing. onCalendarInfoChanged
 * always refreshes, while onMessage refreshes only once a shown event has ended, judged from
 * currentShowingEventList, which this class reads but never writes.
 */
package app.schedule.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.LinearLayout
import app.calendar.AppThemeListener
import app.calendar.CalendarRepository
import app.entity.calendar.ListItem
import app.log.HomeModeLog
import app.settings.DialogCallback
import app.system.HomeModePackages
import com.samsung.android.homemode.infra.manager.DateTimeChangeManager
import com.samsung.android.homemode.infra.manager.MessageLogger
import com.samsung.android.homemode.ui.dialog.BaseDialog
import com.samsung.android.homemode.ui.dialog.DialogFactory
import com.samsung.android.homemode.ui.dialog.DialogObserver
import com.samsung.android.homemode.ui.interfaces.PageEnvironment
import com.samsung.android.homemode.ui.interfaces.TouchInterceptor
import com.samsung.android.homemode.ui.utils.UiUtils
import java.util.ArrayList
import java.util.Calendar

abstract class BaseScheduleView(
    context: Context,
    attributeSet: AttributeSet?,
    val logTag: String,
) : LinearLayout(context, attributeSet), PageEnvironment, MessageLogger, AppThemeListener,
    TouchInterceptor {

    abstract fun refreshEvents()

    val currentShowingEventList = ArrayList<ListItem>()
    var changedListener: ScheduleChangeListener? = null
    /**
     * Kept so that a second request does not open another dialog while one is showing, and so that
     * detaching can dismiss it. It is cast to BaseDialog whenever it is checked, so any value
     * stored here must be a BaseDialog.
     */
    var downloadDialog: DialogObserver? = null

    override fun getEnvironmentContext(): Context {
        return context
    }

    fun setScheduleChangedListener(listener: ScheduleChangeListener?) {
        this.changedListener = listener
    }

    // Opens the calendar app when installed, otherwise offers to download it.
    fun checkCalendarOrDownload() {
        val calendarInstalled = HomeModePackages.isPackageInstalled(context, "com.samsung.android.calendar")
        if (calendarInstalled) {
            UiUtils.openCalendar(context, true, true)
        } else if (downloadDialog == null || !(downloadDialog as BaseDialog).isShowing()) {
            val dialog = DialogFactory.createDialog(context, "CalendarDownload")
            dialog.listener = DialogCallback(5, this@BaseScheduleView)
            dialog.show()
            downloadDialog = dialog
        }
    }


    // Refreshes once the time of a shown event has been reached.
    final override fun onMessage(message: String) {
        // Items whose itemType is 1 are never checked. The first other item whose endMillis has
        // been reached causes one refresh, then the loop stops.
        for (event in currentShowingEventList) {
            if (event.itemType != 1) {
                val now = Calendar.getInstance()
                // Milliseconds are zeroed, so the check against endMillis counts in whole seconds.
                now[Calendar.MILLISECOND] = 0
                if (now.timeInMillis >= event.endMillis) {
                    refreshEvents()
                    break
                }
            }
        }
    }

    final override fun onDayInfoChanged() {
    }

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        HomeModeLog.logInfo(logTag, "onAttachedToWindow()")
        // Both registrations use the same contexts as the removals in onDetachedFromWindow, so
        // each attach is balanced by one detach.
        CalendarRepository.registerObserver(context.applicationContext, this)
        DateTimeChangeManager.addObserver(context, this, Intent.ACTION_TIME_TICK)
        // Refreshing right after registering fills the shown list before any callback compares
        // against it, and applyTheme then styles the result with the current theme.
        refreshEvents()
        applyTheme(context.theme)
    }

    final override fun onDetachedFromWindow() {
        HomeModeLog.logInfo(logTag, "onDetachedFromWindow()")
        CalendarRepository.unregisterObserver(context.applicationContext, this)
        DateTimeChangeManager.removeObserver(context, this)
        // Only a dialog that is still showing is dismissed, and the check relies on downloadDialog
        // holding a BaseDialog.
        if (downloadDialog != null && (downloadDialog as BaseDialog).isShowing()) {
            (downloadDialog as BaseDialog?)?.dismiss()
        }
        super.onDetachedFromWindow()
    }

    final override fun onCalendarInfoChanged() {
        refreshEvents()
    }
}
