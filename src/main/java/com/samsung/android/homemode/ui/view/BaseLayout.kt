/*
 * Frame layout that serves as a PageEnvironment: it forwards orientation and theme changes to its
 * direct children that also implement PageEnvironment, and reports its own context as the
 * environment context.
 */
package com.samsung.android.homemode.ui.view

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.core.view.children

import com.samsung.android.homemode.ui.interfaces.PageEnvironment

open class BaseLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), PageEnvironment {

    override fun onLayerChanged(orientation: Int) {
        // Deeper descendants are reached only through children that forward in turn.
        children.filterIsInstance<PageEnvironment>().forEach {
            it.onLayerChanged(orientation)
        }
    }

    override fun applyTheme(theme: Resources.Theme) {
        children.filterIsInstance<PageEnvironment>().forEach {
            it.applyTheme(theme)
        }
    }

    override fun getEnvironmentContext(): Context {
        return context
    }

}
