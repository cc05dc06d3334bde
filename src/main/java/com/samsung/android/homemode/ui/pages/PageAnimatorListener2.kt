/*
 * Serves several animations through one AnimatorListenerAdapter, choosing its behaviour by kind.
 * The meaning of target and payload depends on kind, and each callback casts them to the types
 * that kind expects. The SceneAdapter constructor always yields kind 3, and the other constructor
 * takes the kind from its caller.
 */
package com.samsung.android.homemode.ui.pages

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.view.View
import android.view.ViewGroup
import clock.ClockNumberListener
import com.samsung.android.homemode.ui.interfaces.PageEnvironment
import com.samsung.android.homemode.ui.widget.nightclock.ClockNumberLayer
import app.settings.RunnableTask
import app.log.HomeModeLog
import app.bratelor.device.SceneAdapter
import app.bratelor.device.SceneViewHolder

// kind 0: page switch in DailyInfoPageLayout, 1: SequentiallyPageType3Layout restart,
// 2: clock number animation, 3: scene execution result
class PageAnimatorListener2 : AnimatorListenerAdapter {
    val kind: Int
    val target: Any
    val payload: Any

    constructor(adapter: SceneAdapter, holder: SceneViewHolder) {
        this.kind = 3
        this.target = holder
        this.payload = adapter
    }

    /**
     * The caller must pass a payload that matches kind: the outgoing view for 0, an AnimatorSet
     * for 1, a ClockNumberListener for 2.
     */
    constructor(owner: ViewGroup, kind: Int, payload: Any) {
        this.kind = kind
        this.target = owner
        this.payload = payload
    }

    override fun onAnimationStart(animator: Animator) {
        when (kind) {
            0 -> {
                super.onAnimationStart(animator)
                val layout: DailyInfoPageLayout = target as DailyInfoPageLayout
                val frontView: View? = layout.frontView
                if (frontView != null) {
                    (frontView as PageEnvironment).applyTheme(
                        layout.getContext()
                            .getTheme()
                    )
                    // The incoming child is raised and shown as soon as the fade begins, so it is
                    // drawn above the outgoing child while it fades in.
                    frontView.bringToFront()
                    frontView.visibility = View.VISIBLE
                    // Activation only happens while the layout is on screen, the same rule as the
                    // non-animated path in changeLayout.
                    if (layout.isShown) {
                        frontView.isActivated = true
                    }
                }
            }

            else -> super.onAnimationStart(animator)
        }
    }

    override fun onAnimationEnd(animator: Animator) {
        when (kind) {
            0 -> {
                // Also runs when the set is cancelled, so the outgoing child is deactivated and
                // hidden however the switch stops.
                super.onAnimationEnd(animator)
                (payload as View).isActivated = false
                payload.visibility = View.GONE
            }

            1 -> {
                super.onAnimationEnd(animator)
                HomeModeLog.logInfo("SequentiallyPageType3Layout", "animatorSet onAnimationEnd")
                val layout: SequentialType3Page = target as SequentialType3Page
                val isActivated: Boolean = layout.isActivated
                val runnableTask: RunnableTask =
                    RunnableTask(11, layout, this.payload as AnimatorSet)
                // Posts a task holding the finished set, delayed 500 ms while the layout is
                // activated and with no delay otherwise.
                layout.postDelayed(runnableTask, if (isActivated) 500 else 0)
            }

            2 -> {
                // The listener is removed both on end and on cancel, so it is detached however the
                // clock animation stops.
                super.onAnimationEnd(animator)
                (target as ClockNumberLayer).listeners.remove(
                    (payload as ClockNumberListener)
                )
            }

            else -> {
                // Kind 3: after the scene result animation ends, the adapter resets the holder and
                // the info area accepts clicks again.
                super.onAnimationEnd(animator)
                HomeModeLog.logDebug("BrateLorSceneAdapter", "runResultWithAnimation onAnimationEnd")
                (payload as SceneAdapter).initExecuteWithAnimation(target as SceneViewHolder)
                target.infoLayout.isClickable = true
            }
        }
    }

    override fun onAnimationCancel(animator: Animator) {
        when (kind) {
            2 -> {
                super.onAnimationCancel(animator)
                (target as ClockNumberLayer).listeners.remove(
                    (payload as ClockNumberListener)
                )
            }

            else -> super.onAnimationCancel(animator)
        }
    }
}
