/*
 * Draws a dock angle picker row and keeps its arc, labels and animations in step with the
 * settings. The constructor reads the stored angle and window from DailyBoardSettings.
 * onBindViewHolder looks up the views, then calls setCurrentAngle, updateRangeViews and
 * updateVisibility to apply them. updateRangeViews turns currentAngle and rangeDelta into a window
 * clamped to 90..180 degrees; DockAngleRangeControlPreference sets rangeDelta and calls it as its
 * seek bar moves. Between onAttached and onDetached the row listens to PrefRepository for two keys
 * and switches between the saved range and the help animation.
 */
package com.samsung.android.homemode.ui.fragment.preference

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.airbnb.lottie.LottieAnimationView
import com.samsung.android.homemode.ui.fragment.dockangle.AngleTextView
import com.samsung.android.homemode.ui.fragment.dockangle.DockAngleGuideView
import app.ui.listeners.AngleListener
import app.log.HomeModeLog
import app.resources.Layout
import app.resources.Strings
import app.resources.ViewIds
import app.settings2.DailyBoardSettings
import app.settings2.PrefChangeListener
import app.settings2.PrefRepository

class DockAnglePreference(context: Context, attrs: AttributeSet? = null) : Preference(context, attrs), PrefChangeListener {
    // Properties
    // Exposed as a plain field; a generated setter would clash with setCurrentAngle()
    @JvmField
    var currentAngle: Float = 0f
    /**
     * Window edges in degrees; the constructor loads them from settings, and updateRangeViews
     * overwrites both from currentAngle and rangeDelta.
     */
    var bottomAngle: Float = 0f
    var topAngle: Float = 0f
    /**
     * Window width in hundredths of a degree: updateRangeViews subtracts and adds rangeDelta / 200
     * around currentAngle, so 1000 gives a 10 degree window.
     */
    var rangeDelta: Int = 0

    // Views
    lateinit var backgroundImageView: ImageView
    lateinit var currentAngleView: LottieAnimationView
    lateinit var helpAnimationView: LottieAnimationView
    lateinit var rangeAngleView: DockAngleGuideView
    lateinit var currentAngleTextView: AngleTextView
    lateinit var bottomRangeTextView: AngleTextView
    lateinit var topRangeTextView: AngleTextView
    
    // State
    var animationPlayed: Boolean = false
    /**
     * Set to true by showHelpAnimation when the help animation starts; nothing in this class
     * resets it.
     */
    var animationRunning: Boolean = false
    var rangeListener: AngleListener? = null

    init {
        layoutResource = Layout.dock_angle_picker_layout
        // Falls back to 90 degrees, the low end of the clamp in updateRangeViews, when no angle
        // has been stored.
        currentAngle = PrefRepository.sharedPref.getPrefs("DailyBoardSettingPrefs")
            .getFloat("auto_start_dock_current_angle", 90.0f)
        bottomAngle = DailyBoardSettings.getAutoStartDockMinAngle()
        topAngle = DailyBoardSettings.getAutoStartDockMaxAngle()
        rangeDelta = DailyBoardSettings.getAutoStartDockAngleRange()
    }

    fun setCurrentAngle(angle: Float) {
        currentAngle = angle
        // Progress moves only once animationPlayed is set. Worked: 90 gives 0, 135 gives 0.495,
        // 180 gives 0.99.
        if (animationPlayed) {
            // Map the angle above 90 degrees to Lottie animation progress
            currentAngleView.progress = (angle - 90) * 0.011f
        }
        updateRangeViews()
    }

