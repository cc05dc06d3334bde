/*
 * Places a text label that shows an angle on an arc around a fixed pivot, so the label follows the
 * angle as it changes. updatePosition turns the angle into a point on that arc and subtracts half
 * the view's size, which onSizeChanged keeps current. Until the first layout those sizes are zero,
 * so the label's corner, not its center, sits on the arc.
 */
package com.samsung.android.homemode.ui.fragment.dockangle

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.widget.TextView
import com.samsung.context.sdk.samsunganalytics.internal.sender.SenderUtils
import kotlin.math.cos
import kotlin.math.sin
import app.ui.listeners.GlobalLayoutListener
import app.resources.DimensionIds
import app.resources.Strings

class AngleTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs, 0) {

    private val startY: Float = resources.getDimension(DimensionIds.auto_start_dock_angle_start_y)
    private val degreeText: String = resources.getString(Strings.degree)

    var angle = 0f
    private var viewWidth = 0
    private var viewHeight = 0

    var textZone = resources.getDimension(DimensionIds.auto_start_angle_text_zone)

    var dockAngle = 0f

    // Places the label on a circle of radius textZone around (centerX, startY), centered on the view.
    fun updatePosition(angle: Float, centerX: Float) {
        this.angle = angle
        // The angle is mirrored as 180 - angle, so 0 lands right of the pivot and 180 left; e.g.
        // angle 90 gives radian PI/2, translateX 0 and translateY textZone, straight above.
        val radian = (Math.PI * (180 - this.angle) / 180)
        val translateX = (textZone * cos(radian)).toFloat()
        val translateY = (textZone * sin(radian)).toFloat()

        this.text = SenderUtils.roundToInt(this.angle).toString() + degreeText

        this.x = centerX - translateX - viewWidth / 2f
        // Subtracting translateY moves the label up for a positive sine, because screen Y grows
        // downward.
        this.y = startY - translateY - viewHeight / 2f
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(this, 0))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
    }
}
