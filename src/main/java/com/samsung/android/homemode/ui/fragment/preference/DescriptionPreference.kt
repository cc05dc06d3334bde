package com.samsung.android.homemode.ui.fragment.preference

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceViewHolder
import app.resources.Layout
import app.resources.StyleableIds
import app.resources.ViewIds

/**
 * A category holding one IllustrationPreference child. The child shows the description text and
 * the optional illustrationSrc drawable.
 */
class DescriptionPreference(context: Context, attrs: AttributeSet?) : PreferenceCategory(context, attrs) {

    /**
     * use recycles the TypedArray, so the drawable is read once, here at construction.
     */
    private val illustrationPreference = context.obtainStyledAttributes(attrs, StyleableIds.DescriptionPreference).use {
        IllustrationPreference(context, attrs, it.getDrawable(
            StyleableIds.DescriptionPreference_illustrationSrc)
        )
    }

    init {
        // The vendor preference library's rounded subheader and item backgrounds
        // (seslSetSubheaderRoundedBackground, seslSetRoundedBg) are not in androidx Preference.
        illustrationPreference.title = title
        illustrationPreference.isSelectable = false
        illustrationPreference.isSingleLineTitle = false
        illustrationPreference.layoutResource = Layout.settings_item_description
        // The title is cleared after being copied to the child, so the text appears only once.
        title = null
    }

    override fun onAttached() {
        super.onAttached()
        // The child is added on attach and removed on detach, so reattaching never adds it twice.
        addPreference(illustrationPreference)
    }

    override fun onDetached() {
        removePreference(illustrationPreference)
        super.onDetached()
    }

    /**
     * Titles set by resource id go to the child only, as in init, so the text appears once.
     */
    override fun setTitle(title: Int) {
        illustrationPreference.setTitle(title)
    }

    /**
     * 显示描述文字和插图的[Preference]，插图只在首次绑定时设置
     */
    private class IllustrationPreference(context: Context, attrs: AttributeSet?, private val illustration: Drawable?)
        : Preference(context, attrs) {
        /**
         * This is set on the first bind even without an illustration, so the image setup runs at
         * most once per instance.
         */
        private var illustrationBound = false

        override fun onBindViewHolder(holder: PreferenceViewHolder) {
            super.onBindViewHolder(holder)
            if (illustrationBound) {
                return
            }
            illustration?.let {
                val view = holder.itemView.requireViewById<ImageView>(ViewIds.illustration)
                // Rounded corners in the settings background colour need the vendor's
                // View.semSetRoundedCorners / semSetRoundedCornerColor, which the platform lacks.
                view.setImageDrawable(it)
                // The image is made visible only when a drawable exists. Otherwise the layout's
                // own visibility stays.
                view.visibility = View.VISIBLE
            }
            illustrationBound = true
        }
    }
}
