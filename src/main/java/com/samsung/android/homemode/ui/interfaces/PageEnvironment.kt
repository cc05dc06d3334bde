/*
 * Supplies a Context to pages; the theme and layer callbacks default to doing nothing.
 */
package com.samsung.android.homemode.ui.interfaces

import android.content.Context
import android.content.res.Resources

interface PageEnvironment {
    fun getEnvironmentContext(): Context
    fun applyTheme(theme: Resources.Theme) {
    }

    fun onLayerChanged(layer: Int) {
    }
}
