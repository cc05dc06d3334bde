/*
 * Shows a title plus an optional badge. showBadge records the request so it survives until the
 * views exist. setBadgeText updates the badge view when bound. Otherwise it only sets the flag,
 * and the next onBindViewHolder shows the badge.
 */
package com.samsung.android.homemode.ui.fragment.preference

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import app.resources.Strings
import app.resources.ViewIds

class BadgePreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Preference(context, attrs) {

    private var badgeView: TextView? = null
    private var showBadge = false

    fun setBadgeText(text: String) {
        if (text.isNotEmpty()) {
            badgeView?.apply {
                this.text = text
                visibility = View.VISIBLE
                showBadge = true
            } ?: run {
                // Before the first bind only the flag is kept; the text passed here is dropped.
                showBadge = true
            }
        } else {
            badgeView?.visibility = View.GONE
            showBadge = false
        }
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        holder.itemView.requireViewById<TextView>(ViewIds.title).text = title
        badgeView = holder.itemView.findViewById<TextView>(ViewIds.badge)

        // A rebind always shows the badge_text resource, so any custom text from setBadgeText is
        // replaced.
        if (showBadge) {
            val badgeText = context.getString(Strings.badge_text)
            setBadgeText(badgeText)
        }
    }
}
