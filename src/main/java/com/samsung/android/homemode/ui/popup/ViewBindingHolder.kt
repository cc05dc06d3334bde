/*
 * Wraps a MultiTypeHolder; its toString replaces the generated data-class text.
 */
package com.samsung.android.homemode.ui.popup

import app.dispatch.MultiTypeHolder

data class ViewBindingHolder(val binding: MultiTypeHolder) {
    override fun toString(): String = "ViewHolder(viewBinding=$binding)"
}
