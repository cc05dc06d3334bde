package ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.StringRes
import com.bumptech.glide.c

abstract class BaseHomeView : HomeFrameLayout {
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    abstract fun initView()
    abstract fun updateView()
    abstract fun releaseView()
    /**
     * Defaults to available; subclasses override to report an unusable state.
     */
    open fun isViewAvailable(): Boolean {
        return true
    }

    @StringRes
    open fun getErrorStringID(): Int {
        // -1 means no error string by default.
        return -1
    }

    abstract fun skipAnimation(animationController: AnimationController)
    abstract fun playAnimation(animationController: AnimationController)

    open fun stopAnimation() {
    }

    /**
     * Plays the animation when allowed, otherwise takes the non-animated path.
     */
    fun startAnimation(controller: AnimationController) {
        // Subclasses must implement both paths; either may run.
        if (c.C()) {
            playAnimation(controller)
        } else {
            skipAnimation(controller)
        }
    }
}
