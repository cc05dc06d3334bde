/*
 * Sizes a settings grid and its guideline from dimension resources, then rebuilds the grid's
 * layout manager, decoration and adapter whenever onLayerChanged receives a value that differs
 * from the stored one. The lateinit binding must be assigned before adjustLayout runs, because it
 * supplies both the RecyclerView and the Guideline. settingAdapter is read only at the end of each
 * adjustLayout, so it should be set first; if it is still null, the grid is left without an
 * adapter.
 */
package com.samsung.android.homemode.ui.pages

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.homemode.ui.view.BaseLayout
import app.dispatch.MultiTypeHolder
import app.resources.DimensionIds

class DailyInfoSettingsLayout(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
) : BaseLayout(context, attrs, defStyleAttr) {

    lateinit var binding: MultiTypeHolder
    var settingAdapter: DailyInfoSettingAdapter? = null

    /**
     * Last value passed to onLayerChanged; because it starts at 0, a first call with 0 does not
     * run adjustLayout.
     */
    var currentOrientation = 0

    override fun onLayerChanged(newLayer: Int) {
        super.onLayerChanged(newLayer)
        if (currentOrientation != newLayer) {
            currentOrientation = newLayer
            adjustLayout()
        }
    }

    fun adjustLayout() {
        with(binding.tertiary as RecyclerView) {
            updateLayoutParams<ConstraintLayout.LayoutParams> {
                // Dimensions are looked up on every call, so each rerun picks up the values for
                // the current configuration.
                height = resources.getDimensionPixelSize(
                    DimensionIds.daily_info_settings_type_list_height
                )
                width = resources.getDimensionPixelSize(
                    DimensionIds.daily_info_settings_type_list_width
                )
            }
        }

        with(binding.primary as Guideline) {
            val guideBegin = resources.getDimensionPixelSize(
                DimensionIds.daily_info_settings_guideline_begin
            )
            updateLayoutParams<ConstraintLayout.LayoutParams> {
                this.guideBegin = guideBegin
            }
        }

        (binding.tertiary as RecyclerView).also {
            with(it) {
                val count = itemDecorationCount
                if (count > 0) {
                    // Decorations are removed from the highest index down, so the indices still to
                    // be removed stay valid; without this step, every rerun would add one more
                    // DailyInfoItemDecoration.
                    for (index in count - 1 downTo 0) {
                        it.removeItemDecorationAt(index)
                    }
                }
                // Portrait gives a 2-column grid; any other orientation value gives 3 columns.
                val spanCount = if (resources.configuration.orientation ==
                    Configuration.ORIENTATION_PORTRAIT
                ) {
                    2
                } else {
                    3
                }
                // A new GridLayoutManager replaces the old one on every call, so the span count
                // follows the current orientation.
                layoutManager = GridLayoutManager(context, spanCount)
                addItemDecoration(DailyInfoItemDecoration(this@DailyInfoSettingsLayout, context))
                adapter = this@DailyInfoSettingsLayout.settingAdapter
            }
        }
    }
}
