package common

import android.graphics.drawable.Animatable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Interpolator
import app.log.HomeModeLog
import app.settings.ActionRunner

/**
 * The normal memo command: while started, the memo view jumps to a new place in its container
 * every 20 s (ActionRunner kind 17 does one jump, fading out and in when animations are on, and
 * posts itself again).
 */
class AnimationTargets(val container: View, val view: View, val interpolator: Interpolator) : Animatable {
    val handler = Handler(Looper.getMainLooper())
    val runnable = ActionRunner(17, this)
    private var running = false

    override fun start() {
        HomeModeLog.logDebug("NormalCommand", "start")
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, 20000L)
        running = true
    }

    override fun stop() {
        HomeModeLog.logDebug("NormalCommand", "stop")
        handler.removeCallbacks(runnable)
        running = false
    }

    override fun isRunning(): Boolean = running
}
