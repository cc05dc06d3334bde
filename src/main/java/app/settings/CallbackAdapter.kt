/*
 * Lets one class serve as an activity-result callback, an RxJava consumer and an animation
 * controller, so one object can be handed to several APIs. The constructor's kind picks which type
 * target is cast to and which branch runs, so kind and target must be paired correctly or the cast
 * throws ClassCastException. The branches dismiss popups, handle permission or activity results,
 * start hide animators, sync a seek bar to window brightness, and refresh schedule layouts. The
 * accept and syncProgress methods ignore kind and always use one fixed target type.
 */
package app.settings

import analytics.AppUtils
import android.graphics.Bitmap
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.SeslAbsSeekBar
import androidx.appcompat.widget.SeslSeekBar
import app.callback.LiveMemoProperty
import io.reactivex.functions.Consumer
import ui.widget.AnimationController
import com.samsung.android.homemode.infra.manager.BrightnessMgrHolder
import com.samsung.android.homemode.infra.manager.PermissionGroupMgr
import com.samsung.android.homemode.infra.utils.DeviceUtils
import com.samsung.android.homemode.ui.popup.ListPopupWindowBase
import com.samsung.android.homemode.ui.popup.PopupWindowBase
import com.samsung.android.homemode.ui.widget.calendar.SequentialType4CalendarLayout
import com.samsung.android.homemode.ui.widget.clock.SequentialType4DateLayout
import com.samsung.android.homemode.ui.widget.schedule.AllOnOneMonthlyScheduleLayout
import com.samsung.android.homemode.ui.widget.schedule.SequentialType2ScheduleWidget
import com.samsung.android.homemode.ui.widget.weather.SequentialType4WeatherLayout
import app.settings2.DailyBoardSettings
import app.settings2.PrefRepository

/**
 * Shared callback object; [kind] selects what [target] is and which action runs. Its library roles
 * (copies of androidx/material internals) are in CallbackAdapterLibraryRoles.
 */
class CallbackAdapter(val kind: Int, val target: Any) : ActivityResultCallback<Any?>, AnimationController, Consumer<Any?> {
    /**
     * Kind 10 expects a ListPopupWindowBase, and every other kind expects a PopupWindowBase;
     * either way the popup is dismissed.
     */
    fun doAction() {
        when (kind) {
            10 -> run {
                (target as ListPopupWindowBase).dismiss()
            }
            else -> run {
                (target as PopupWindowBase).dismiss()
            }
        }
    }

    /**
     * Ignores kind: target must always be a LiveMemoProperty, whatever the adapter was built with.
     */
    override fun accept(resultValue: Any?) {
        // The nullable cast lets a null result through, so a null bitmap gets set and cached,
        // while any other non-Bitmap value throws.
        val bitmap = resultValue as Bitmap?
        (target as LiveMemoProperty).run {
            val animator = view.animator
            // The image is only swapped while the view's animator is running
            if (animator != null && animator.isRunning) {
                // loadScheduled stays true only while the image is swapped, and is reset right
                // afterwards.
                loadScheduled = true
                // Strokes are cleared first, then the new bitmap is set and the view invalidated.
                view.strokes.clear()
                view.setImageBitmap(bitmap)
                view.invalidate()
                // recycleBitmap runs while cachedBitmap still holds the previous value, and only
                // afterwards is the new bitmap stored.
                view.recycleBitmap()
                view.cachedBitmap = bitmap
                loadScheduled = false
            }
        }
    }

    override fun onActivityResult(result: Any?) {
        when (kind) {
            0 -> run {
                val fragment = target as DarkModePreferenceFragment
                val context = fragment.requireContext()
                // Both conditions must hold: permission group 102 granted and location services
                // on. Otherwise the stored night-theme type is selected again.
                if (PermissionGroupMgr.isGranted(context, 102) && DeviceUtils.isLocationEnabled(context)) {
                    fragment.postDelayedRecheck()
                } else {
                    // The !! throws NullPointerException if no activation type is stored.
                    fragment.selectDarkModeType(DailyBoardSettings.getNightThemeActivateType()!!)
                }
            }
            else -> run {
                // Any kind other than 0 treats the result as a map keyed by name; values are never
                // read.
                val grantResults = result as Map<*, *>
                for (entry in grantResults.entries) {
                    val key = entry.key as String
                    // Empty keys are skipped. For example, {"a": false, "": true} stores only "a"
                    // as true, because the value is ignored.
                    if (key.length > 0) {
                        PrefRepository.sharedPref.putBoolean("DefaultPrefs", key, true)
                    }
                }
            }
        }
    }

    /**
     * Kind 14 hides the date layout, kind 16 the calendar layout, and any other kind the weather
     * layout.
     */
    override fun startHideAnimation() {
        when (kind) {
            14 -> run {
                (target as SequentialType4DateLayout).hideAnimator.start()
            }
            16 -> run {
                (target as SequentialType4CalendarLayout).hideAnimator.start()
            }
            else -> run {
                (target as SequentialType4WeatherLayout).hideAnimator.start()
            }
        }
    }

    /**
     * Ignores kind. Progress is the number of brightness steps above the minimum, rounded; e.g.
     * brightness 0.55, minimum 0.1 and step 0.1 give 4.5, which rounds to 5.
     */
    fun syncProgress() {
        val seekBar: SeslAbsSeekBar = target as SeslSeekBar
        val brightnessManager = BrightnessMgrHolder.instance
        seekBar.setProgress(
            Math.round((brightnessManager.getWindowBrightness() - brightnessManager.minScreenBrightness) / brightnessManager.brightnessStep)
        )
    }

    /**
     * Kind 18 uses the monthly schedule layout and any other kind the type-2 widget. Both check
     * the calendar or start a download, then log their own event pair.
     */
    fun logAndRefresh() {
        when (kind) {
            18 -> run {
                (target as AllOnOneMonthlyScheduleLayout).apply {
                    checkCalendarOrDownload()
                    AppUtils.insertSALog("104", "1015")
                }
            }
            else -> run {
                (target as SequentialType2ScheduleWidget).apply {
                    checkCalendarOrDownload()
                    AppUtils.insertSALog("102", "1013")
                }
            }
        }
    }
}
