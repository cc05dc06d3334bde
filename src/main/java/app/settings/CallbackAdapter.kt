package app.settings

import analytics.AppUtils
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.SeslAbsSeekBar
import androidx.appcompat.widget.SeslSeekBar
import androidx.core.os.CancellationSignal
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.fragment.app.FragmentKt
import androidx.fragment.app.FragmentResultListener
import androidx.fragment.app.SpecialEffectsController
import ui.widget.AnimationController
import callbacks.ActionCallbacks
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.navigation.NavigationView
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
import functions.BinaryFunction
import memo.ColorBrushView
import app.settings2.DailyBoardSettings
import app.settings2.PrefRepository

/** Shared callback object; [kind] selects what [target] is and which action runs. */
class CallbackAdapter(val kind: Int, val target: Any) : ActivityResultCallback<Any?>, InputConnectionCompat.OnCommitContentListener, FragmentResultListener, CancellationSignal.OnCancelListener, AccessibilityViewCommand, CanvasCompat.CanvasOperation, AnimationController, ActionCallbacks {
    /**
     * Kind 10 expects a ListPopupWindowBase. Any other kind must be a PopupWindowBase.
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

    override fun accept(resultValue: Any?) {
        val bitmap = resultValue as Bitmap?
        (target as ColorBrushView).run {
            val animator = imageView.animator
            // The image is only swapped while the view's animator is running
            if (animator != null && animator.isRunning) {
                // isLongPressDetected stays true only while the image is swapped, and is reset
                // right afterwards.
                isLongPressDetected = true
                imageView.strokes.clear()
                imageView.setImageBitmap(bitmap)
                imageView.invalidate()
                // This runs after the new bitmap is shown and before cachedBitmap is overwritten
                // with it.
                imageView.recycleBitmap()
                imageView.cachedBitmap = bitmap
                isLongPressDetected = false
            }
        }
    }

    override fun onActivityResult(result: Any?) {
        when (kind) {
            0 -> run {
                val fragment = target as DarkModePreferenceFragment
                val context = fragment.requireContext()
                // Both permission group 102 and system location must be on. Otherwise the fragment
                // is refreshed with the stored night-theme activation type.
                if (PermissionGroupMgr.hasPermissions(context, 102) && DeviceUtils.isLocationEnabled(context)) {
                    fragment.onLocationReady()
                } else {
                    fragment.updateNightThemeType(DailyBoardSettings.getNightThemeActivateType())
                }
            }
            else -> run {
                // Only the map's keys are used. Each non-empty key is stored as true under
                // DefaultPrefs, and an empty map writes nothing.
                val grantResults = result as Map<*, *>
                for (entry in grantResults.entries) {
                    val key = entry.key as String
                    if (key.length > 0) {
                        PrefRepository.sharedPref.putBoolean("DefaultPrefs", key, true)
                    }
                }
            }
        }
    }

    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        return BottomSheetDragHandleView.a(target as BottomSheetDragHandleView, view, arguments)
    }

    override fun onCancel() {
        SpecialEffectsController.Operation.a(target as SpecialEffectsController.Operation)
    }

    override fun onCommitContent(
        inputContentInfo: InputContentInfoCompat,
        flags: Int,
        opts: Bundle?
    ): Boolean {
        return InputConnectionCompat.a(target as View, inputContentInfo, flags, opts)
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        FragmentKt.a(target as BinaryFunction, requestKey, result)
    }

    /**
     * Kind 6 expects a MaskableFrameLayout. Any other kind expects a NavigationView.
     */
    override fun run(canvas: Canvas) {
        when (kind) {
            6 -> run {
                MaskableFrameLayout.b(target as MaskableFrameLayout, canvas)
            }
            else -> run {
                NavigationView.a(target as NavigationView, canvas)
            }
        }
    }

    /**
     * Kind 14 is the date layout and kind 16 the calendar layout. Any other kind must be the
     * weather layout.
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

    fun syncProgress() {
        val seekBar: SeslAbsSeekBar = target as SeslSeekBar
        val brightnessManager = BrightnessMgrHolder.instance
        // The progress value is the brightness offset counted in steps. For example, (0.55 - 0.05)
        // / 0.01 = 50, so the progress is 50.
        seekBar.setProgress(
            Math.round((brightnessManager.windowBrightness() - brightnessManager.minScreenBrightness) / brightnessManager.brightnessStep)
        )
    }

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
