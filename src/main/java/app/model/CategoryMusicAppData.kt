/*
 * Holds a music app's package name, app name and optional icon.
 */
package app.model

import android.graphics.drawable.Drawable

data class CategoryMusicAppData(
    val packageName: String?,
    val appName: String,
    val appIcon: Drawable?
)
