/*
 * Holds one icon request's inputs, passed unchanged to every loader in a chain.
 */
package com.samsung.android.homemode.ui.imageloader

import android.content.Context
import android.widget.ImageView

data class LoaderParameter(
    val network: String,
    val local: String,
    val context: Context,
    val lastUpdateDate: String,
    val defaultResId: Int,
    val type: String,
    val view: ImageView,
)
