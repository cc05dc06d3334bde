/*
 * Wraps an inflated icon layout as an action bar button made of an image, a badge text and a
 * clickable inner FrameLayout. These are reached through a u_2 holder by casting its result,
 * source and target entries. Click listener, enabled state, tooltip and content description go to
 * the inner FrameLayout, not to this outer view. The image can come from the imageResource XML
 * attribute and later from setResource. The same image view also receives the ripple, alpha and
 * color filter setters.
 */
package com.samsung.android.homemode.ui.widget.actionbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBindings
import com.caverock.androidsvg.u_2
import com.samsung.android.homemode.ui.utils.RoleDescriptionDelegate
import app.resources.DrawableIds
import app.resources.Layout
import app.resources.StyleableIds
import app.resources.Strings
import app.resources.ViewIds

class TopActionBarIcon : FrameLayout {

    private val binding: u_2

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The layout is inflated with attachToRoot false and then added, so the returned view is
        // the layout's own root, which is later cast to FrameLayout.
        val view = LayoutInflater.from(context).inflate(Layout.top_action_bar_icon, this, false)
        addView(view)
        val icon = ViewBindings.findChildViewById<ImageView>(view, ViewIds.icon)
                ?: throw NullPointerException("Missing required view with ID: "
                        + view.resources.getResourceName(ViewIds.icon))
        val iconBadge = ViewBindings.findChildViewById<TextView>(view, ViewIds.icon_badge)
                ?: throw NullPointerException("Missing required view with ID: "
                        + view.resources.getResourceName(ViewIds.icon_badge))
        val root = view as FrameLayout
        binding = u_2(root, icon, iconBadge, root, 15)

        context.obtainStyledAttributes(attrs, StyleableIds.TopActionBarIcon).use {
            // Without this attribute the image stays as the layout defines it.
            it.getDrawable(StyleableIds.TopActionBarIcon_imageResource)?.let { drawable ->
                icon.setImageDrawable(drawable)
            }
        }

        val rootDes = resources.getString(Strings.button)
        // The button string is passed to RoleDescriptionDelegate for the inner root, not for this
        // outer view.
        ViewCompat.setAccessibilityDelegate(root, RoleDescriptionDelegate(rootDes))
        // This copies the outer content description as it stands at construction; any later change
        // needs another call.
        refreshContentDescription()
    }

    /**
     * Mirrors this view's contentDescription onto the inner root as both tooltip and description;
     * setVoiceAssistantText doesn't call it, so call it afterwards for a new text to reach the
     * clickable root.
     */
    fun refreshContentDescription() {
        (binding.result as FrameLayout).tooltipText = contentDescription
        (binding.result as FrameLayout).contentDescription = contentDescription
    }

    fun setInteractive(isEnabled: Boolean) {
        (binding.result as FrameLayout).run {
            setEnabled(isEnabled)
            isClickable = isEnabled
            // A disabled icon is hidden from accessibility services as well as from touches.
            importantForAccessibility = if (isEnabled) View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
            else View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
    }

    fun setDarkRippleEffect(isDarkMode: Boolean) {
        if (isDarkMode) {
            (binding.source as ImageView).setBackgroundResource(DrawableIds.ripple_effect_borderless_dark)
        } else {
            (binding.source as ImageView).setBackgroundResource(DrawableIds.ripple_effect_borderless_light)
        }
    }

    fun getBadgeVisibility(): Int = (binding.target as TextView).visibility

    /** Unbinds callbacks. */
    override fun onDetachedFromWindow() {
        // This goes through the override below, so it clears the inner root's listener; the image
        // bitmap is dropped as well.
        setOnClickListener(null)
        (binding.source as ImageView).setImageBitmap(null)
        super.onDetachedFromWindow()
    }

    fun setBadgeVisibility(visibility: Int) {
        (binding.target as TextView).visibility = visibility
    }

    /** Updates the icon alpha. */
    fun setIconAlpha(alpha: Float) {
        (binding.source as ImageView).alpha = alpha
    }

    fun setIconColorFilter(@ColorRes replaceColorRes: Int) {
        // replaceColorRes is a color resource id, which is resolved through the context before it
        // is applied.
        context?.let {
            (binding.source as ImageView).setColorFilter(it.getColor(replaceColorRes))
        }
    }

    /**
     * Forwards the listener to the inner root, the view whose clickability setInteractive toggles.
     */
    override fun setOnClickListener(listener: View.OnClickListener?) {
        (binding.result as FrameLayout).setOnClickListener(listener)
    }

    fun setResource(@DrawableRes drawableRes: Int) {
        (binding.source as ImageView).setImageResource(drawableRes)
    }

    fun setVoiceAssistantText(description: String?) {
        // Sets only this outer view's description; refreshContentDescription copies it to the
        // inner root.
        contentDescription = description
    }
}
