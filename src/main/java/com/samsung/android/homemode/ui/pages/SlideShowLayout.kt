/*
 * Builds the slideshow setting panel. It inflates the binding and wires listeners for the two
 * picker thumbnails, the order, speed and style rows, and the clock and weather items. It then
 * lays out its guidelines for the current orientation. While attached, it listens to
 * PrefRepository for the keys in prefKeys and updates the selection, summary texts and dls
 * thumbnail from DailyBoardSettings. Choice rows open a Popup anchored under the row and built
 * from a Bundle of items and the setting type. Detaching unregisters the panel and closes a popup
 * that is still showing.
 */
package com.samsung.android.homemode.ui.pages

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import app.home.binding.SlideShowSettingBinding
import com.samsung.android.homemode.entity.setting.SlideShowSettingType
import com.samsung.android.homemode.infra.common.Constant
import com.samsung.android.homemode.ui.popup.Popup
import com.samsung.android.homemode.ui.popup.PopupAnchorType
import com.samsung.android.homemode.ui.view.BaseLayout
import app.log.HomeModeLog
import app.resources.ArrayIds
import app.resources.AttrIds
import app.resources.DimensionIds
import app.resources.StyleableIds
import app.settings2.DailyBoardSettings
import app.settings2.PrefChangeListener
import app.settings2.PrefRepository
import homemode.util.HomeModeUtils
import java.util.ArrayList

