/*
 * A single DialogListener serves six owner types, with kind fixing the cast of target. On result,
 * each kind nulls the dialog field its owner keeps, which lets that owner open a fresh dialog
 * later. On cancel, kinds 3, 4 and the default differ only in the view type whose context is used;
 * all run a RunnableTask of kind 13 with the same string argument.
 */
package app.settings

import calendar.widget.CalendarBaseView
import calendar.widget.SequentialType1CalendarLayout
import com.samsung.android.homemode.ui.activity.setting.AboutHomeModeActivity
import com.samsung.android.homemode.ui.dialog.BaseDialog
import com.samsung.android.homemode.ui.dialog.DialogListener
import com.samsung.android.homemode.ui.utils.runWithKeyguardDismissed
import update.MobileDataHelper
import app.schedule.widget.BaseScheduleView

/** Dialog listener shared by several owners; [kind] selects how [target] is handled. */
class DialogCallback(
    val kind: Int,
    val target: Any
) : DialogListener {
    /**
     * On cancel, kind 0 restarts the hide delay, kinds 1 and 2 allow mobile data for the update
     * check, and every other kind runs the same task with the keyguard dismissed, from the
     * target's context.
     */
    override fun onDialogCancelled(dialog: BaseDialog) {
        when (kind) {
            0 -> run {
                (target as ClearDataFragment).apply {
                    // Removing before posting keeps at most one pending run, so repeated cancels
                    // just push it back by 500 ms.
                    handler2.removeCallbacks(hideRunnable)
                    handler2.postDelayed(hideRunnable, 500)
                }
            }
            1 -> run {
                // Uses the activity of the listener's owner fragment; requireActivity throws if
                // that fragment is detached.
                MobileDataHelper.getInstance().requestPermission((target as SettingsChangeListener).owner.requireActivity())
            }
            2 -> run {
                MobileDataHelper.getInstance().requestPermission(target as AboutHomeModeActivity)
            }
            3 -> run {
                (target as CalendarBaseView).context.apply {
                    runWithKeyguardDismissed(
                        this,
                        RunnableTask(
                            13,
                            this,
                            "com.samsung.android.calendar"
                        )
                    )
                }
            }
            4 -> run {
                (target as SequentialType1CalendarLayout).context.apply {
                    runWithKeyguardDismissed(
                        this,
                        RunnableTask(
                            13,
                            this,
                            "com.samsung.android.calendar"
                        )
                    )
                }
            }
            else -> run {
                (target as BaseScheduleView).context.apply {
                    runWithKeyguardDismissed(
                        this,
                        RunnableTask(
                            13,
                            this,
                            "com.samsung.android.calendar"
                        )
                    )
                }
            }
        }
    }

    /**
     * Clearing these references matters because owners such as ClearDataFragment test them before
     * opening another dialog.
     */
    override fun onDialogResult(dialog: BaseDialog, isConfirmed: Boolean) {
        when (kind) {
            0 -> run {
                (target as ClearDataFragment).dialog2 = null
            }
            1 -> run {
                (target as SettingsChangeListener).run {
                    // Kind 1 clears the dialog reference on the owner fragment rather than on the
                    // listener itself.
                    owner.activeDialog = null
                }
            }
            2 -> run {
                (target as AboutHomeModeActivity).dialog = null
            }
            3 -> run {
                (target as CalendarBaseView).downloadDialog = null
            }
            4 -> run {
                (target as SequentialType1CalendarLayout).dialog = null
            }
            else -> run {
                (target as BaseScheduleView).downloadDialog = null
            }
        }
    }
}
