/*
 * Builds a column of two Lottie arrows with a spacer between them. setChildLayoutParams sizes the
 * container margin and the gap from dimension resources and a given height, both at construction
 * and whenever setViewPosition is called. The arrows play only while the view is attached to a
 * window.
 */
package app.bratelor.device

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import app.log.HomeModeLog.logDebug
import app.resources.DimensionIds
import app.resources.Layout
import app.resources.ViewIds
import com.airbnb.lottie.LottieAnimationView

class BrateLorGuideArrowView(context: Context, layoutHeight: Int) :
    LinearLayout(context) {
    val arrowContainer: ViewGroup
    val arrowUp: LottieAnimationView
    val arrowDown: LottieAnimationView
    val arrowGap: Space

    init {
        inflate(context, Layout.smart_things_guide_arrow_layout, this)
        arrowContainer = requireViewById<ViewGroup>(ViewIds.smart_things_arrow_container)
        arrowUp = requireViewById<LottieAnimationView>(ViewIds.smart_things_arrow_up)
        arrowDown = requireViewById<LottieAnimationView>(ViewIds.smart_things_arrow_down)
        arrowGap = requireViewById<Space>(ViewIds.smart_things_arrow_gap)
        setChildLayoutParams(layoutHeight)
    }

    private fun setChildLayoutParams(i: Int) {
        val deviceListHeight: Float =
            getResources().getDimension(DimensionIds.smart_things_device_list_height)
        val arrowHeight: Float =
            getResources().getDimension(DimensionIds.smart_things_device_arrow_height)
        val arrowMargin: Float =
            getResources().getDimension(DimensionIds.smart_things_device_arrow_margin)
        val params = arrowContainer.getLayoutParams() as LayoutParams
        val atl: Float
        // Orientation 1 is portrait. Example: a height of 300, arrowHeight 40 and margin 8 give a
        // top margin of 268 in portrait, since the 4/4 factor adds one whole margin, and 260
        // otherwise.
        if (getResources().getConfiguration().orientation == 1)
            atl = i - arrowHeight + (4f * arrowMargin / 4f)
        else
            atl = i - arrowHeight
        params.topMargin = (atl.toInt())
        arrowContainer.setLayoutParams(params)
        val params2 = arrowGap.getLayoutParams() as LayoutParams
        val height: Float
        if (getResources().getConfiguration().orientation == 1)
            // In portrait, the gap shrinks by 1.5 margins: a list height of 200 and a margin of 8
            // give 188.
            height = deviceListHeight - (6f * arrowMargin / 4f)
        else
            height = deviceListHeight
        params2.height = (height.toInt())
        arrowGap.setLayoutParams(params2)
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        logDebug("BrateLorGuideArrowView", "startBlinking")
        arrowUp.playAnimation()
        arrowDown.playAnimation()
    }

    public override fun onDetachedFromWindow() {
        logDebug("BrateLorGuideArrowView", "stopBlinking")
        // Each animation is cancelled only if it is running, before the superclass handles the
        // detach.
        if (arrowUp.isAnimating) {
            arrowUp.cancelAnimation()
        }
        if (arrowDown.isAnimating) {
            arrowDown.cancelAnimation()
        }
        super.onDetachedFromWindow()
    }

    /**
     * Update position for arrows
     *
     * @param holderHeight Target holder height
     */
    fun setViewPosition(holderHeight: Int) {
        setChildLayoutParams(holderHeight)
    }
}
