/*
 * Renders each row of a popup list as a text label with a check icon, drawing the row at
 * mSelectedPosition in a heavier typeface, a highlight color and a visible tinted check. getView
 * inflates the row layout only when no recycled view is given and stores its holder in the root's
 * tag. On reuse it reads the holder back from the tag, so every row goes through the same styling
 * step.
 */
package com.samsung.android.homemode.ui.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.dispatch.MultiTypeHolder
import app.resources.ColorIds
import app.resources.Layout
import app.resources.ViewIds
import com.samsung.android.homemode.ui.utils.TypefaceCache

internal class PopupWindowArrayAdapter(context: Context, resource: Int, textViewResourceId: Int, objects: List<out Any>) :
    ArrayAdapter<Any?>(context, resource, textViewResourceId, objects) {
    /**
     * Index of the highlighted row. It starts at 0, so the first item shows as selected until a
     * caller changes it, and a change shows only when getView runs again.
     */
    var mSelectedPosition: Int = 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val viewHolder: ViewBindingHolder
        val view: View? = convertView

        if (view == null) {
            val itemView = LayoutInflater.from(context).inflate(Layout.menu_style_popup, null, false)
            // viewId follows the lookup in progress, so the exception below names whichever of the
            // two views was not found.
            var viewId = ViewIds.item_check
            val itemCheck = ViewBindings.findChildViewById<ImageView>(itemView, viewId)
            val itemText = if (itemCheck != null) {
                viewId = ViewIds.item_text
                ViewBindings.findChildViewById<TextView>(itemView, viewId)
            } else {
                null
            }
            if (itemCheck == null || itemText == null) {
                throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(viewId))
            }
            val root = itemView as RelativeLayout
            // 18 selects the popup item variant of the shared binding holder
            viewHolder = ViewBindingHolder(MultiTypeHolder(root, itemCheck, 18, itemText))
            root.tag = viewHolder
        } else {
            viewHolder = view.tag as ViewBindingHolder
        }

        val binding = viewHolder.binding
        // Both branches set typeface, color and check visibility, so a recycled row never keeps
        // the previous row's look. INVISIBLE keeps the check's space. Items must be CharSequence
        // or null, or the label cast throws.
        if (position == mSelectedPosition) {
            (binding.primary as TextView).typeface = TypefaceCache.createTypeface(600, "sec")
            (binding.primary as TextView).setTextColor(
                context.resources.getColor(ColorIds.list_popup_selected_text_color, null)
            )
            (binding.tertiary as ImageView).setColorFilter(context.resources.getColor(ColorIds.list_popup_icon_color, null))
            (binding.tertiary as ImageView).visibility = View.VISIBLE
        } else {
            (binding.primary as TextView).typeface = TypefaceCache.createTypeface(400, "sec")
            (binding.primary as TextView).setTextColor(
                context.resources.getColor(ColorIds.list_popup_text_color, null)
            )
            (binding.tertiary as ImageView).visibility = View.INVISIBLE
        }

        (binding.primary as TextView).text = getItem(position) as CharSequence?

        return binding.root as RelativeLayout
    }
}
