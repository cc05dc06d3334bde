package com.samsung.android.homemode.ui.fragment.preference

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.samsung.android.homemode.ui.view.TextSizeLimitedTextView
import app.resources.Layout
import app.resources.Strings
import app.resources.ViewIds

class UpdateTipCardPreference(context: Context, attrs: AttributeSet?) :
    Preference(context, attrs), View.OnClickListener {
    /**
     * Views are wired on the first bind of this instance, and again whenever a different
     * holder's view is passed.
     */
    private var tipBound = false
    private var boundItemView: View? = null

    init {
        layoutResource = Layout.daily_board_update_card
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        if (!tipBound || boundItemView !== holder.itemView) {
            tipBound = true
            boundItemView = holder.itemView
            // The body text is the new-version message, filled in with the app name.
            val updateString = context.getString(
                Strings.new_version_available, context.getString(
                    Strings.app_name
                )
            )
            val tipView = holder.itemView
            val updateText = tipView.requireViewById<TextSizeLimitedTextView>(ViewIds.update_card_body_text)
            updateText.text = updateString
            val updateButton =
                tipView.requireViewById<TextSizeLimitedTextView>(
                    ViewIds.update_card_update_btn
                )
            updateButton.setOnClickListener(this)
            val closeButton =
                tipView.requireViewById<ImageButton>(ViewIds.update_card_close_btn)
            closeButton.setOnClickListener(this)
            // The card's rounded corners in the settings background colour need the vendor's
            // View.semSetRoundedCorners / semSetRoundedCornerColor, which the platform lacks, so
            // update_card_layout keeps square corners.
        }
    }

    /**
     * The update and close buttons both route here. The clicked view id is put into extras under
     * "view_id" before the click listener runs, so the listener can tell them apart.
     */
    override fun onClick(view: View) {
        extras.putInt("view_id", view.id)
        onPreferenceClickListener?.onPreferenceClick(this)
    }

    companion object {
        const val SEM_ROUNDED_CORNER_ALL: Int = 15
    }
}
