package com.samsung.android.homemode.infra.glide

import com.airbnb.lottie.LottieAnimationView

class AnimationStarter(

    private val view: LottieAnimationView,
    private val type: Int

) : Runnable {

    override fun run() {
        // Every type value, TYPE_START included, ends in the same playAnimation() call.
        when (type) {
            TYPE_START -> view.playAnimation()
            else -> view.playAnimation()
        }
    }

    companion object {
        private const val TYPE_START = 0
    }
}
