/*
 * Hosts the picture mosaic slideshow: it inflates the grid, builds the adapter and animation
 * manager, and starts a presenter that delivers photos through setPhotoInfo. Grid thumbnails
 * accumulate until 42 arrive, then are ranked, shuffled and shown after 7 placeholder items; focus
 * bitmaps go straight to the animation manager and let it schedule the next step. Activation,
 * slide and order changes, detachment and reinitialization each stop, reset or restart the
 * manager.
 */
package app.slideshow.mosaic

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import analytics.BrightnessHandler
import app.log.HomeModeLog
import app.resources.DimensionIds
import app.resources.Layout
import app.resources.Strings
import app.resources.ViewIds
import app.settings.ActionRunner
import app.settings.CallbackAdapter

class SlideShowPictureMosaicLayout(context: Context) : SlideShowBaseView(context), MosaicListener {

    /**
     * Separate from the manager's handler, so clearing it here leaves the manager's queue to
     * stopAnimation.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    lateinit var recyclerView: RecyclerView
    lateinit var progressbar: View
    lateinit var mosaicViewAdapter: SlideShowPictureMosaicAdapter
    lateinit var slideShowPictureMosaicAniMgr: SlideShowPictureMosaicAniMgr

    override val logTag: String get() = TAG

    /**
     * Releases everything and shows the progress bar, removes any earlier pending message, then
     * posts an ActionRunner built with this view after 2000 ms.
     */
    override fun reinitView() {
        HomeModeLog.logInfo(TAG, "initViewByChanged")
        releaseResources()
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler.postDelayed(ActionRunner(20, this), 2000L)
    }

    override fun pauseAnimation() {
        slideShowPictureMosaicAniMgr.stopAnimation()
    }

    /**
     * Activation starts the manager after 1000 ms; deactivation stops it and returns the focus
     * views and grid to rest.
     */
    override fun setActivated(isActive: Boolean) {
        super.setActivated(isActive)
        if (isActive) {
            slideShowPictureMosaicAniMgr.startAnimation(1000L)
        } else {
            slideShowPictureMosaicAniMgr.stopAnimation()
            slideShowPictureMosaicAniMgr.resetFocusView()
        }
    }

    override fun setFaceList(faceList: List<Rect>) {}

    override fun setProgressVisibility(visible: Boolean) {
        progressbar.visibility = if (visible) View.VISIBLE else GONE
    }

    override fun isProgressVisible() = progressbar.visibility == VISIBLE

    /**
     * bitmapType 1 carries a grid thumbnail; any other value carries the focus picture for the
     * manager.
     */
    override fun setPhotoInfo(info: PhotoInfo, bitmapType: Int) {
        if (bitmapType == 1) {
            mosaicViewAdapter.items.add(info)
            val allPhotoInfo = mosaicViewAdapter.items
            // Only the 42nd addition triggers this: the 7 placeholders then bring the list to 49,
            // so later additions never match again.
            if (allPhotoInfo.size == 42) {
                HomeModeLog.logInfo(TAG, "setAdapter")

                mosaicViewAdapter.holders.clear()
                // Ranked by loopCount, then index, both descending, and renumbered so index
                // becomes the rank: loopCounts 3, 1, 3 with indices 0, 1, 2 sort to (3,2), (3,0),
                // (1,1) and get indices 0, 1, 2; the following shuffle means grid position no
                // longer follows index.
                allPhotoInfo.sortWith(compareByDescending<PhotoInfo> { it.loopCount }.thenByDescending { it.index })
                for (i in 0..<allPhotoInfo.size) {
                    allPhotoInfo[i].index = i
                }
                allPhotoInfo.shuffle()

                HomeModeLog.logInfo("SlideShowPictureMosaicViewAdapter", "addDummyPhotoInfo")
                val dummyList = mosaicViewAdapter.pendingHolders

                // The adapter's pendingHolders list is reused as the placeholder list, filled with
                // 7 empty PhotoInfo only when empty, and inserted at positions 0 to 6.
                if (dummyList.isEmpty()) {
                    for (i in 0..<7) {
                        dummyList.add(PhotoInfo())
                    }
                }
                allPhotoInfo.addAll(0, dummyList)
                mosaicViewAdapter.delays.shuffle()

                // The first batch attaches the adapter; later batches only notify it.
                if (recyclerView.adapter == null) {
                    recyclerView.adapter = mosaicViewAdapter
                } else {
                    mosaicViewAdapter.notifyDataSetChanged()
                }
            }
        } else {
            val animationManager = this.slideShowPictureMosaicAniMgr
            val bitmap = info.bitmap
            // A null bitmap is logged as deleted, and the mosaic flips away with isAlbumChanged
            // true instead of scheduling a step.
            if (bitmap == null) {
                HomeModeLog.logInfo("SlideShowPictureMosaicAniMgr", "onPostExecute : image was deleted")
                animationManager.flipMosaic(true)
            } else {
                animationManager.focusImage.setImageBitmap(bitmap)
                animationManager.focusBlurImage.setImageBitmap(info.blurBitmap)
                animationManager.bitmapsLoaded = true
                animationManager.scheduleNextFlip()
            }
        }
        HomeModeLog.logDebug(
            TAG,
            "setPhotoInfo bitmapType : $bitmapType, getItemCount : ${mosaicViewAdapter.items.size}"
        )
    }

