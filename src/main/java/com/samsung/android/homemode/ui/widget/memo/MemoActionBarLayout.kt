/*
 * Action bar for memo editing, with a done button and a cancel button. It inflates its layout and
 * gives each button a MemoActionBarClickListener with its own state code. It also appends the
 * localized word for "button" to each button's content description. Both buttons are coloured from
 * the theme's actionBarTheme attribute, once at init and again on every applyTheme call.
 */
package com.samsung.android.homemode.ui.widget.memo

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.callback.MemoActionBarClickListener
import app.callback.MemoActionDelegate
import app.log.HomeModeLog
import app.resources.AttrIds
import app.resources.ColorIds
import app.resources.DrawableIds
import app.resources.Layout
import app.resources.StyleIds
import app.resources.Strings
import app.resources.ViewIds
import com.samsung.android.homemode.ui.interfaces.PageEnvironment

class MemoActionBarLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), PageEnvironment {
    private lateinit var memoEditDoneBtn: TextView
    private lateinit var memoEditCancelBtn: TextView

    /**
     * Null until setMemoActionDelegate is called; this class only stores it and never reads it.
     */
    internal var memoActionDelegate: MemoActionDelegate? = null

    companion object {
        /**
         * State code that the done button's listener carries; the cancel button's listener carries
         * 1 instead.
         */
        const val DEFAULT_STATE = 0
    }

    init {
        HomeModeLog.logInfo("MemoActionBarLayout", "initView")

        View.inflate(context, Layout.layout_memo_action_bar, this)
        memoEditDoneBtn = requireViewById(ViewIds.memo_edit_done_button)
        memoEditCancelBtn = requireViewById(ViewIds.memo_edit_cancel_button)

        memoEditDoneBtn.setOnClickListener(MemoActionBarClickListener(this, DEFAULT_STATE))
        memoEditCancelBtn.setOnClickListener(MemoActionBarClickListener(this, 1))

        // Joins the button text and the Strings.button text with a space. This is set once at
        // init, so later text changes do not reach the description.
        memoEditDoneBtn.contentDescription =
            "${memoEditDoneBtn.text} ${context.getString(Strings.button)}"
        memoEditCancelBtn.contentDescription =
            "${memoEditCancelBtn.text} ${context.getString(Strings.button)}"

        val theme: Resources.Theme = context.theme
        setButtonThemeAndBackground(theme)
    }

    private fun setButtonThemeAndBackground(theme: Resources.Theme) {
        val attributeThemeVal = TypedValue()
        var attributeValueResolved = theme.resolveAttribute(AttrIds.actionBarTheme, attributeThemeVal, true)
        // If the attribute cannot be resolved, both buttons keep their current background and text
        // colour.
        if (attributeValueResolved) {
            // Only the exact Theme_Dark_ActionBar style selects the dark ripple and text colour;
            // every other resolved style gets the light ones.
            if (attributeThemeVal.resourceId == StyleIds.Theme_Dark_ActionBar) {
                memoEditCancelBtn.setBackgroundResource(DrawableIds.ripple_effect_memo_btn_dark)
                memoEditDoneBtn.setBackgroundResource(DrawableIds.ripple_effect_memo_btn_dark)

                memoEditCancelBtn.setTextColor(context.getColor(
                    ColorIds.action_bar_text_color_memo_cancel_done_dark
                ))
                memoEditDoneBtn.setTextColor(context.getColor(
                    ColorIds.action_bar_text_color_memo_cancel_done_dark
                ))
            } else {
                memoEditCancelBtn.setBackgroundResource(DrawableIds.ripple_effect_memo_btn_light)
                memoEditDoneBtn.setBackgroundResource(DrawableIds.ripple_effect_memo_btn_light)

                memoEditCancelBtn.setTextColor(context.getColor(
                    ColorIds.action_bar_text_color_memo_cancel_done_light
                ))
                memoEditDoneBtn.setTextColor(context.getColor(
                    ColorIds.action_bar_text_color_memo_cancel_done_light
                ))
            }
        }
    }

    /**
     * Re-runs the same styling with the theme passed in, which can differ from the context.theme
     * used at init.
     */
    override fun applyTheme(theme: Resources.Theme) {
        setButtonThemeAndBackground(theme)
    }

    override fun getEnvironmentContext(): Context {
        return context
    }

    fun setMemoActionDelegate(memoActionDelegate: MemoActionDelegate) {
        this.memoActionDelegate = memoActionDelegate
    }
}
