/*
 * Glide target that puts a loaded SceneComposition into a LottieAnimationView and plays only the
 * frame range of one scene. A load shows the placeholder as the view's background. A ready
 * resource clears that background, sets the composition, the frames and the repeat count for
 * sceneType, tags the view and posts an AnimationStarter. A failed load shows the error drawable,
 * and clearing removes the background.
 */
package com.samsung.android.homemode.infra.glide

import android.graphics.drawable.Drawable
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import app.log.HomeModeLog

class AnimatedIconTarget(

    private val iconView: LottieAnimationView,
    private val sceneType: String,
    private val iconUrl: String

) : CustomTarget<SceneComposition>() {

    override fun onResourceReady(resource: SceneComposition, transition: Transition<in SceneComposition>?) {
        iconView.background = null

        if (iconView.composition != resource.composition) {
            iconView.setComposition(resource.composition)
        }

        val sceneFrameData = resource.sceneFrames[sceneType]
        if (sceneFrameData != null) {
            val start = sceneFrameData.startFrame
            val end = sceneFrameData.endFrame
            // Either frame left at -1 by SceneComposition.parseScenes means the scene sets no
            // range, so the whole composition stays playable; for example, 10 and 40 limit
            // playback to frames 10 to 40 and start it at frame 10.
            if (start != -1 && end != -1) {
                iconView.setMinAndMaxFrame(start, end)
                iconView.setFrame(start)
            }
            iconView.repeatCount = sceneFrameData.loop
        } else {
            HomeModeLog.logInfo(TAG, "SceneFrameData is null")
        }

        iconView.tag = iconUrl + sceneType
        iconView.post(AnimationStarter(iconView, TYPE_START))
    }

    override fun onLoadStarted(placeholder: Drawable?) {
        iconView.clearAnimation()
        iconView.background = placeholder
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        HomeModeLog.logWarning(TAG, "onLoadFailed")
        iconView.clearAnimation()
        iconView.setImageDrawable(errorDrawable)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        iconView.clearAnimation()
        iconView.background = null
    }

    companion object {
        private const val TAG = "AnimatedIconTarget"
        private const val TYPE_START = 0
    }
}
