package app.settings

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroupAdapter
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Opens the app's screens in a test as Android would (the intent resolved through the package
 * manager, the activity created in a context tied to the display, started and resumed) and ends
 * them after the test, so that what they registered in process-wide singletons does not outlive
 * it; and finds a preference's row on screen, to tap it as the user does.
 */
object Screens {
    private val opened = ArrayList<ActivityController<Activity>>()

    fun open(intent: Intent): Activity {
        System.setProperty("robolectric.createActivityContexts", "true")
        // Frames come with the clock, as in Launcher: the board animates without end.
        ShadowChoreographer.setPaused(true)
        val info = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!.activityInfo
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(info.name) as Class<Activity>
        val controller = Robolectric.buildActivity(type, Intent(intent).setComponent(ComponentName(info.packageName, info.name)))
        opened.add(controller)
        controller.setup()
        idle()
        return controller.get()
    }

    /** Opens the screen that the app last asked Android to start. */
    fun openStarted(): Activity = open(started()!!)

    fun started(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    fun closeAll() {
        for (controller in opened.reversed()) {
            if (!controller.get().isDestroyed) controller.pause().stop().destroy()
        }
        opened.clear()
    }

    fun idle() = ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)

    /** Runs the main looper until [done]: work handed to a background thread posts back to it. */
    fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idle()
        }
    }

    fun preferences(activity: Activity): PreferenceFragmentCompat =
        (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<PreferenceFragmentCompat>().single()

    /** The row of the preference [key], scrolled into view. */
    fun row(screen: PreferenceFragmentCompat, key: String): View {
        val list = screen.listView
        val position = (list.adapter as PreferenceGroupAdapter).getPreferenceAdapterPosition(key)
        list.scrollToPosition(position)
        idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Taps the switch in the row of [key] (rows that open a screen toggle only by their switch). */
    fun tapSwitch(screen: PreferenceFragmentCompat, key: String) {
        row(screen, key).findViewById<View>(androidx.preference.R.id.switchWidget)!!.performClick()
        idle()
    }

    fun tap(screen: PreferenceFragmentCompat, key: String) {
        row(screen, key).performClick()
        idle()
    }

    fun views(view: View): List<View> =
        listOf(view) + if (view is android.view.ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** A finger put down on [root] at the first of [points], moved through them a frame apart and lifted. */
    fun drag(root: View, points: List<Pair<Float, Float>>) {
        val down = android.os.SystemClock.uptimeMillis()
        points.forEachIndexed { i, (x, y) ->
            val action = if (i == 0) android.view.MotionEvent.ACTION_DOWN else if (i == points.lastIndex) android.view.MotionEvent.ACTION_UP else android.view.MotionEvent.ACTION_MOVE
            android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, x, y, 0).also { root.dispatchTouchEvent(it) }.recycle()
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    }

    /** Flips the switch of a screen's main switch bar (the row of [key]). */
    fun tapMainSwitch(screen: PreferenceFragmentCompat, key: String) {
        views(row(screen, key)).filterIsInstance<androidx.appcompat.widget.SwitchCompat>().single().performClick()
        idle()
    }

    /** The clock moves on [minutes]; the board's alarms re-arm from a background thread. */
    fun minutesPass(minutes: Long) {
        ShadowLooper.idleMainLooper(minutes, TimeUnit.MINUTES)
        Thread.sleep(300)
        idle()
    }

    /** The texts that the window of [activity] shows. */
    fun texts(activity: Activity): List<String> =
        views(activity.window.decorView).filter { it.isShown }.filterIsInstance<android.widget.TextView>().map { it.text.toString() }
}
