/*
 * Keeps four check boxes in step with the DailyBoardSettings flags and blocks unchecking the last
 * item still on. onAttached registers for the four keys in KEYS and onDetached removes the
 * listener. onBindViewHolder looks up the views, attaches one ContentSelectClickListener per row
 * and syncs each box from the settings. A tap runs the one-item guard, toggles the box, writes the
 * new state and rewrites the row's content description, while onPrefChanged re-reads a single
 * flag. The views are lateinit, so clicks and pref callbacks need a prior bind.
 */
package com.samsung.android.homemode.ui.fragment.preference

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import app.log.HomeModeLog
import app.resources.Layout
import app.resources.Strings
import app.resources.ViewIds
import app.settings2.DailyBoardSettings
import app.settings2.PrefChangeListener
import app.settings2.PrefRepository
import com.samsung.android.homemode.infra.utils.DeviceUtils

/**
 * Shows four content items (slide show, daily information, memo, BrateLor), each with a check
 * box. A tap writes DailyBoardSettings, and PrefRepository changes re-sync the check boxes and
 * their accessibility text.
 */
class ContentSelectPreference(
    context: Context,
    attrs: AttributeSet? = null,
) : Preference(context, attrs), PrefChangeListener {
    /**
     * Resolved once at construction, so these accessibility texts keep the language of the context
     * the preference was created with.
     */
    private val selectedDesc = context.getString(Strings.desc_selected)
    private val notSelectedDesc = context.getString(Strings.desc_not_selected)
    private val slideShowTitle = context.getString(Strings.slideshow)
    private val dailyInfoTitle = context.getString(Strings.daily_information)
    private val memoTitle = context.getString(Strings.memo)
    private val brateLorTitle = context.getString(Strings.smart_things_app_name)
    private lateinit var rootView: View
    /**
     * Assigned in onBindViewHolder; reading any of these layouts or check boxes before the first
     * bind throws UninitializedPropertyAccessException.
     */
    lateinit var slideShowItemLayout: RelativeLayout
    lateinit var dailyInfoItemLayout: RelativeLayout
    lateinit var memoItemLayout: RelativeLayout
    lateinit var brateLorItemLayout: RelativeLayout
    private lateinit var slideShowCheck: CheckBox
    private lateinit var dailyInfoCheck: CheckBox
    private lateinit var memoCheck: CheckBox
    private lateinit var brateLorCheck: CheckBox

    /**
     * The layout must define every ViewIds entry that onBindViewHolder requires, or binding
     * throws.
     */
    init {
        // 从布局文件解析得到布局
        layoutResource = Layout.oobe_content_select_layout
    }

    /**
     * Handles a tap on one item. The id maps 0 to slide show, 1 to daily information, 2 to memo
     * and 3 to BrateLor, matching the ids given in onBindViewHolder. Any other id does nothing.
     */
    private class ContentSelectClickListener(
        private val holder: ContentSelectPreference,
        private val id: Int,
    ) : View.OnClickListener {
        /**
         * The clicked view is ignored; the id fixed at construction picks the row, so one listener
         * class serves all four.
         */
        override fun onClick(v: View?) {
            when (id) {
                0 -> {
                    // Checking an unchecked box is never blocked; unchecking goes ahead only when
                    // isOtherFeatureEnabled reports another item still on. Example: with only
                    // slide show on, a tap returns here and the box stays checked.
                    if (holder.slideShowCheck.isChecked && !isOtherFeatureEnabled(KEY_SLIDE_SHOW)) return
                    // The setting write and the description both read isChecked after the toggle,
                    // so they get the new state.
                    holder.slideShowCheck.toggle()
                    DailyBoardSettings.setSlideShowEnabled(holder.slideShowCheck.isChecked)
                    holder.setItemDescription(holder.slideShowItemLayout, holder.slideShowCheck.isChecked,
                        holder.slideShowTitle)
                }

                1 -> {
                    if (holder.dailyInfoCheck.isChecked && !isOtherFeatureEnabled(KEY_DAILY_INFO)) return
                    holder.dailyInfoCheck.toggle()
                    DailyBoardSettings.setDailyInformationEnabled(holder.dailyInfoCheck.isChecked)
                    holder.setItemDescription(holder.dailyInfoItemLayout, holder.dailyInfoCheck.isChecked,
                        holder.dailyInfoTitle)
                }

                2 -> {
                    if (holder.memoCheck.isChecked && !isOtherFeatureEnabled(KEY_MEMO)) return
                    holder.memoCheck.toggle()
                    DailyBoardSettings.setMemoEnabled(holder.memoCheck.isChecked)
                    holder.setItemDescription(holder.memoItemLayout, holder.memoCheck.isChecked, holder.memoTitle)
                }

                3 -> {
                    if (holder.brateLorCheck.isChecked && !isOtherFeatureEnabled(KEY_SMART_THINGS)) return
                    holder.brateLorCheck.toggle()
                    DailyBoardSettings.setBrateLorEnabled(holder.brateLorCheck.isChecked)
                    holder.setItemDescription(holder.brateLorItemLayout, holder.brateLorCheck.isChecked,
                        holder.brateLorTitle)
                }

                else -> {

                }
            }
        }
    }

    /**
     * Casts to ConstraintLayout.LayoutParams, so the row must sit directly in a ConstraintLayout
     * or a ClassCastException is thrown; assigning layoutParams back requests a new layout so the
     * margin takes effect.
     */
    fun setItemStartMargin(relativeLayout: RelativeLayout, marginStart : Int) {
        val layoutParams = relativeLayout.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.setMarginStart(marginStart)
        relativeLayout.layoutParams = layoutParams
    }

    /**
     * Same cast rule as setItemStartMargin; the cap only limits a row whose width uses
     * match-constraint (0dp) sizing.
     */
    fun setItemMaxWidth(relativeLayout: RelativeLayout, width : Int) {
        val layoutParams = relativeLayout.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.matchConstraintMaxWidth = width
        relativeLayout.layoutParams = layoutParams
    }

    /**
     * Keys outside the when are ignored; each branch re-reads one flag and resets its box and
     * description. Needs a prior bind, since the bind methods touch lateinit views.
     */
    override fun onPrefChanged(prefKey: String) {
        HomeModeLog.logInfo(TAG, "onPrefRepositoryChanged : $prefKey")
        when (prefKey) {
            KEY_SLIDE_SHOW -> bindSlideShow()
            KEY_DAILY_INFO -> bindDailyInfo()
            KEY_MEMO -> bindMemo()
            KEY_SMART_THINGS -> bindBrateLor()
        }
    }

    companion object {
        private const val TAG = "ContentSelectPreference"
        /**
         * These strings must match the keys PrefRepository reports, or onPrefChanged never
         * rebinds.
         */
        private const val KEY_SLIDE_SHOW = "slide_show_enable"
        private const val KEY_DAILY_INFO = "daily_information_enable"
        private const val KEY_MEMO = "memo_enable"
        private const val KEY_SMART_THINGS = "smart_things_enable"
        /**
         * Spread into addListener in onAttached, limiting callbacks to these four keys.
         */
        private val KEYS = arrayOf(KEY_SLIDE_SHOW, KEY_DAILY_INFO, KEY_MEMO, KEY_SMART_THINGS)
        /**
         * Returns true when the tapped item may change. Example: slide show and memo on, memo
         * tapped: current on, count 2, 2 > 1 gives true and memo unchecks; with only memo on,
         * count 1 gives false.
         */
        private fun isOtherFeatureEnabled(currentKey: String): Boolean {
            // 当前项未开启时总是可以切换
            val isCurrentEnabled = PrefRepository.sharedPref.getBoolean("DailyBoardSettingPrefs", currentKey, true)
            // An absent key reads as true, so the count decides; only a stored false skips it.
            if (!isCurrentEnabled) return true
            val isSlideShowEnabled = DailyBoardSettings.isSlideShowEnabled()
            // The count includes the tapped item, so more than one means at least one other stays
            // on after unchecking.
            var count = if (isSlideShowEnabled) 1 else 0
            if (DailyBoardSettings.isDailyInformationEnabled()) count++
            if (DailyBoardSettings.isMemoEnabled()) count++
            if (DailyBoardSettings.isBrateLorEnabled()) count++
            return count > 1
        }
    }

    /**
     * Each bind method sets the box from the stored flag first and then reads the box for the
     * description, so the two agree.
     */
    private fun bindSlideShow() {
        slideShowCheck.isChecked = DailyBoardSettings.isSlideShowEnabled()
        setItemDescription(slideShowItemLayout, slideShowCheck.isChecked, slideShowTitle)
    }

    private fun bindDailyInfo() {
        dailyInfoCheck.isChecked = DailyBoardSettings.isDailyInformationEnabled()
        setItemDescription(dailyInfoItemLayout, dailyInfoCheck.isChecked, dailyInfoTitle)
    }

    private fun bindMemo() {
        memoCheck.isChecked = DailyBoardSettings.isMemoEnabled()
        setItemDescription(memoItemLayout, memoCheck.isChecked, memoTitle)
    }

    private fun bindBrateLor() {
        brateLorCheck.isChecked = DailyBoardSettings.isBrateLorEnabled()
        setItemDescription(brateLorItemLayout, brateLorCheck.isChecked, brateLorTitle)
    }

    /**
     * A checked memo row gets selectedDesc, then ", ", then memoTitle.
     */
    private fun setItemDescription(relativeLayout: RelativeLayout, isSelected: Boolean, title: String) {
        relativeLayout.contentDescription = ( if (isSelected) selectedDesc else  notSelectedDesc) + ", " + title
    }

    /**
     * Paired with removeListener in onDetached.
     */
    override fun onAttached() {
        super.onAttached()
        PrefRepository.addListener(this, *KEYS)
    }

    /**
     * Runs on every bind, so views, listeners and box states are refreshed each time the row is
     * bound; requireViewById throws if any id is missing from the layout.
     */
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        rootView = holder.itemView
        slideShowItemLayout = holder.itemView.requireViewById(ViewIds.slide_show_layout)
        dailyInfoItemLayout = holder.itemView.requireViewById(ViewIds.daily_info_item_layout)
        memoItemLayout = holder.itemView.requireViewById(ViewIds.memo_item_layout)
        brateLorItemLayout = holder.itemView.requireViewById(ViewIds.smart_things_item_layout)
        val slideShowLeftImage : ImageView = holder.itemView.requireViewById(ViewIds.slide_show_image)
        val dailyInfoLeftImage : ImageView = holder.itemView.requireViewById(ViewIds.daily_info_image)
        val memoLeftImage : ImageView = holder.itemView.requireViewById(ViewIds.memo_image)
        val brateLorLeftImage : ImageView = holder.itemView.requireViewById(ViewIds.smart_things_image)
        slideShowCheck = holder.itemView.requireViewById(ViewIds.slide_show_check_box)
        dailyInfoCheck = holder.itemView.requireViewById(ViewIds.daily_info_check_box)
        memoCheck = holder.itemView.requireViewById(ViewIds.memo_check_box)
        brateLorCheck = holder.itemView.requireViewById(ViewIds.smart_things_check_box)
        val slideShowText : TextView = holder.itemView.requireViewById(ViewIds.slide_show_text)
        val dailyInfoText : TextView = holder.itemView.requireViewById(ViewIds.daily_info_text)
        val memoText : TextView = holder.itemView.requireViewById(ViewIds.memo_text)
        val brateLorText : TextView = holder.itemView.requireViewById(ViewIds.smart_things_text)

        // For a non-system user the BrateLor item is hidden and its setting forced off before
        // binding. The box then shows unchecked, and the one-item check counts BrateLor as off.
        if (!DeviceUtils.isSystemUser(context)) {
            brateLorItemLayout.visibility = View.GONE
            DailyBoardSettings.setBrateLorEnabled(false)
        }

        // Each id must match its branch in ContentSelectClickListener.onClick, or a tap toggles
        // the wrong item.
        slideShowItemLayout.setOnClickListener(ContentSelectClickListener(this, 0))
        bindSlideShow()
        dailyInfoItemLayout.setOnClickListener(ContentSelectClickListener(this, 1))
        bindDailyInfo()
        memoItemLayout.setOnClickListener(ContentSelectClickListener(this, 2))
        bindMemo()
        brateLorItemLayout.setOnClickListener(ContentSelectClickListener(this, 3))
        bindBrateLor()
    }

    override fun onDetached() {
        PrefRepository.removeListener(this)
        super.onDetached()
    }
}