    /**
     * Resets the presenter's position, then takes the same release-and-delay path as reinitView.
     */
    override fun onOrderChanged() {
        HomeModeLog.logInfo(TAG, "orderChanged")
        slideShowPresenter?.resetPosition(false)
        reinitView()
    }

    /**
     * Each slide change restarts the manager from the resting state after 1000 ms.
     */
    override fun onSlideChanged(currentIndex: Int) {
        slideShowPictureMosaicAniMgr.stopAnimation()
        slideShowPictureMosaicAniMgr.resetFocusView()
        slideShowPictureMosaicAniMgr.startAnimation(1000L)
    }

    /**
     * Order: queued messages cleared, presenter stopped and set to null, adapter views released,
     * then the superclass detach.
     */
    override fun onDetachedFromWindow() {
        HomeModeLog.logInfo(TAG, "onDetachedFromWindow")
        mainHandler.removeCallbacksAndMessages(null)
        setProgressVisibility(false)
        slideShowPresenter?.stopSlideShow()
        slideShowPresenter = null
        mosaicViewAdapter.releaseViews()
        super.onDetachedFromWindow()
    }

    /**
     * Stops and resets the manager, rebuilds the index order, releases the adapter's views and
     * shows the progress bar.
     */
    fun releaseResources() {
        HomeModeLog.logInfo(TAG, "releaseImageView")
        slideShowPictureMosaicAniMgr.stopAnimation()
        slideShowPictureMosaicAniMgr.resetFocusView()
        slideShowPictureMosaicAniMgr.resetShuffledIndices()
        mosaicViewAdapter.releaseViews()
        setProgressVisibility(true)
    }

    /**
     * Mode 2 returns the maximum window bounds; any other mode shrinks both sides by one shared
     * ratio to fit the item maximums, leaving sizes already within them unchanged. Example:
     * 4000x3000 against 1000x1000 gives ratios 0.25 and 0.33, so 0.25 and a 1000x750 rect.
     */
    override fun getScaledRect(
        mode: Int,
        width: Int,
        height: Int
    ): Rect {
        if (mode == 2) {
            return BrightnessHandler.getMaximumWindowBounds(context)
        }
        val maxWidth =
            context.resources.getDimension(DimensionIds.slide_show_picture_mosaic_item_image_max_width)
                .toInt()
        val maxHeight =
            context.resources.getDimension(DimensionIds.slide_show_picture_mosaic_item_image_max_height)
                .toInt()

        var scaledWidth = width
        var scaledHeight = height

        if (scaledWidth > maxWidth || scaledHeight > maxHeight) {
            val widthRatio = maxWidth.toFloat() / scaledWidth.toFloat()
            val heightRatio = maxHeight.toFloat() / scaledHeight.toFloat()

            if (widthRatio < heightRatio) {
                scaledWidth = (scaledWidth.toFloat() * widthRatio).toInt()
                scaledHeight = (scaledHeight.toFloat() * widthRatio).toInt()
            } else {
                scaledWidth = (scaledWidth.toFloat() * heightRatio).toInt()
                scaledHeight = (scaledHeight.toFloat() * heightRatio).toInt()
            }
        }

        val result = Rect()
        result.set(0, 0, scaledWidth, scaledHeight)

        return result
    }

    init {
        // Forced left-to-right, so grid positions don't mirror; adjustXForLayoutDirection checks
        // RTL on its own.
        layoutDirection = LAYOUT_DIRECTION_LTR
        View.inflate(context, Layout.layout_mosaic_slideshow, this)
        recyclerView = requireViewById(ViewIds.recyclerView)
        progressbar = requireViewById(ViewIds.progressbar)

        mosaicViewAdapter = SlideShowPictureMosaicAdapter(context, this)
        // Lets the grid layout, sized from its own resources and translated when panning, draw
        // past this view's edges.
        setClipChildren(false)
        (parent as? ViewGroup)?.setClipChildren(false)
        setProgressVisibility(true)
        // Two CallbackAdapter instances with the same arguments serve as the bitmap and thumbnail
        // pools.
        slideShowPictureMosaicAniMgr = SlideShowPictureMosaicAniMgr(
            context,
            this,
            mosaicViewAdapter,
            CallbackAdapter(20, this),
            CallbackAdapter(20, this)
        )
        // The presenter is initialized with this view and started during construction, so
        // setPhotoInfo can be called as soon as it delivers photos.
        slideShowPresenter = SlideShowPictureMosaicPresenter().apply {
            initialize(context, this@SlideShowPictureMosaicLayout)
            startSlideShow()
        }

        isFocusable = true
        contentDescription = context.getString(Strings.slideshow)
    }

    companion object {
        private const val TAG: String = "SlideShowPictureMosaicLayout"
    }
}
