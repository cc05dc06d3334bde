/*
 * Shows a photo slideshow under a weather and date overlay. Attaching builds the slideshow view
 * for the style in settings and registers for four preference keys. Detaching unregisters,
 * deactivates and removes that view, so each attach starts with a fresh view. Preference changes
 * are routed to the current view. A style change replaces the view entirely, by the same
 * remove-then-initView sequence.
 */
package com.samsung.android.homemode.ui.pages

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.log.HomeModeLog
import com.samsung.android.homemode.R
import app.settings2.DailyBoardSettings
import app.settings2.PrefChangeListener
import app.settings2.PrefRepository
import app.slideshow.mosaic.SlideShowBaseView
import app.slideshow.mosaic.SlideShowPictureMosaicLayout
import app.slideshow.mosaic.SlideShowPresenter
import app.slideshow.mosaic.SlideShowSingleLayout
import com.samsung.android.homemode.external.repository.photo.PhotoRepository
import com.samsung.android.homemode.infra.common.Constant.Slideshow.SlideshowStyle
import com.samsung.android.homemode.ui.interfaces.Page
import com.samsung.android.homemode.ui.widget.weather.SlideShowWeatherLayout

class SlideShowPage(context: Context, page: Page) : PageLayout(context, page),
    PrefChangeListener {
    private val weatherLayout: SlideShowWeatherLayout
    private val pageContainer: ViewGroup
    private var slideshowView: SlideShowBaseView? = null
    private var settingLayout: SlideShowLayout? = null

    init {
        View.inflate(context, R.layout.contents_slideshow, this)
        weatherLayout = requireViewById(R.id.weather_and_date_layout)
        pageContainer = requireViewById(R.id.slideshow_page_container)
    }

    /**
     * Only refreshes the existing slideshow view; does nothing before initView has run.
     */
    override fun onPageReset() {
        slideshowView?.refresh()
    }

    /**
     * Throws if the style setting is null. The two single-image styles share one layout that takes
     * the style as a parameter; the mosaic style has its own layout.
     */
    fun initView() {
        HomeModeLog.logInfo(TAG, "initView : $isActivated")

        val context = context
        val style = DailyBoardSettings.getSlideShowStyle()!!
        val newSlideshowView = when (style) {
            SlideshowStyle.PAN_AND_ZOOM, SlideshowStyle.ZOOM_AND_FADE -> SlideShowSingleLayout(context, style)

            SlideshowStyle.PICTURE_MOSAIC -> SlideShowPictureMosaicLayout(context)
        }
        slideshowView = newSlideshowView

        // A view built while the page is already active, as after a style change, is activated at
        // once.
        if (isActivated) {
            newSlideshowView.isActivated = true
        }

        pageContainer.addView(newSlideshowView)
        // Keeps the weather overlay drawn above the newly added slideshow view.
        weatherLayout.bringToFront()
    }

    /**
     * A fling is claimed only when it lands on the weather overlay.
     */
    override fun onFling(x: Float, y: Float): Boolean {
        return weatherLayout.isPointInside(x, y)
    }

    /**
     * Keys must match those registered in onAttachedToWindow exactly, including the underscore in
     * the bucket-set key.
     */
    override fun onPrefChanged(prefKey: String) {
        HomeModeLog.logInfo(TAG, "onPrefRepositoryChanged")
        when (prefKey) {
            "home-mode-slide-show-style" -> {
                // Clears the saved last image index before the old view is removed and the new one
                // is built.
                DailyBoardSettings.setSlideShowLastImageIndex("")
                slideshowView?.let {
                    if (isActivated) {
                        it.isActivated = false
                    }

                    pageContainer.removeView(it)
                    slideshowView = null
                }
                initView()
            }

            "home_mode-slide-show-bucket-set" -> {
                slideshowView?.updateBucketSet()
            }

            "home-mode-slide-show-order" -> {
                slideshowView?.onOrderChanged()
            }

            "home-mode-slide-show-picker_type" -> {
                // Reloads album and media lists from PhotoRepository and replaces the presenter's
                // items with the cached list. It then recycles the current items and resets the
                // position before the view reinitializes. Without a presenter, only reinitView
                // runs.
                slideshowView?.let {
                    HomeModeLog.logInfo(it.logTag, "pickerChanged")
                    it.slideShowPresenter?.let { presenter ->
                        (presenter as SlideShowPresenter).run {
                            HomeModeLog.logInfo(logTag, "refreshAlbumItem")
                            PhotoRepository.initSelectedAlbumList()
                            HomeModeLog.logInfo(logTag, "refreshMediaItem")
                            PhotoRepository.initMediaItemList(context)

                            HomeModeLog.logInfo(logTag, "fetchMediaItemList")
                            mediaItems.run {
                                clear()
                                addAll(PhotoRepository.getCachedMediaItemList())
                            }

                            recycleSlideShowItems()
                            resetPosition(true)
                        }
                    }
                    it.reinitView()
                }
            }
        }
    }

    override fun getContentLayout(): ViewGroup {
        return pageContainer
    }

    override fun getScreenIDSAParameter(): String {
        return "101"
    }

    override fun getShowEventIDSAParameter(): String {
        return "1008"
    }

    override fun getSwipeToSAParameter(): String {
        return "2"
    }

    override fun getSettingLayout(): ViewGroup? {
        // Created on first request, then cached. addHiddenLayer runs before the layout is
        // stored.
        return settingLayout ?: SlideShowLayout(context).let {
            addHiddenLayer(it)
            settingLayout = it
            settingLayout
        }
    }

    /**
     * The slideshow view is created before the preference listener is registered.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initView()
        PrefRepository.addListener(
            this,
            "home-mode-slide-show-style",
            "home_mode-slide-show-bucket-set",
            "home-mode-slide-show-order",
            "home-mode-slide-show-picker_type"
        )
    }

    override fun onDetachedFromWindow() {
        PrefRepository.removeListener(this)
        slideshowView?.let {
            if (isActivated) {
                it.isActivated = false
            }

            pageContainer.removeView(it)
            slideshowView = null
        }
        super.onDetachedFromWindow()
    }

    companion object {
        private const val TAG = "SlideShowPageLayout"
    }
}
