/*
 * Shows the clock types as a grid in a RecyclerView. It rebuilds the grid on every bind from
 * tabletMode and the current orientation. updateClockTypeList picks the span count and horizontal
 * margin, then clears old item decorations and installs a fresh layout manager and decoration. It
 * then reattaches the one adapter that lives as long as the preference. A selection in the adapter
 * goes to callChangeListener. tabletMode and orientation are plain fields, so callers must set
 * them before a bind for the grid to match.
 */
package com.samsung.android.homemode.ui.fragment.preference

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.DimensionIds
import app.resources.Layout
import app.resources.ViewIds
import analytics.BrightnessHandler

class ClockTypePreference(context: Context, attrs: AttributeSet) : Preference(context, attrs) {

    /**
     * Set only in onBindViewHolder, so calling updateClockTypeList before the first bind throws.
     */
    lateinit var clockTypeList: RecyclerView
    /**
     * One adapter is kept across binds; each selected value goes to callChangeListener.
     */
    private val clockTypeAdapter = ClockTypeAdapter(context) { value -> callChangeListener(value) }

    var tabletMode = false
    var spanCount = 0
    var horizontalMargin = 0
    val verticalMargin = context.resources.getDimensionPixelSize(DimensionIds.settings_clock_type_item_vertical_margin)

    init {
        layoutResource = Layout.setting_daily_info_clock_type_layout
    }

    /**
     * Read once at construction and not refreshed here; only the non-tablet path uses it.
     */
    var orientation = context.resources.configuration.orientation

    fun isLandscape(): Boolean {
        // Tablets compare the maximum window bounds, e.g. 2560x1600 counts as landscape whatever
        // orientation says.
        return if (tabletMode) {
            val windowBounds = BrightnessHandler.getMaximumWindowBounds(context)
            windowBounds.width() > windowBounds.height()
        } else {
            orientation == Configuration.ORIENTATION_LANDSCAPE
        }
    }

    fun updateHorizontalMargin() {
        horizontalMargin = if (tabletMode) {
            if (isLandscape()) {
                context.resources.getDimensionPixelSize(DimensionIds.global_settings_clock_type_item_landscape_horizontal_margin)
            } else {
                context.resources.getDimensionPixelSize(DimensionIds.global_settings_clock_type_item_portrait_horizontal_margin)
            }
        } else {
            if (isLandscape()) {
                context.resources.getDimensionPixelSize(DimensionIds.settings_clock_type_item_landscape_horizontal_margin)
            } else {
                context.resources.getDimensionPixelSize(DimensionIds.settings_clock_type_item_portrait_horizontal_margin)
            }
        }
    }

    fun updateClockTypeList() {
        // Tablet: 3 columns landscape, 2 portrait; otherwise 4 landscape, 3 portrait.
        spanCount = if (tabletMode) {
            if (isLandscape()) 3 else 2
        } else {
            if (isLandscape()) 4 else 3
        }
        updateHorizontalMargin()

        // All decorations are removed from the last index down, so indices stay valid; otherwise
        // each rebind would add one more decoration.
        if (clockTypeList.itemDecorationCount > 0) {
            for (i in clockTypeList.itemDecorationCount - 1 downTo 0) {
                clockTypeList.removeItemDecorationAt(i)
            }
        }

        clockTypeList.layoutManager = GridLayoutManager(clockTypeList.context, spanCount)
        clockTypeList.addItemDecoration(ClockTypeItemDecoration(this))

        // iconSize is set only for tablets; other modes keep the adapter's own value.
        if (tabletMode) {
            clockTypeAdapter.iconSize = clockTypeList.context.resources.getDimensionPixelSize(
                DimensionIds.global_settings_clock_type_image_size
            )
        }

        clockTypeList.adapter = clockTypeAdapter
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // The cast throws if the layout has no RecyclerView with this id.
        clockTypeList = holder.findViewById(ViewIds.clock_type_list_view) as RecyclerView
        updateClockTypeList()
    }
}
