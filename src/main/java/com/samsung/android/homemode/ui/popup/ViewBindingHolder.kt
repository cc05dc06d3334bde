package com.samsung.android.homemode.ui.popup

import popupbinding.PopupItemBinding

data class ViewBindingHolder(val binding: PopupItemBinding) {
    /**
     * Prints the wrapped binding under the label "ViewHolder".
     */
    override fun toString(): String = "ViewHolder(viewBinding=$binding)"
}
