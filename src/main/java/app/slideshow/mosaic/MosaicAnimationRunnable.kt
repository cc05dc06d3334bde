/*
 * Runs one step of the mosaic slideshow against the manager's shared state, with the step chosen
 * by the mode fixed at construction. Modes 0 and 1 advance currentIndex, size the focus frame to
 * the next picture, store its adapter index in the frame's tag and translate pictureMosaicLayout
 * to it. Modes 2 and 3 read that tag back to find the picture to zoom over the blurred backdrop,
 * and the return is timed at 6500 ms. Modes 0 to 3 first check that the views exist and that
 * mainView is activated, and otherwise only log. Started sets are kept in mainAnimatorSet or
 * secondaryAnimatorSet.
 */
package app.slideshow.mosaic

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.Point
import android.view.View
import app.log.HomeModeLog
import app.resources.AnimatorIds
import app.settings.RunnableTask
import app.settings2.DailyBoardSettings
import com.samsung.android.homemode.infra.common.Constant.Slideshow.TransitionSpeed
import com.samsung.android.homemode.ui.pages.PageAnimatorListener
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * Mode 0: Moves the mosaic layout so that the next picture comes into place, animated.
 * Mode 1: Moves the mosaic layout to the next picture at once.
 * Mode 2: Zooms the focused picture in and, after a delay, back to its place in the mosaic.
 * Mode 3: Shows the focused picture zoomed in at once and schedules the way back.
 * Other modes: Shows the mosaic list again.
 */
