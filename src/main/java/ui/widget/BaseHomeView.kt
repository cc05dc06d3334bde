/*
 * Abstract home-screen view that subclasses complete with refresh, stop, start2 and static and
 * animated loading. load chooses between the two loading methods on every call, and isSupported,
 * getErrorStringID and reset have defaults that subclasses may override.
 */
package ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.StringRes
import com.bumptech.glide.c

abstract class BaseHomeView : HomeFrameLayout {
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    abstract fun refresh()
    abstract fun stop()
    abstract fun start2()
    open fun isSupported(): Boolean {
        return true
    }

    @StringRes
    open fun getErrorStringID(): Int {
        // By default -1 is returned; subclasses that show an error message return a string
        // resource ID instead.
        return -1
    }

    abstract fun loadStatic(listener: AnimationController)
    abstract fun loadAnimated(listener: AnimationController)

    open fun reset() {
    }

    /**
     * Plays the animation when allowed, otherwise takes the non-animated path.
     */
    fun load(controller: AnimationController) {
        if (c.isAnimationEnabled()) {
            loadAnimated(controller)
        } else {
            loadStatic(controller)
        }
    }
}
