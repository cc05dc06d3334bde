/*
 * Feeds PhotoInfo items to a RecyclerView as mosaic tiles. Each bind sizes the tile from its file
 * dimensions, hides it, sets its bitmap and records the holder. It then schedules a staggered
 * appear animation for adapter positions 7 through 48. Binding animated position 0 hides the
 * listener's progress bar, and binding position 41 starts the listener's animation manager.
 * releaseViews empties both the holder and item lists and drops their bitmaps.
 */
package app.slideshow.mosaic

import android.animation.AnimatorInflater
import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.log.HomeModeLog
import app.resources.AnimatorIds
import app.resources.DimensionIds
import app.resources.Layout
import com.samsung.android.homemode.ui.utils.UiUtils
import java.util.ArrayList
import java.util.Random

class SlideShowPictureMosaicAdapter(
    private val context: Context,
    private val listener: MosaicListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Grows by one on every bind, in bind order, so a recycled holder can appear more than once;
     * getHolderAt reads it by picture index.
     */
    val holders: MutableList<PictureMosaicViewHolder> = ArrayList()
    val items: MutableList<PhotoInfo> = ArrayList()
    val pendingHolders: MutableList<PhotoInfo> = ArrayList()
    val delays: MutableList<Long> = ArrayList()

    /**
     * Fills one delay per mosaic slot, i * 23 ms for i = 1..42: slot 0 gets 23 ms and slot 41 gets
     * 966 ms.
     */
    init {
        for (i in 1 until SlideShowPictureMosaicPresenter.SLIDE_SHOW_MOSAIC_ITEM_MAX_COUNT + 1) {
            delays.add((i * 23).toLong())
        }
    }

    /**
     * Returns null when nothing is recorded, when the index is -1, or when it is past the end of
     * holders.
     */
    fun getHolderAt(pictureIndex: Int): PictureMosaicViewHolder? {
        return if (holders.isNotEmpty() && pictureIndex != -1 && holders.size > pictureIndex)
            holders[pictureIndex]
        else null
    }

    /**
     * Recycles each recorded view's bitmap before clearing, then drops the bitmap references on
     * every item, leaving getItemCount at zero.
     */
    fun releaseViews() {
        HomeModeLog.logInfo("SlideShowPictureMosaicViewAdapter", "releaseViews")
        for (holder in holders) {
            UiUtils.recycleImageBitmap(holder.pictureImage)
        }
        holders.clear()
        for (item in items) {
            item.bitmap = null
            item.blurBitmap = null
        }
        items.clear()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as PictureMosaicViewHolder
        val info = items.getOrNull(position) ?: return

        val imageView = itemHolder.pictureImage
        val layoutParams = imageView.layoutParams
        val item = info.fileItem
        if (item == null) {
            // With no file item, the tile is a random square from 0 to 60 in steps of 10, since
            // nextInt(7) yields 0..6.
            val size = random.nextInt(7) * 10
            layoutParams.width = size
            layoutParams.height = size
        } else {
            var w = item.width
            var h = item.height
            val maxW = context.resources.getDimension(DimensionIds.slide_show_picture_mosaic_item_image_max_width).toInt()
            val maxH = context.resources.getDimension(DimensionIds.slide_show_picture_mosaic_item_image_max_height).toInt()
            // Scales by the smaller of the two ratios so the aspect ratio holds inside the bounds:
            // 2000x1000 with 500x500 bounds gives rw 0.25 and rh 0.5, so the tile becomes 500x250.
            if (w > maxW || h > maxH) {
                val rw = maxW.toFloat() / w
                val rh = maxH.toFloat() / h
                if (rw < rh) {
                    w = (w * rw).toInt()
                    h = (h * rw).toInt()
                } else {
                    w = (w * rh).toInt()
                    h = (h * rh).toInt()
                }
            }
            val rect = Rect(0, 0, w, h)
            layoutParams.width = rect.width()
            layoutParams.height = rect.height()
        }
        // The tile starts fully transparent; only tiles in the animated range get the appear
        // animator targeted at them.
        imageView.alpha = 0f
        imageView.layoutParams = layoutParams
        imageView.setImageBitmap(info.bitmap)
        holders.add(itemHolder)

        // positions are offset by 7; only the following 42 items get the appear animation
        val pos = position - 7
        if (pos in 0..41) {
            val animator = AnimatorInflater.loadAnimator(context, AnimatorIds.slideshow_mosaic_item_appear_animator)
            animator.setTarget(imageView)
            // Position 7 maps to slot 0 and waits 23 ms; position 48 maps to slot 41 and waits 966
            // ms.
            animator.startDelay = delays[pos]
            animator.start()
        }

        HomeModeLog.logDebug("SlideShowPictureMosaicViewAdapter", "startShowingAnimation realPosition : $pos")
        // The listener must be a SlideShowPictureMosaicLayout for slots 0 and 41, or the cast
        // throws.
        when (pos) {
            0 -> {
                val mosaicLayout = listener as SlideShowPictureMosaicLayout
                HomeModeLog.logInfo("SlideShowPictureMosaicLayout", "onShowingAnimationStart")
                mosaicLayout.setProgressVisibility(false)
            }
            41 -> {
                val mosaicLayout = listener as SlideShowPictureMosaicLayout
                HomeModeLog.logInfo("SlideShowPictureMosaicLayout", "onShowingAnimationFinish")
                mosaicLayout.slideShowPictureMosaicAniMgr.startAnimation(2000L)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            Layout.slideshow_picture_mosaic_item_layout, parent, false
        )
        return PictureMosaicViewHolder(view)
    }

    companion object {
        /**
         * One generator is shared by all adapter instances for the random tile sizes.
         */
        private val random = Random()
    }
}
