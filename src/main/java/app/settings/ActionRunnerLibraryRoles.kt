/*
 * Runs one of several library callbacks, chosen by an integer code and given the payload stored at
 * construction. run reads the code once and casts the payload to the type that branch expects. For
 * most codes it then passes the payload to a static member of that class. The object holds no
 * other state, so running it again repeats the same call.
 */
package app.settings

import androidx.core.util.Consumer
import androidx.fragment.app.DefaultSpecialEffectsController
import androidx.fragment.app.Fragment
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.window.area.WindowAreaControllerImpl
import androidx.window.area.WindowAreaPresentationSessionCallback
import androidx.window.area.WindowAreaSessionCallback
import androidx.window.layout.adapter.extensions.ExtensionWindowBackendApi0
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.motion.MaterialBackOrchestrator

/**
 * Codes 2 to 10 that R8 merged into [ActionRunner]: copies of androidx fragment/lifecycle/window
 * and material internals (their synthetic lambda bodies). No app code posts these codes, and the
 * served libraries keep their own; kept here out of the build.
 */
class ActionRunnerLibraryRoles(val code: Int, val payload: Any) : Runnable {
    override fun run() {
        val kind = code
        val target = payload
        // Codes outside 2 to 10 match no branch, and run returns without doing anything. A payload
        // of the wrong type for a matched code makes its cast throw ClassCastException.
        when (kind) {
            2 -> {
                DefaultSpecialEffectsController.g(target as ArrayList<*>)
            }
            3 -> {
                Fragment.a(target as Fragment)
            }
            4 -> {
                ProcessLifecycleOwner.a(target as ProcessLifecycleOwner)
            }
            5 -> {
                WindowAreaControllerImpl.b(target as WindowAreaPresentationSessionCallback)
            }
            6 -> {
                WindowAreaControllerImpl.a(target as WindowAreaSessionCallback)
            }
            7 -> {
                WindowAreaControllerImpl.RearDisplaySessionConsumer.b(target as WindowAreaControllerImpl.RearDisplaySessionConsumer)
            }
            8 -> {
                ExtensionWindowBackendApi0.a(target as Consumer<*>)
            }
            9 -> {
                CarouselLayoutManager.a(target as CarouselLayoutManager)
            }
            // Code 10 is the only branch that calls an instance method on the payload instead of
            // handing it to a static member.
            10 -> {
                (target as MaterialBackOrchestrator).startListeningForBackCallbacksWithPriorityOverlay()
            }
        }
    }
}
