/*
 * A settings row lets the user pick one of four sequence types, each shown as a layout holding an
 * image and a radio button. On binding to a new row view, it finds the four type layouts and their
 * children and stores them in lists in the same index order. It attaches click listeners and shows
 * the type stored in PrefRepository. A click turns the layout's index into a Type, reports it
 * through callChangeListener, and then redraws every layout's selected state, content description
 * and radio button. The index a click turns into a Type and the Type.index that updateSelection
 * compares with must agree.
 */
package com.samsung.android.homemode.ui.fragment.preference

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RelativeLayout
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.samsung.android.homemode.infra.common.Constant
import com.samsung.android.homemode.infra.preference.PrefRepository
import res.DimenRes
import res.IdRes
import res.LayoutRes
import res.StringRes2

class SequentiallyTypePreference(
    context: Context,
    attrs: AttributeSet
) : Preference(context, attrs) {
    /**
     * Filled again whenever the bound row view changes. Index order follows the type1..type4 layout ids.
     */
    private val layouts: MutableList<View> = mutableListOf()
    /**
     * Each entry is cast to RadioButton in updateRadioButtons and sits at the same index as its
     * parent layout.
     */
    private val radioButtons: MutableList<View> = mutableListOf()
    private val images: MutableList<ImageView> = mutableListOf()

    init {
        layoutResource = LayoutRes.setting_daily_info_sequentially_type_layout
    }

    /**
     * The trailing ", " separates the type text from the selected or not-selected text appended in
     * applyLayoutState. For example, index 1 gives the type2 description, then ", ", then
     * desc_selected. Any index outside 0..3 throws.
     */
    private fun getDescription(index: Int): String {
        return when (index) {
            0 -> context.resources.getString(StringRes2.daily_information_sequentially_type1_desc)
            1 -> context.resources.getString(StringRes2.daily_information_sequentially_type2_desc)
            2 -> context.resources.getString(StringRes2.daily_information_sequentially_type3_desc)
            3 -> context.resources.getString(StringRes2.daily_information_sequentially_type4_desc)
            else -> throw IllegalArgumentException("getDescription - Unsupport argument : $index")
        } + ", "
    }

    /**
     * Called with each position in images, so that list must hold no more than four entries or
     * index 4 throws.
     */
    private fun getImageResource(index: Int): Int {
        return when (index) {
            0 -> DimenRes.dailyboard_setting_type1_mtrl
            1 -> DimenRes.dailyboard_setting_type2_mtrl
            2 -> DimenRes.dailyboard_setting_type3_mtrl
            3 -> DimenRes.dailyboard_setting_type4_mtrl
            else -> throw IllegalArgumentException("getImageResource - Unsupport argument : $index")
        }
    }

    /**
     * Turns a clicked layout's index into a Type. updateSelection marks a layout when its index
     * equals Type.index, so this order decides which row a click highlights.
     */
    private fun getType(index: Int): Constant.Sequentially.Type {
        return when (index) {
            0 -> Constant.Sequentially.Type.TYPE1
            1 -> Constant.Sequentially.Type.TYPE2
            2 -> Constant.Sequentially.Type.TYPE3
            3 -> Constant.Sequentially.Type.TYPE4
            else -> throw IllegalArgumentException("getType -Unsupport argument : $index")
        }
    }

    private fun updateImages() {
        images.forEachIndexed { index, imageView ->
            imageView.setImageResource(getImageResource(index))
        }
    }

    private fun updateRadioButtons(type: Constant.Sequentially.Type) {
        radioButtons.forEachIndexed { index, view ->
            val radioButton = view as RadioButton
            // Exactly one button is checked when type.index is in 0..3, and none otherwise.
            radioButton.isChecked = (index == type.index)
        }
    }

    /**
     * Before the first bind the lists are empty, so this call changes nothing.
     */
    fun updateSelection(selectedType: Constant.Sequentially.Type) {
        layouts.forEachIndexed { index, view ->
            val layout = view as RelativeLayout
            val description = getDescription(index)
            applyLayoutState(layout, description, selected = (index == selectedType.index))
        }

        updateRadioButtons(selectedType)
    }

    private fun applyLayoutState(
        layout: RelativeLayout,
        description: String,
        selected: Boolean
    ) {
        // Both strings are read again on every call, which happens once per layout.
        val selectedDescription = context.resources.getString(StringRes2.desc_selected)
        val notSelectedDescription = context.resources.getString(StringRes2.desc_not_selected)

        if (selected) {
            layout.isSelected = true
            layout.contentDescription = description + selectedDescription
        } else {
            // A delegate set here stays on the view; the selected branch does not remove it.
            layout.isSelected = false
            layout.contentDescription = description + notSelectedDescription
            // Announce the item as selected once accessibility reports it being selected
            layout.accessibilityDelegate = AccessibilityDescriptionDelegate(
                description = description,
                selectedDescription = selectedDescription
            )
        }
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // Later binds to the same row view return here and keep the views found before.
        if (layouts.isNotEmpty() &&
            layouts[0] === holder.itemView.findViewById<View>(IdRes.daily_info_type1_layout)
        ) {
            return
        }
        // A new row view needs all three lists emptied first. Without that they would grow past
        // four entries and getImageResource would throw at index 4.
        layouts.clear()
        radioButtons.clear()
        images.clear()

        layouts.add(holder.itemView.findViewById(IdRes.daily_info_type1_layout))
        layouts.add(holder.itemView.findViewById(IdRes.daily_info_type2_layout))
        layouts.add(holder.itemView.findViewById(IdRes.daily_info_type3_layout))
        layouts.add(holder.itemView.findViewById(IdRes.daily_info_type4_layout))
        layouts.forEachIndexed { index, view ->
            val layout = view as RelativeLayout
            radioButtons.add(layout.findViewById(IdRes.daily_info_type_radio_button))

            val image = layout.findViewById<ImageView>(IdRes.daily_info_type_image)
            // Clips the image's drawing to the view's outline.
            image.clipToOutline = true
            images.add(image)
            // The closure captures index. updateSelection runs whatever callChangeListener
            // returns.
            layout.setOnClickListener {
                val type = getType(index)
                callChangeListener(type)
                updateSelection(type)
            }
        }
        // The stored setting is read at each bind to a new row view, not only once.
        updateSelection(PrefRepository.Setting.sequentiallyType)
        updateImages()
    }

    class AccessibilityDescriptionDelegate(
        private val description: String,
        private val selectedDescription: String
    ) : View.AccessibilityDelegate() {
        /**
         * On a selection event, the selected text is put in place before super fills the event, so
         * the event carries the selected description.
         */
        override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
            if (event.eventType == AccessibilityEvent.TYPE_VIEW_SELECTED) {
                host.contentDescription = description + selectedDescription
            }
            super.onInitializeAccessibilityEvent(host, event)
        }
    }
}