class SlideShowLayout(context : Context
) : BaseLayout(context, null, 0), PrefChangeListener {
    /**
     * Last popup opened by showSettingPopup; while it is showing, no other popup is opened.
     */
    private var popup: Popup? = null
    /**
     * Orientation the guidelines were last laid out for; it starts from the configuration and
     * onLayerChanged updates it.
     */
    private var orientation: Int = resources.configuration.orientation
    /**
     * Assigned once in init; every other method reaches the views through it.
     */
    private val viewBinding: SlideShowSettingBinding

    companion object {
        /**
         * Keys registered with PrefRepository while the panel is attached; each key has a branch
         * of its own in onPrefChanged.
         */
        private val prefKeys: Array<String> = arrayOf(
            "home-mode-slide-show-picker_type",
            "home-mode-transition-speed",
            "home-mode-slide-show-order",
            "home-mode-slide-show-style",
            "content_clock",
            "content_weather",
            "dls_state"
        )
    }

    /**
     * The params are assigned back to the guideline so the new percent is applied; changing the
     * object alone would not request a new layout.
     */
    private fun setGuidePercent(guideline: Guideline, guidePercent: Float) {
        val layoutParams = guideline.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.guidePercent = guidePercent
        guideline.layoutParams = layoutParams
    }

    /**
     * Switches a guideline between horizontal and vertical, using the same assign-back step as
     * setGuidePercent.
     */
    private fun setGuideOrientation(guideline: Guideline, orientation: Int) {
        val layoutParams = guideline.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.orientation = orientation
        guideline.layoutParams = layoutParams
    }

    init {
        val inflater = LayoutInflater.from(context)
        // Passing true attaches the inflated tree directly to this layout.
        viewBinding = SlideShowSettingBinding.inflate(inflater, this, true)

        viewBinding.context = context

        // Speed row listener, created here and attached below together with the other rows.
        val transitionSpeedOnClickListener = SlideShowClickListener(
            this, 2
        )

        val defaultPicker = (viewBinding.dlsThumbnail)
        val presetsPicker = (viewBinding.albumThumbnail)

        // Exactly one thumbnail is selected: the album one when the stored picker type is ALBUMS,
        // otherwise the dls one. onPrefChanged repeats this rule when the key changes.
        if (DailyBoardSettings.getSlideShowPickerType() == Constant.Slideshow.PickerType.ALBUMS) {
            presetsPicker.isSelected = true
            defaultPicker.isSelected = false
        } else {
            defaultPicker.isSelected = true
            presetsPicker.isSelected = false
        }

        viewBinding.actionButton.setOnClickListener(
            SlideShowClickListener(
                this,
                0
            )
        )

        presetsPicker.setOnClickListener(
            SlideShowThumbnailClickListener(
                this, viewBinding,
                0
            )
        )

        defaultPicker.setOnClickListener(
            SlideShowThumbnailClickListener(
                this, viewBinding,
                1
            )
        )

        viewBinding.slideshowOrderSettingLayout.contentLayout.setOnClickListener(
            SlideShowClickListener(
                this,
                1
            )
        )
        viewBinding.slideshowSpeedSettingLayout.contentLayout.setOnClickListener(transitionSpeedOnClickListener)
        viewBinding.slideshowStyleSettingLayout.contentLayout.setOnClickListener(
            SlideShowClickListener(
                this,
                3
            )
        )

        // Title and switch of the clock and weather items each get their own listener, numbered 0
        // to 3 across the two items.
        viewBinding.clockItem.titleLayout.setOnClickListener(
            SwitchClickListener(
                viewBinding.clockItem, 0
            )
        )

        viewBinding.clockItem.switchLayout.setOnClickListener(
            SwitchClickListener(
                viewBinding.clockItem, 1
            )
        )

        viewBinding.weatherItem.titleLayout.setOnClickListener(
            SwitchClickListener(
                viewBinding.weatherItem, 2
            )
        )

        viewBinding.weatherItem.switchLayout.setOnClickListener(
            SwitchClickListener(
                viewBinding.weatherItem, 3
            )
        )

        // These steps run last because guidelines, thumbnail state and colours all work on the
        // views inflated above.
        applyGuidelines()
        updateDlsThumbnail()
        applySettingTheme(context.theme)
    }

    /**
     * Colours the panel again for the new theme after the base class has handled it.
     */
    override fun applyTheme(theme: Resources.Theme) {
        super.applyTheme(theme)
        applySettingTheme(theme)
    }

    /**
     * The when covers all three setting types, so a new type needs a branch here and in
     * createSettingBundle or compilation fails.
     */
    private fun getSettingContentLayout(
        settingType: SlideShowSettingType
    ): LinearLayout {
        return when (settingType) {
            SlideShowSettingType.ORDER -> {
                viewBinding.slideshowOrderSettingLayout.contentLayout
            }
            SlideShowSettingType.SPEED -> {
                viewBinding.slideshowSpeedSettingLayout.contentLayout
            }
            SlideShowSettingType.STYLE -> {
                viewBinding.slideshowStyleSettingLayout.contentLayout
            }
        }
    }


    /**
     * For example, SPEED produces the change_image_every strings under slide_show_setting_list and
     * SPEED's ordinal under slide_show_setting_type.
     */
    private fun createSettingBundle(settingType: SlideShowSettingType): Bundle {
        val bundle = Bundle()
        val items: Array<String> = when (settingType) {
            SlideShowSettingType.ORDER -> {
                resources.getStringArray(ArrayIds.change_slide_show_order)
            }
            SlideShowSettingType.SPEED -> {
                resources.getStringArray(ArrayIds.change_image_every)
            }
            SlideShowSettingType.STYLE -> {
                resources.getStringArray(ArrayIds.change_slide_show_style)
            }
        }
        val strings = ArrayList<String>()
        // Copied into an ArrayList because Bundle.putStringArrayList takes only that type.
        items.toCollection(strings)
        bundle.putStringArrayList("slide_show_setting_list", strings)
        bundle.putInt("slide_show_setting_type", settingType.ordinal)
        return bundle
    }

    /**
     * When the dls check passes, the dls thumbnail is shown plain and accepts clicks. Otherwise it
     * is dimmed with an SRC_ATOP colour filter and cannot be clicked. The album thumbnail is never
     * changed here.
     */
    private fun updateDlsThumbnail() {
        val presetsImageView = viewBinding.dlsThumbnail
        if (com.bumptech.glide.c.isDlsEnabled()) {
            presetsImageView.colorFilter = null
            presetsImageView.isEnabled = true
            presetsImageView.isClickable = true
        } else {
            // set the dls thumbnail respect to the tint mode of image view and black colour
            presetsImageView.setColorFilter(Color.parseColor("#66000000"), PorterDuff.Mode.SRC_ATOP)
            // disable dls thumbnail click
            presetsImageView.isClickable = false
            presetsImageView.isEnabled = false
        }
    }

    /**
     * A new popup is created only when none exists or the last one is hidden, so repeated taps do
     * not stack popups.
     */
    fun showSettingPopup(settingType: SlideShowSettingType) {
        // check if the previous popup window is showing or not
        if (popup == null || !popup!!.isShowing()) {
            // An IllegalArgumentException from creating or showing the popup is caught and
            // ignored, so the tap opens nothing.
            try {
                popup = HomeModeUtils.createPopupWindow(
                    PopupAnchorType.BOTTOM_START,
                    context,
                    createSettingBundle(settingType)
                )
                popup?.show(getSettingContentLayout(settingType))
            } catch (e: IllegalArgumentException) { /* no-op */
            }
        }
    }

    private fun applySettingTheme(theme: Resources.Theme) {
        val value = TypedValue()
        // Nothing changes when the theme has no slideShowSettingTheme attribute.
        if (theme.resolveAttribute(AttrIds.slideShowSettingTheme, value, true)) {
            val themeId: Int = value.resourceId
            // The TypedArray is closed by use once the block ends.
            context.obtainStyledAttributes(
                themeId,
                StyleableIds.SlideShowSettingLayout
            ).use { typedArray ->
                val titleTextColor: Int = typedArray.getColor(
                    StyleableIds.SlideShowSettingLayout_slideShowSettingMainTextColor,
                    -0x1
                )
                // Both colours fall back to -0x1 when the style omits them.
                val subTitleTextColor: Int = typedArray.getColor(
                    StyleableIds.SlideShowSettingLayout_slideShowSettingSummaryTextColor,
                    -0x1
                )

                // The dls layout and the setting layout take their backgrounds from the same
                // styled attribute.
                viewBinding.dlsLayout.background = typedArray.getDrawable(
                    StyleableIds.SlideShowSettingLayout_slideShowSettingBackgroundDrawable
                )
                viewBinding.settingLayout.background = typedArray.getDrawable(
                    StyleableIds.SlideShowSettingLayout_slideShowSettingBackgroundDrawable
                )

                (viewBinding.slideshowOrderSettingLayout).titleText.setTextColor(titleTextColor)
                (viewBinding.slideshowOrderSettingLayout).summaryText.setTextColor(subTitleTextColor)

                (viewBinding.slideshowSpeedSettingLayout).titleText.setTextColor(titleTextColor)
                (viewBinding.slideshowSpeedSettingLayout).summaryText.setTextColor(subTitleTextColor)

                (viewBinding.slideshowStyleSettingLayout).titleText.setTextColor(titleTextColor)
                (viewBinding.slideshowStyleSettingLayout).summaryText.setTextColor(subTitleTextColor)


                (viewBinding.clockItem).titleText.setTextColor(titleTextColor)

                (viewBinding.weatherItem).titleText.setTextColor(titleTextColor)
            }
        }
    }

    /**
     * Sizes the thumbnail block from dimension resources, places the six guidelines at percents
     * read from resources, and then connects the views for the stored orientation. In landscape
     * the two center guidelines turn vertical: album select starts at the top guideline and ends
     * at center 1, and the thumbnails start at center 2. In portrait they turn horizontal: album
     * select starts at center 2 and ends at the end guideline, and the thumbnails start at the
     * start guideline.
     */
    private fun applyGuidelines() {
        val thumbnailLayout = viewBinding.thumbnailLayout
        val layoutParams = thumbnailLayout.layoutParams as ConstraintLayout.LayoutParams

        layoutParams.width = resources.getDimensionPixelSize(
            DimensionIds.slideshow_edit_setting_layout_width
        )
        layoutParams.height = resources.getDimensionPixelSize(
            DimensionIds.slideshow_edit_setting_layout_height
        )

        thumbnailLayout.layoutParams = layoutParams

        setGuidePercent(
            viewBinding.startGuideLine,
            resources.getFloat(DimensionIds.edit_slideshow_setting_page_start_guideline)
        )
        setGuidePercent(
            viewBinding.endGuideLine,
            resources.getFloat(DimensionIds.edit_slideshow_setting_page_end_guideline)
        )
        setGuidePercent(
            viewBinding.topGuideLine,
            resources.getFloat(DimensionIds.edit_slideshow_setting_page_top_guideline)
        )
        setGuidePercent(
            viewBinding.bottomGuideLine,
            resources.getFloat(DimensionIds.edit_slideshow_setting_page_bottom_guideline)
        )
        setGuidePercent(
            viewBinding.centerGuideLine1,
            resources.getFloat(DimensionIds.edit_slideshow_setting_page_center_guideline1)
        )
        setGuidePercent(
            viewBinding.centerGuideLine2,
            resources.getFloat(DimensionIds.edit_slideshow_setting_page_center_guideline2)
        )

        val orientation: Int = orientation
        val guideLayout = viewBinding.albumSelectLayout
        val constraintLayout = viewBinding.albumLayout
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // landscape
            setGuideOrientation(viewBinding.centerGuideLine1, ConstraintLayout.LayoutParams.VERTICAL)
            setGuideOrientation(
                viewBinding.centerGuideLine2,
                ConstraintLayout.LayoutParams.VERTICAL
            )

            val set = ConstraintSet()
            // clone copies the current constraints, so only the three connections below change
            // before applyTo writes them back.
            set.clone(constraintLayout)
            set.connect(
                guideLayout.id,
                ConstraintSet.TOP,
                viewBinding.topGuideLine.id,
                ConstraintSet.TOP
            )
            set.connect(
                guideLayout.id,
                ConstraintSet.END,
                viewBinding.centerGuideLine1.id,
                ConstraintSet.END
            )
            set.connect(
                thumbnailLayout.id,
                ConstraintSet.START,
                viewBinding.centerGuideLine2.id,
                ConstraintSet.START
            )
            set.applyTo(constraintLayout)
        } else {
            // portrait
            setGuideOrientation(
                viewBinding.centerGuideLine1, ConstraintLayout.LayoutParams.HORIZONTAL
            )
            setGuideOrientation(
                viewBinding.centerGuideLine2, ConstraintLayout.LayoutParams.HORIZONTAL
            )

            val set = ConstraintSet()
            set.clone(constraintLayout)
            set.connect(
                guideLayout.id,
                ConstraintSet.TOP,
                viewBinding.centerGuideLine2.id,
                ConstraintSet.TOP
            )
            set.connect(
                guideLayout.id,
                ConstraintSet.END,
                viewBinding.endGuideLine.id,
                ConstraintSet.END
            )
            set.connect(
                thumbnailLayout.id,
                ConstraintSet.START,
                viewBinding.startGuideLine.id,
                ConstraintSet.START
            )
            set.applyTo(constraintLayout)
        }
    }

    /**
     * The speed, order and style branches show the string of the current value's resId; a null
     * value from DailyBoardSettings throws NullPointerException at the !!.
     */
    override fun onPrefChanged(prefKey: String) {
        HomeModeLog.logInfo("SlideShowSettingLayout", "onPrefRepositoryChanged : $prefKey")
        when (prefKey) {
            "home-mode-slide-show-picker_type" -> {
                // Same selection rule as in init.
                if (DailyBoardSettings.getSlideShowPickerType() == Constant.Slideshow.PickerType.ALBUMS) {
                    var preset = viewBinding.albumThumbnail
                    var default = viewBinding.dlsThumbnail
                    preset.isSelected = true
                    default.isSelected = false
                } else {
                    var default = viewBinding.dlsThumbnail
                    var preset = viewBinding.albumThumbnail
                    default.isSelected = true
                    preset.isSelected = false
                }
            }
            "home-mode-transition-speed" -> {
                val speedTextView = viewBinding.slideshowSpeedSettingLayout.summaryText
                val text = context.getString(DailyBoardSettings.getSlideShowTransitionSpeed()!!.resId)
                speedTextView.text = text
            }
            "home-mode-slide-show-order" -> {
                val orderTextView = viewBinding.slideshowOrderSettingLayout.summaryText
                val text = context.getString(DailyBoardSettings.getSlideShowOrder()!!.resId)
                orderTextView.text = text
            }
            "home-mode-slide-show-style" -> {
                val styleTextView = viewBinding.slideshowStyleSettingLayout.summaryText
                val text = context.getString(DailyBoardSettings.getSlideShowStyle()!!.resId)
                styleTextView.text = text
            }
            "content_clock" -> {
                DailyBoardSettings.setContentClock(DailyBoardSettings.isContentClock())
            }
            "content_weather" -> {
                DailyBoardSettings.setContentWeather(DailyBoardSettings.isContentWeather())
            }
            "dls_state" -> {
                // update the dls state
                updateDlsThumbnail()
            }
        }
    }

    /**
     * Listening is tied to attachment, so a detached panel receives no preference updates.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        PrefRepository.addListener(this, *prefKeys)
    }

    override fun onDetachedFromWindow() {
        PrefRepository.removeListener(this)
        popup?.let {
            if (it.isShowing()) {
                popup?.dismiss()
                popup = null
            }
        }
        super.onDetachedFromWindow()
    }

    /**
     * The layer value is compared with and stored as the orientation. For example, a stored
     * PORTRAIT and an incoming LANDSCAPE rerun applyGuidelines with vertical center guidelines,
     * while an equal value does nothing.
     */
    override fun onLayerChanged(layer: Int) {
        super.onLayerChanged(layer)
        if (orientation != layer) {
            orientation = layer
            applyGuidelines()
        }
    }
}