    fun updateRangeViews() {
        // Views are lateinit and set only in onBindViewHolder, so a call before the first bind,
        // such as one from the range seek bar, changes nothing on screen.
        if (!::rangeAngleView.isInitialized) return
        
        bottomAngle = currentAngle - rangeDelta / 2.0f / 100.0f
        topAngle = currentAngle + rangeDelta / 2.0f / 100.0f

        // The window is shifted, not shrunk. Worked: currentAngle 95 with rangeDelta 2000 gives
        // 85..105; bottom is below 90, so top gains 5 and the window becomes 90..110, still 20
        // degrees wide. The 180 check shifts it down the same way.
        if (bottomAngle < 90f) {
            topAngle += (90 - bottomAngle)
            bottomAngle = 90f
        }
        if (topAngle > 180f) {
            bottomAngle -= (topAngle - 180)
            topAngle = 180f
        }

        val sweep = topAngle - bottomAngle
        // The guide view takes angles mirrored from 360: a 90..110 window gives start 250 and
        // sweep 20, ending at 270.
        rangeAngleView.startAngle = 360 - topAngle
        rangeAngleView.sweepAngle = sweep
        rangeAngleView.invalidate()
        
        // Edges are rounded to whole degrees for the accessibility text.
        backgroundImageView.contentDescription = context.getString(Strings.auto_starting_range, Math.round(bottomAngle), Math.round(topAngle))
        
        // Labels are placed around the horizontal middle of the guide view, whose width is 0 until
        // it has been laid out.
        val centerX = rangeAngleView.width / 2.0f
        currentAngleTextView.updatePosition(currentAngle, centerX)
        bottomRangeTextView.updatePosition(bottomAngle, centerX)
        topRangeTextView.updatePosition(topAngle, centerX)
        
        // Rechecks label overlap now that the labels have moved.
        setRangeTextVisibility(View.VISIBLE)
    }

    fun setCurrentAngleVisibility(visibility: Int) {
        currentAngleView.visibility = visibility
        currentAngleTextView.visibility = visibility
    }

    /**
     * With show true, an animation that has already played only reveals the current angle and the
     * range; otherwise the background is hidden and the help animation is shown and started. With
     * show false, the background returns and the help view is removed from layout.
     */
    fun showHelpAnimation(show: Boolean) {
        if (show) {
            if (animationPlayed) {
                HomeModeLog.logDebug("DockAnglePreference", "Lottie Animation Already Played")
                setCurrentAngleVisibility(View.VISIBLE)
                setRangeAngleVisibility(View.VISIBLE)
            } else {
                HomeModeLog.logDebug("DockAnglePreference", "playHelpAnimation")
                backgroundImageView.visibility = View.INVISIBLE
                helpAnimationView.visibility = View.VISIBLE
                helpAnimationView.playAnimation()
                animationRunning = true
            }
        } else {
            backgroundImageView.visibility = View.VISIBLE
            helpAnimationView.visibility = View.GONE
        }
    }

    fun setRangeAngleVisibility(visibility: Int) {
        rangeAngleView.visibility = visibility
        setRangeTextVisibility(visibility)
    }

    /**
     * For VISIBLE, each range label is decided on its own. With angle saving on, it is shown once
     * animationPlayed is set. With saving off, it is hidden while its hit rect overlaps the
     * current angle label, and otherwise shown once animationPlayed is set. While animationPlayed
     * is false, a label that is not hidden keeps its old visibility. Any other value goes straight
     * to both labels.
     */
    fun setRangeTextVisibility(visibility: Int) {
        if (visibility == View.VISIBLE) {
            val isSaveAngle = DailyBoardSettings.isAutoStartSaveDockAngle()
            
            if (isSaveAngle) {
                if (animationPlayed) bottomRangeTextView.visibility = View.VISIBLE
            } else {
                val bottomBounds = Rect()
                bottomRangeTextView.getHitRect(bottomBounds)
                val currentBounds = Rect()
                currentAngleTextView.getHitRect(currentBounds)
                if (bottomBounds.intersect(currentBounds)) {
                    bottomRangeTextView.visibility = View.INVISIBLE
                } else {
                    if (animationPlayed) bottomRangeTextView.visibility = View.VISIBLE
                }
            }

            if (isSaveAngle) {
                 if (animationPlayed) topRangeTextView.visibility = View.VISIBLE
            } else {
                val topBounds = Rect()
                topRangeTextView.getHitRect(topBounds)
                val currentBounds = Rect()
                currentAngleTextView.getHitRect(currentBounds)
                if (topBounds.intersect(currentBounds)) {
                    topRangeTextView.visibility = View.INVISIBLE
                } else {
                    if (animationPlayed) topRangeTextView.visibility = View.VISIBLE
                }
            }
        } else {
            bottomRangeTextView.visibility = visibility
            topRangeTextView.visibility = visibility
        }
    }

