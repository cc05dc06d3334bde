/*
 * Displays one notification entry as time, title and body text, plus a hide button, themed from
 * brateLorViewTheme. updateNotification copies one NotificationData into the three text views and
 * sets line limits for the current orientation. It never changes this view's own visibility;
 * BrateLorMainLayout controls that. Click listeners set on this view are forwarded to the hide
 * button.
 */
package com.samsung.android.homemode.ui.widget.bratelor

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import app.log.HomeModeLog
import app.resources.DrawableIds
import app.resources.Layout
import app.resources.StyleIds
import app.resources.StyleableIds
import app.resources.AttrIds
import app.resources.ViewIds
import com.samsung.android.homemode.ui.interfaces.PageEnvironment
import device.NotificationData

class BrateLorNotification @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs, 0), PageEnvironment {

    val timeText: TextView
    val titleText: TextView
    val bodyText: TextView
    private val hideButton: ImageView

    init {
        inflate(context, Layout.bratelor_notification_layout, this)

        timeText = requireViewById(ViewIds.notification_time)
        titleText = requireViewById(ViewIds.notification_title)
        bodyText = requireViewById(ViewIds.notification_body)
        hideButton = requireViewById(ViewIds.notification_hide)
    }

    /**
     * Sets the background, not the image content, so the icon appears as the button's background
     * drawable.
     */
    private fun setHideButtonBackgroundDrawable(@DrawableRes drawable: Int) {
        hideButton.setBackgroundResource(drawable)
    }

    /**
     * All three texts share one color; the time text has no separate color.
     */
    private fun setTextColor(@ColorInt color: Int) {
        timeText.setTextColor(color)
        titleText.setTextColor(color)
        bodyText.setTextColor(color)
    }

    fun updateNotification(notificationData: NotificationData) {
        HomeModeLog.logDebug("BrateLorNotification", "updateNotification")
        // Orientation is read on every call. A notification updated after a rotation gets the new
        // limits, but one already on screen keeps the old limits until the next update.
        val currentOrientation = resources.configuration.orientation
        val maxLines = if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) 2 else 1
        // Portrait allows 2 title lines and 10 body lines. Any other orientation allows 1 title
        // line and 2 body lines.
        val bodyLines = if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) 10 else 2

        timeText.text = notificationData.date
        titleText.text = notificationData.title
        bodyText.text = notificationData.body
        titleText.maxLines = maxLines
        bodyText.maxLines = bodyLines
    }

    override fun applyTheme(theme: Resources.Theme) {
        HomeModeLog.logDebug("BrateLorNotification", "onAppThemeUpdated")
        val value = TypedValue()
        if (theme.resolveAttribute(AttrIds.brateLorViewTheme, value, true)) {
            // Reads from the BrateLorNotification styleable, so the index constants must come
            // from that styleable and not from BrateLorView.
            context.obtainStyledAttributes(
                value.resourceId, StyleableIds.BrateLorNotification
            ).use { array ->
                setTextColor(array.getColor(StyleableIds.BrateLorNotification_commonBrateLorTextColor, -1))
                // Only the exact Theme_Light_BrateLorView id selects the light back icon; every
                // other resolved style gets the dark one.
                if (value.resourceId == StyleIds.Theme_Light_BrateLorView) {
                    setHideButtonBackgroundDrawable(DrawableIds.ic_noti_back_btn_light)
                } else {
                    setHideButtonBackgroundDrawable(DrawableIds.ic_noti_back_btn_dark)
                }
            }
        }
    }

    override fun getEnvironmentContext(): Context {
        return context
    }

    // Clicks go to the hide button only, not to the whole layout
    override fun setOnClickListener(listener: OnClickListener?) {
        hideButton.setOnClickListener(listener)
    }
}
