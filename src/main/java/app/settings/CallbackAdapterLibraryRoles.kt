package app.settings

import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import androidx.core.os.CancellationSignal
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.fragment.app.FragmentKt
import androidx.fragment.app.FragmentResultListener
import androidx.fragment.app.SpecialEffectsController
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.navigation.NavigationView
import functions.BinaryFunction

/**
 * The roles R8 merged into [CallbackAdapter] that are copies of androidx core/fragment and material
 * internals (their synthetic lambdas: accessibility command, commit-content, fragment result,
 * operation cancel, canvas operation). No app code uses them, and the served libraries keep their
 * own; kept here out of the build.
 */
class CallbackAdapterLibraryRoles(val kind: Int, val target: Any) : InputConnectionCompat.OnCommitContentListener, FragmentResultListener, CancellationSignal.OnCancelListener, AccessibilityViewCommand, CanvasCompat.CanvasOperation {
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
}