    override fun onAttached() {
        super.onAttached()
        // The keys registered here match the cases in onPrefChanged; onDetached removes the
        // listener, which stops the callbacks.
        PrefRepository.addListener(this, *OBSERVED_KEYS)
    }

    override fun onDetached() {
        PrefRepository.removeListener(this)
        super.onDetached()
    }

    override fun onPrefChanged(prefKey: String) {
        // Settings can change before the first bind. Until then there are no views to update, and
        // onBindViewHolder applies the current state anyway.
        if (!::currentAngleView.isInitialized) return

        when (prefKey) {
            "auto_start_save_dock_angle" -> {
                // Turning saving on marks the animation as played. Progress 0 puts the current
                // angle icon back at the 90 degree position of the setCurrentAngle mapping.
                animationPlayed = DailyBoardSettings.isAutoStartSaveDockAngle()
                currentAngleView.progress = 0f
                updateVisibility()
            }
            "auto_start_dock_angle" -> {
                // A running current angle animation is stopped before visibility is recomputed.
                if (currentAngleView.isAnimating) {
                    currentAngleView.cancelAnimation()
                }
                updateVisibility()
            }
        }
    }

    fun updateVisibility() {
        // The current angle icon is hidden in both branches. With saving on, the range is shown
        // and the help animation removed. With saving off, the range is hidden and help plays only
        // while isAutoStartDockAngle is true.
        if (DailyBoardSettings.isAutoStartSaveDockAngle()) {
            HomeModeLog.logDebug("DockAnglePreference", "updateVisibility - show range")
            setCurrentAngleVisibility(View.INVISIBLE)
            setRangeAngleVisibility(View.VISIBLE)
            showHelpAnimation(false)
        } else {
            HomeModeLog.logDebug("DockAnglePreference", "updateVisibility - show animation")
            setCurrentAngleVisibility(View.INVISIBLE)
            setRangeAngleVisibility(View.INVISIBLE)
            showHelpAnimation(DailyBoardSettings.isAutoStartDockAngle())
        }
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        HomeModeLog.logInfo("DockAnglePreference", "onBindViewHolder")
        
        helpAnimationView = holder.itemView.requireViewById(ViewIds.help_set_angle_icon)
        currentAngleView = holder.itemView.requireViewById(ViewIds.current_angle_icon)
        backgroundImageView = holder.itemView.requireViewById(ViewIds.angle_background_image)
        currentAngleTextView = holder.itemView.requireViewById(ViewIds.dock_current_angle_text)
        rangeAngleView = holder.itemView.requireViewById(ViewIds.dock_angle_guide_view)
        bottomRangeTextView = holder.itemView.requireViewById(ViewIds.dock_bottom_range_text)
        topRangeTextView = holder.itemView.requireViewById(ViewIds.dock_top_range_text)

        // Old listeners are removed first, so a rebound holder does not collect one more listener
        // per bind. Tag 0 goes to the help view and tag 1 to the current angle view.
        helpAnimationView.removeAllAnimatorListeners()
        helpAnimationView.addAnimatorListener(DockAngleAnimatorListener(this, 0))
        currentAngleView.removeAllAnimatorListeners()
        currentAngleView.addAnimatorListener(DockAngleAnimatorListener(this, 1))
        
        backgroundImageView.viewTreeObserver.addOnGlobalLayoutListener(
            DockAngleLayoutListener(backgroundImageView, this)
        )
        
        // Reapplies the stored angle and window to the newly bound views, then picks which layer
        // is visible.
        setCurrentAngle(currentAngle)
        rangeDelta = rangeDelta
        updateRangeViews()
        updateVisibility()
    }

    companion object {
        private val OBSERVED_KEYS = arrayOf(
            "auto_start_save_dock_angle",
            "auto_start_dock_angle"
        )
    }
}
