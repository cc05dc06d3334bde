/*
 * Settings panel for the memo page; it drives the views held in memoBinding. MemoPage sets the two
 * visibility flags and the binding, then calls refreshControls and applyTheme2. After that,
 * applyTheme, attaching and activation keep the colours and the memo preview current. The preview
 * is a copy of the drawn memo bitmap, with a welcome drawable when there is none, and it is
 * released on deactivation. While attached, the panel keeps a HomeModeFinishReceiver registered
 * for four button enable and disable actions.
 */
package com.samsung.android.homemode.ui.pages

import android.content.Context
import android.content.IntentFilter
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import androidx.core.content.res.ResourcesCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.samsung.android.homemode.infra.manager.HomeModeFinishReceiver
import com.samsung.android.homemode.ui.view.BaseLayout
import app.log.HomeModeLog
import app.home.binding.SettingMemoBinding
import app.memo.data.QueueHolder
import app.resources.AttrIds
import app.resources.DrawableIds
import app.resources.StyleIds
import app.resources.StyleableIds
import app.settings2.DailyBoardSettings

class MemoSettingLayout(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    BaseLayout(context, attrs, defStyleAttr) {
    /**
     * Must be set before any method below touches views, because every view access dereferences it
     * with !!.
     */
    var memoBinding: SettingMemoBinding? = null

    // true while the dark memo theme is applied
    private var debug = false
    /**
     * Read only by refreshControls, so a change has no visible effect until refreshControls runs
     * again.
     */
    var isLiveModeVisible = false
        set(isLiveModeVisible) {
            field = isLiveModeVisible
        }
    var isLiveModeTextVisible = false
        set(isLiveModeTextVisible) {
            field = isLiveModeTextVisible
        }

    var receiver: HomeModeFinishReceiver? = null


    /**
     * Requires memoBinding. Shows or hides the save-as-image text and the live-mode row from the
     * two flags, and sets the switch to DailyBoardSettings.isLiveMemoDisplay().
     */
    fun refreshControls() {
        memoBinding!!.saveImageText!!.visibility =
            if (isLiveModeTextVisible) View.VISIBLE else View.GONE
        memoBinding!!.liveModeRoot!!.visibility =
            if (isLiveModeVisible) View.VISIBLE else View.GONE
        memoBinding!!.liveModeSwitch!!.isChecked = DailyBoardSettings.isLiveMemoDisplay()
    }

    /**
     * Colours are applied before the preview is rebuilt, because refreshMemoImage requests the
     * bitmap using the dark flag that applyTheme2 updates.
     */
    override fun applyTheme(theme: Resources.Theme) {
        super.applyTheme(theme)
        applyTheme2(theme)
        refreshMemoImage()
    }

    /**
     * Resolves the memoTheme attribute to a style and reads three colours and one drawable from
     * it; each colour falls back to white. If the theme does not define the attribute, nothing
     * changes, including the dark flag.
     */
    fun applyTheme2(theme: Resources.Theme) {
        val typedValue = TypedValue()
        if (theme.resolveAttribute(AttrIds.memoTheme, typedValue, true)) {
            context.obtainStyledAttributes(
                typedValue.resourceId,
                StyleableIds.MemoSettingLayout
            ).use { ta ->
                val contentBgColor = ta.getColor(
                    StyleableIds.MemoSettingLayout_memoSettingBGColor,
                    Color.WHITE
                )
                val menuBgColor = ta.getColor(
                    StyleableIds.MemoSettingLayout_memoSettingMenuBGColor,
                    Color.WHITE
                )
                val textColor = ta.getColor(
                    StyleableIds.MemoSettingLayout_memoSettingMenuTextColor,
                    Color.WHITE
                )
                setBackgroundColor(contentBgColor)
                // getDrawable returns null when the style omits this entry, and that clears the
                // preview background.
                memoBinding!!.saveImageView!!.background = ta.getDrawable(
                    StyleableIds.MemoSettingLayout_memoSettingBGDrawable
                )
                memoBinding!!.saveMenuView!!.setBackgroundColor(menuBgColor)
                memoBinding!!.liveModeTextView!!.setTextColor(textColor)
                memoBinding!!.saveImageText!!.setTextColor(textColor)
            }

            // True only when the resolved style is exactly Theme_Dark_Memo; any other style sets
            // it to false.
            debug = StyleIds.Theme_Dark_Memo == typedValue.resourceId
        }
    }

    /**
     * Asks the shared queue for the drawn bitmap in light or dark form. It returns a copy with the
     * same config and mutability, so the panel's ImageView does not hold the queue's own bitmap. A
     * null bitmap, or one whose config is null, gives null.
     */
    private val memoImageBitmap: Bitmap?
        get() {
            val memoBitmap = QueueHolder.queue.getDrawnBitmap(
                context,
                debug
            )

            val bitmap = memoBitmap?.config?.let { memoBitmap.copy(it, memoBitmap.isMutable) }

            HomeModeLog.logDebug(
                "MemoSettingLayout",
                "getMemoImageBitmap, bitmap is " + if (bitmap == null) "null" else "not null"
            )
            return bitmap
        }


    /**
     * Shows the dailyboard_memo_welcome drawable when there is no drawing to show.
     */
    fun refreshMemoImage() {
        val bitmap = memoImageBitmap

        if (bitmap != null) {
            memoBinding!!.saveImageView!!.setImageBitmap(bitmap)
        } else {
            memoBinding!!.saveImageView!!.setImageDrawable(
                ResourcesCompat.getDrawable(
                    getResources(),
                    DrawableIds.dailyboard_memo_welcome,
                    null
                )
            )
        }
    }

    override fun getEnvironmentContext(): Context {
        return context
    }

    /**
     * The theme is re-applied on every attach. A receiver is created only when none is held, so
     * repeated attaches without a detach register it just once.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        HomeModeLog.logInfo("MemoSettingLayout", "onAttachedToWindow")
        applyTheme2(getContext().getTheme())
        // internal broadcast
        if (receiver == null) {
            // The receiver is built with the value 2 and this layout. The filter lists the enable
            // and disable actions for the display-type button and the save-as-image button.
            val receiver = HomeModeFinishReceiver(2, this)
            val filter = IntentFilter()
            filter.addAction("com.samsung.android.homemode.action.MEMO_DISPLAY_TYPE_BUTTON_ENABLED")
            filter.addAction("com.samsung.android.homemode.action.MEMO_DISPLAY_TYPE_BUTTON_DISABLED")
            filter.addAction("com.samsung.android.homemode.action.MEMO_SAVE_AS_IMAGE_BUTTON_ENABLED")
            filter.addAction("com.samsung.android.homemode.action.MEMO_SAVE_AS_IMAGE_BUTTON_DISABLED")
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter)
            this.receiver = receiver
        }
    }

    /**
     * Unregisters and drops the receiver before calling super, so the next attach creates and
     * registers a fresh one.
     */
    override fun onDetachedFromWindow() {
        HomeModeLog.logInfo(
            "MemoSettingLayout", "onDetachedFromWindow"
        )
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(
                receiver!!
            )
            receiver = null
        }
        super.onDetachedFromWindow()
    }

    /**
     * Activation loads a fresh preview. Deactivation sets the image to null, so the view stops
     * holding the copied bitmap.
     */
    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        HomeModeLog.logInfo(
            "MemoSettingLayout", "setActivated $activated"
        )
        if (activated) {
            refreshMemoImage()
        } else {
            memoBinding!!.saveImageView!!.setImageBitmap(null)
        }
    }
}
