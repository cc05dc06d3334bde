/*
 * Abstract FrameLayout base that adds the page environment and touch interceptor contracts. Only
 * the three-argument constructor exists, so subclasses must pass a style attribute.
 */
package ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.samsung.android.homemode.ui.interfaces.PageEnvironment
import com.samsung.android.homemode.ui.interfaces.TouchInterceptor

abstract class HomeFrameLayout : FrameLayout, PageEnvironment, TouchInterceptor {
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Returns the view's own context.
     */
    override fun getEnvironmentContext(): Context = this.context
}
