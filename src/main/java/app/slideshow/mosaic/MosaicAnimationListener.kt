/*
 * Connects a mosaic move animation to the slideshow. When the move starts, it clears the manager's
 * bitmapsLoaded flag and hands the picture at photoIndex to the presenter. When the move ends, it
 * asks the manager to schedule the next flip.
 */
package app.slideshow.mosaic

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class MosaicAnimationListener(
    private val manager: SlideShowPictureMosaicAniMgr,
    private val photoIndex: Int
) : AnimatorListenerAdapter()
{
    override fun onAnimationStart(animation: Animator)
    {
        super.onAnimationStart(animation)
        manager.bitmapsLoaded = false
        val photoInfo = manager.mosaicViewAdapter.items[photoIndex]
        val controller = manager.thumbnailPool.target as SlideShowBaseView
        controller.slideShowPresenter?.let { (it as SlideShowPresenter).addSlideShowItem(photoInfo, 2) }
    }

    override fun onAnimationEnd(animation: Animator)
    {
        super.onAnimationEnd(animation)
        manager.scheduleNextFlip()
    }
}