class MosaicAnimationRunnable(
    private val manager: SlideShowPictureMosaicAniMgr, 
    private val mode: Int
) : Runnable
{
    override fun run()
    {
        when (mode)
        {
            0 ->
            {
                // Post-increment: the lookup uses the index before advancing, so currentIndex
                // already names the following step. It advances even when the check below fails
                // and only logs.
                val nextPhotoIndex = manager.findMatchingItemIndex(manager.currentIndex++)
                val mosaicViewAdapter = manager.mosaicViewAdapter
                val viewHolder = mosaicViewAdapter.getHolderAt(nextPhotoIndex)
                val pictureImage = viewHolder?.pictureImage

                // The picture's parent is the cell being framed, so a detached image or an
                // inactive mainView skips the whole step.
                if (pictureImage != null && pictureImage.parent != null && manager.mainView.isActivated)
                {
                    val pictureView = pictureImage.parent as View
                    // Snap focus frame to match target view
                    val currentFocusPhotoIndex = manager.focusImage.tag as Int
                    val focusImage = manager.focusImage
                    val params = focusImage.layoutParams
                    params.width = pictureView.width
                    params.height = pictureView.height
                    focusImage.layoutParams = params
                    // The tag is overwritten only after currentFocusPhotoIndex has read the
                    // previous value, so the start point still refers to the picture framed
                    // before. Modes 2 and 3 later read this tag.
                    focusImage.tag = nextPhotoIndex

                    val point = manager.getNextMovingPoint(pictureView)
                    // A tag of -1 means no picture has been framed yet, so distance is measured
                    // from the origin; otherwise it is measured from the previous cell's moving
                    // point.
                    val startPoint = if (currentFocusPhotoIndex == -1) {
                        Point(0, 0)
                    } else {
                        manager.getNextMovingPoint(mosaicViewAdapter.getHolderAt(currentFocusPhotoIndex)?.itemView)
                    }

                    HomeModeLog.logDebug(TAG, "movingAnimationRunnable current : $currentFocusPhotoIndex, next : $nextPhotoIndex")
                    val posXHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, point.x.toFloat())
                    val posYHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, point.y.toFloat())
                    // With only end values given, the animator starts from the layout's current
                    // translation.
                    val moveAnim = ObjectAnimator.ofPropertyValuesHolder(manager.pictureMosaicLayout, posXHolder, posYHolder)

                    HomeModeLog.logDebug(TAG, "getMovingDuration current : $startPoint, next : $point")
                    // Straight-line distance between the two moving points; for example, (0, 0) to
                    // (300, 400) gives 500.
                    val distance =
                        sqrt(
                            Math.pow(
                                abs(startPoint.x - point.x).toDouble(), 2.0
                            ) + Math.pow(abs(startPoint.y - point.y).toDouble(), 2.0)
                        )
                    val transitionSpeed = DailyBoardSettings.getSlideShowTransitionSpeed()
                    // Milliseconds per pixel of distance, so slower speeds stretch the same move.
                    val factor = when (transitionSpeed) {
                        TransitionSpeed.SLOW -> 6.0f
                        TransitionSpeed.FAST -> 2.5f
                        else -> 4.0f // NORMAL
                    }
                    var duration = distance * factor
                    // Duration has a floor of 2500 ms. For 500 px, NORMAL gives 2000 and is raised
                    // to 2500, SLOW gives 3000 and stays, and FAST gives 1250 and is raised to
                    // 2500.
                    if (duration < 2500.0) {
                        duration = 2500.0
                    }
                    HomeModeLog.logDebug(TAG, "getMovingDuration() = $duration distance : $distance")
                    moveAnim.duration = duration.toLong()
                    moveAnim.interpolator = manager.sineInOutInterpolator

                    val animatorSet = AnimatorSet()
                    animatorSet.playTogether(moveAnim)
                    // The listener does the presenter hand-off when the move starts and schedules
                    // the next flip when it ends, so the chain continues from the end of this
                    // move.
                    animatorSet.addListener(MosaicAnimationListener(manager, nextPhotoIndex))
                    animatorSet.start()
                    // Stored on the manager, replacing any set held there before.
                    manager.mainAnimatorSet = animatorSet
                    
                    // Wrap-around example: with 5 shuffled indices, using index 4 leaves
                    // currentIndex at 5, past the last slot, so it resets to 0 and reverseOrder is
                    // set.
                    if (manager.currentIndex > manager.shuffledIndices.size - 1) {
                        manager.reverseOrder = true
                        manager.currentIndex = 0
                    }
                }
                else
                {
                    HomeModeLog.logInfo(TAG, "movingAnimationRunnable is not available")
                }
            }
            1 ->
            {
                // Same advance and checks as mode 0, but with no move animator and no
                // distance-based timing.
                val nextPhotoIndex = manager.findMatchingItemIndex(manager.currentIndex++)
                val mosaicViewAdapter = manager.mosaicViewAdapter
                val viewHolder = mosaicViewAdapter.getHolderAt(nextPhotoIndex)
                val pictureImage = viewHolder?.pictureImage

                if (pictureImage != null && pictureImage.parent != null && manager.mainView.isActivated)
                {
                    val pictureView = pictureImage.parent as View
                    val point = manager.getNextMovingPoint(pictureView)

                    // Update focused image params
                    val focusImage = manager.focusImage
                    val params = focusImage.layoutParams
                    params.width = pictureView.width
                    params.height = pictureView.height
                    focusImage.layoutParams = params

                    // Update tag
                    focusImage.tag = nextPhotoIndex

                    // Writes the end translation directly; mode 0 reaches the same values through
                    // its animator.
                    manager.pictureMosaicLayout.translationX = point.x.toFloat()
                    manager.pictureMosaicLayout.translationY = point.y.toFloat()

                    // Hand the new picture to the slideshow presenter
                    manager.bitmapsLoaded = false
                    // Repeats inline what MosaicAnimationListener does at animation start, because
                    // no animator runs here. Unlike mode 0, nothing in this branch schedules the
                    // next flip.
                    val photoInfo = mosaicViewAdapter.items[nextPhotoIndex]
                    val controller = manager.thumbnailPool.target as SlideShowBaseView
                    controller.slideShowPresenter?.let { (it as SlideShowPresenter).addSlideShowItem(photoInfo, 2) }

                    // Same wrap rule as mode 0.
                    if (manager.currentIndex > manager.shuffledIndices.size - 1) {
                        manager.reverseOrder = true
                        manager.currentIndex = 0
                    }
                }
                else
                {
                    HomeModeLog.logInfo(TAG, "movingWithoutAnimationRunnable is not available")
                }
            }
            2 ->
            {
                val focusImage = manager.focusImage
                // Holds the adapter index that mode 0 or 1 stored when framing a picture.
                val currentFocusPhotoIndex = focusImage.tag as Int
                val currentFocusViewHolder = manager.mosaicViewAdapter.getHolderAt(currentFocusPhotoIndex)
                if (currentFocusViewHolder != null && manager.mainView.isActivated)
                {
                    // Slide layout setting
                    val slideLayout = manager.mosaicRecyclerView
                    // Both layout animators target mosaicRecyclerView. The disappear one runs at
                    // once; the appear one waits the same 6500 ms as the out animators below.
                    val disappearFocusRecyclerViewAnimator = AnimatorInflater.loadAnimator(
                        manager.context, AnimatorIds.slideshow_mosaic_layout_disappear_animator
                    )
                    disappearFocusRecyclerViewAnimator.setTarget(slideLayout)
                    
                    val appearMosaicRecyclerViewAnimator = AnimatorInflater.loadAnimator(
                        manager.context, AnimatorIds.slideshow_mosaic_layout_appear_animator
                    )
                    appearMosaicRecyclerViewAnimator.setTarget(slideLayout)
                    appearMosaicRecyclerViewAnimator.startDelay = 6500L
                    
                    val animators = arrayOf(
                        disappearFocusRecyclerViewAnimator, appearMosaicRecyclerViewAnimator
                    )
                    val animatorSet2 = AnimatorSet()
                    // This call registers the two layout animators. The later playTogether adds
                    // six focus animators to the same set, so all eight start together, each after
                    // its own delay.
                    animatorSet2.playTogether(*animators)
                    
                    manager.hideThumbnail()
                    focusImage.visibility = View.VISIBLE

                    val currentPictureView = currentFocusViewHolder.pictureImage.parent as View
                    val pictureViewRectInWindow = manager.getViewRectInWindow(currentPictureView)
                    // Places the focus frame exactly over the cell in window coordinates, so the
                    // zoom starts from where the picture sits.
                    focusImage.x = pictureViewRectInWindow.left.toFloat()
                    focusImage.y = pictureViewRectInWindow.top.toFloat()

                    val centerPoint = manager.getFocusCenterPoint(currentPictureView)
                    val fitScale = manager.getFitScale()
                    // Width the frame will have at fitScale, for example 200 × 2.5 = 500. It is
                    // passed so that the X target can be adjusted for layout direction.
                    val targetScale = focusImage.width * fitScale
                    val adjustedTargetX = manager.adjustXForLayoutDirection(centerPoint.x.toFloat(), targetScale)

                    val scaleXProp = View.SCALE_X
                    val scaleYProp = View.SCALE_Y
                    // Each change comes as a pair: a 500 ms in animator that starts at once and a
                    // 500 ms out animator delayed 6500 ms. The picture therefore stays zoomed from
                    // 500 ms to 6500 ms and is back in its cell at 7000 ms.
                    val scaleXInHolder = PropertyValuesHolder.ofFloat(scaleXProp, fitScale)
                    val scaleYInHolder = PropertyValuesHolder.ofFloat(scaleYProp, fitScale)
                    val scaleInAnim = ObjectAnimator.ofPropertyValuesHolder(focusImage, scaleXInHolder, scaleYInHolder)
                    scaleInAnim.duration = 500L
                    scaleInAnim.interpolator = manager.sineInOutInterpolator

                    val scaleXOutHolder = PropertyValuesHolder.ofFloat(scaleXProp, 1.0f)
                    val scaleYOutHolder = PropertyValuesHolder.ofFloat(scaleYProp, 1.0f)
                    val scaleOutAnim = ObjectAnimator.ofPropertyValuesHolder(focusImage, scaleXOutHolder, scaleYOutHolder)
                    scaleOutAnim.duration = 500L
                    scaleOutAnim.startDelay = 6500L
                    scaleOutAnim.interpolator = manager.sineInOutInterpolator

                    val transXProp = View.X
                    val transYProp = View.Y
                    val transXInHolder = PropertyValuesHolder.ofFloat(transXProp, adjustedTargetX)
                    val transYInHolder = PropertyValuesHolder.ofFloat(transYProp, centerPoint.y.toFloat())
                    val translateInAnim = ObjectAnimator.ofPropertyValuesHolder(focusImage, transXInHolder, transYInHolder)
                    translateInAnim.duration = 500L
                    translateInAnim.interpolator = manager.sineInOutInterpolator

                    // The return goes to the window position captured before the zoom, not to a
                    // recomputed one.
                    val transXOutHolder = PropertyValuesHolder.ofFloat(transXProp, pictureViewRectInWindow.left.toFloat())
                    val transYOutHolder = PropertyValuesHolder.ofFloat(transYProp, pictureViewRectInWindow.top.toFloat())
                    val translateOutAnim = ObjectAnimator.ofPropertyValuesHolder(focusImage, transXOutHolder, transYOutHolder)
                    translateOutAnim.duration = 500L
                    translateOutAnim.startDelay = 6500L
                    translateOutAnim.interpolator = manager.sineInOutInterpolator

                    val alphaProp = View.ALPHA
                    val blurImage = manager.focusBlurImage
                    // Explicit start values make the blur fade from 0 to 1 and back, whatever its
                    // alpha was before.
                    val alphaInAnim = ObjectAnimator.ofFloat(blurImage, alphaProp, 0.0f, 1.0f)
                    alphaInAnim.duration = 500L
                    alphaInAnim.interpolator = manager.sineInOutInterpolator
                    
                    val alphaOutAnim = ObjectAnimator.ofFloat(blurImage, alphaProp, 1.0f, 0.0f)
                    alphaOutAnim.duration = 500L
                    alphaOutAnim.startDelay = 6500L
                    alphaOutAnim.interpolator = manager.sineInOutInterpolator

                    animatorSet2.playTogether(scaleInAnim, scaleOutAnim, translateInAnim, translateOutAnim, alphaInAnim, alphaOutAnim)
                    // Called for the whole set, so it sees the end only after the delayed out
                    // animators finish.
                    animatorSet2.addListener(PageAnimatorListener(8, manager))
                    animatorSet2.start()
                    // Kept in a field apart from mainAnimatorSet, so a move set and a zoom set are
                    // tracked separately.
                    manager.secondaryAnimatorSet = animatorSet2
                }
                else
                {
                    HomeModeLog.logInfo(TAG, "focusAnimationRunnable is not available")
                }
            }
            3 ->
            {
                val focusImage = manager.focusImage
                val currentFocusPhotoIndex = focusImage.tag as Int
                val currentFocusViewHolder = manager.mosaicViewAdapter.getHolderAt(currentFocusPhotoIndex)
                // Same preconditions as mode 2, but every end state is written directly instead of
                // animated.
                if (currentFocusViewHolder != null && manager.mainView.isActivated)
                {
                    manager.hideThumbnail()
                    focusImage.visibility = View.VISIBLE
                    manager.focusBlurImage.alpha = 1.0f
                    // Shows the blur fully and hides the mosaic list at once. The mode 4 runnable
                    // posted below reaches the else branch, which restores this alpha to 1 after
                    // 6500 ms.
                    manager.mosaicRecyclerView.alpha = 0.0f

                    // Show the mosaic list again after the focus time
                    manager.mainHandler.postDelayed(
                        MosaicAnimationRunnable(manager, 4), 6500L
                    )

                    val currentPictureView = currentFocusViewHolder.pictureImage.parent as View
                    val centerPoint = manager.getFocusCenterPoint(currentPictureView)

                    val fitScale = manager.getFitScale()
                    val targetScale = focusImage.width * fitScale
                    // Same target computation as mode 2, so both modes place the zoomed frame
                    // identically.
                    val adjustedTargetX = manager.adjustXForLayoutDirection(centerPoint.x.toFloat(), targetScale)

                    // Jump straight to the focused scale and position
                    focusImage.scaleX = fitScale
                    focusImage.scaleY = fitScale
                    focusImage.x = adjustedTargetX
                    focusImage.y = centerPoint.y.toFloat()
                    
                    // Posted with the same 6500 ms delay as the mode 4 runnable, so both come due
                    // together; it receives the center point and code 17.
                    manager.mainHandler.postDelayed(
                        RunnableTask(17, manager, centerPoint), 6500L
                    )
                }
                else
                {
                    HomeModeLog.logInfo(TAG, "focusWithoutAnimationRunnable is not available")
                }
            }
            else ->
            {
                // Reached by mode 4 and any other unhandled mode. It restores the list without
                // checking mainView or the focus tag.
                manager.mosaicRecyclerView.alpha = 1.0f
            }
        }
    }

    companion object
    {
        // Matches the manager's class name, not this class's name.
        private const val TAG = "SlideShowPictureMosaicAniMgr"
    }
}
