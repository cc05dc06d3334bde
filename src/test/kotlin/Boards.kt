import android.app.Activity
import android.service.dreams.DreamService
import android.view.Window
import androidx.test.platform.app.InstrumentationRegistry

/**
 * Boards started by a test through Launcher, ended after it as Android ends them (the activity
 * paused, stopped and destroyed, the dream destroyed) and their windows removed, so that what they
 * registered in the process-wide singletons (LocalBroadcastManager, DateTimeChangeManager, the
 * preference listeners) does not outlive the test and answer the next test's broadcasts.
 */
object Boards {
    private val started = ArrayList<Window>()

    fun start(component: String): Window = Launcher.start(component)!!.also { started.add(it) }

    /** A window that a start handed on to (Launcher.follow), ended with the others. */
    fun track(window: Window?): Window = window!!.also { if (it !in started) started.add(it) }

    fun endAll() {
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        for (window in started.reversed()) {
            val dream = window.callback as? DreamService
            if (dream != null) {
                dream.onDestroy()
            } else {
                val activity = window.context as Activity
                instrumentation.callActivityOnPause(activity)
                instrumentation.callActivityOnStop(activity)
                instrumentation.callActivityOnDestroy(activity)
            }
            if (window.decorView.isAttachedToWindow) window.windowManager.removeViewImmediate(window.decorView)
        }
        started.clear()
    }
}
