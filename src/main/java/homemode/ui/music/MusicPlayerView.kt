/*
 * Shows the now-playing page: the view inflates its layout, gathers the children into a
 * MusicPlayerBinding and then fills them from the metadata, lyrics, play state and custom actions
 * that callers push in. updateView drives most of the work: it reapplies the reverse-layout
 * preference, clears lyrics, then draws album art with a drop shadow, blurs that art into the
 * background and picks light or dark ripple backgrounds from the art's average brightness. Because
 * updateView calls resetLyrics, any updateLyrics for the same track must come after it, or the
 * lyrics are wiped. Orientation changes and the reverse preference both re-run the ConstraintSet
 * code on movingLayout. The seek bar updates the elapsed-time text on every change but seeks only
 * when the thumb is released, through seekbarControlListener.
 */
package homemode.ui.music

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.SeslSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.GestureDetectorCompat
import androidx.viewbinding.ViewBindings

import analytics.AppUtils
import app.home.binding.MusicPlayerBinding
import app.log.HomeModeLog
import app.model.CustomActionData
import app.model.LyricsData
import app.model.MusicMetadata
import app.resources.ColorIds
import app.resources.DimensionIds
import app.resources.DrawableIds
import app.resources.InterpolatorIds
import app.resources.Layout
import app.resources.Strings
import app.resources.ViewIds
import app.settings.ClickDispatcher
import app.settings2.PrefRepository
import com.samsung.android.homemode.ui.interfaces.PageEnvironment
import com.samsung.android.homemode.ui.interfaces.TouchInterceptor
import com.samsung.android.homemode.ui.utils.getPackageIcon
import com.samsung.android.homemode.ui.utils.setContentDescriptionSafe
import com.samsung.android.homemode.ui.utils.UiUtils
import com.samsung.android.homemode.ui.view.StrokedNumberTextView
import com.samsung.android.homemode.ui.view.UnClickableImageView

import music.MusicControlListener
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Acts as the page's environment, its fling/touch interceptor and its own seek bar listener, so
 * one object holds the views, the animators and the playback callbacks.
 */
class MusicPlayerView(context: Context) :
    FrameLayout(context), PageEnvironment, TouchInterceptor, SeslSeekBar.OnSeekBarChangeListener {

    /**
     * Stored only through setControllerClickListener; within this class nothing reads it.
     */
    var controllerListener: MusicControlListener? = null
        private set
    /**
     * Consulted only in onStopTrackingTouch; while it is null, releasing the seek bar changes the
     * text but never seeks.
     */
    private var seekbarControlListener: MusicControlListener? = null
    /**
     * A single dispatcher serves play, pause, the data and art areas and both custom buttons, plus
     * previous and next while setOnClickListener(true) is in effect.
     */
    private val clickListener = ClickDispatcher(8, this)
    /**
     * Doubles as the flag for lyrics touch handling: non-null means the scroll view has a
     * LyricsTouchListener installed, and resetLyrics and onDetachedFromWindow remove both
     * together.
     */
    var gestureDetector: GestureDetectorCompat? = null
        private set
    /**
     * Copied from the last metadata given to updateView and stays null until the first call.
     */
    var sourcePackage: String? = null
        private set
    val views: MusicPlayerBinding
    /**
     * Read from shared preferences in updateReverseLayout; it swaps which side, or which end, the
     * art sits on in both orientations.
     */
    var isReverseLayout: Boolean = false
        private set
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch, i.e. while the user is
     * dragging the seek bar.
     */
    var isTracking = false
        private set
    /**
     * The constraint layout that updateLayoutForOrientation clones, edits and re-applies.
     */
    val movingLayout: ConstraintLayout
    val fadeInAnimator: ObjectAnimator
    val fadeOutAnimator: ObjectAnimator
    /**
     * Built in init but never started in this class; each set cross-fades lyrics and art in
     * opposite directions.
     */
    val showLyricsAnimator: AnimatorSet
    val showArtAnimator: AnimatorSet

    /**
     * Returns the view's own context, which every resource and string lookup below goes through.
     */
    override fun getEnvironmentContext(): Context = context

    init {
        // A single interpolator instance is shared by all six animators created below.
        val interpolator: Interpolator =
            AnimationUtils.loadInterpolator(getEnvironmentContext(), InterpolatorIds.sine_in_out_33)
        // Attaching the inflated page to this view makes the child lookups below search inside it.
        LayoutInflater.from(context).inflate(Layout.page_music, this)

        // Looks up a required child view, failing the same way a generated view binding does.
        fun <T : View> requireView(id: Int): T =
            ViewBindings.findChildViewById<T>(this, id)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

        // Lookups whose results are not kept (two guidelines, the controller layout and the
        // play/pause container) still fail early if missing; the constraint code refers to them
        // only by ID.
        val custom0 = requireView<FrameLayout>(ViewIds.custom_0)
        val custom1 = requireView<FrameLayout>(ViewIds.custom_1)
        val durationText = requireView<StrokedNumberTextView>(ViewIds.duration)
        val elapsedTimeText = requireView<StrokedNumberTextView>(ViewIds.elapsed_time)
        val imageCustom0 = requireView<UnClickableImageView>(ViewIds.image_custom_0)
        val imageCustom1 = requireView<UnClickableImageView>(ViewIds.image_custom_1)
        val musicAppName = requireView<TextView>(ViewIds.music_app_name)
        val musicArt = requireView<ImageView>(ViewIds.music_art)
        requireView<Guideline>(ViewIds.music_art_landscape_guide_line_end)
        val musicArtLayout = requireView<FrameLayout>(ViewIds.music_art_layout)
        val musicArtist = requireView<TextView>(ViewIds.music_artist)
        val musicBackground = requireView<ImageView>(ViewIds.music_background)
        requireView<Guideline>(ViewIds.music_controller_landscape_guide_line_end)
        requireView<ConstraintLayout>(ViewIds.music_controller_layout)
        val musicDataLayout = requireView<LinearLayout>(ViewIds.music_data_layout)
        val musicLyrics = requireView<TextView>(ViewIds.music_lyrics)
        val musicLyricsScrollView = requireView<ScrollView>(ViewIds.music_lyrics_scroll_view)
        val musicMovingLayout = requireView<ConstraintLayout>(ViewIds.music_moving_layout)
        val musicProgress = requireView<SeslSeekBar>(ViewIds.music_progress)
        val musicTitle = requireView<TextView>(ViewIds.music_title)
        val next = requireView<FrameLayout>(ViewIds.next)
        val pause = requireView<FrameLayout>(ViewIds.pause)
        val play = requireView<FrameLayout>(ViewIds.play)
        requireView<FrameLayout>(ViewIds.play_pause_layout)
        val previous = requireView<FrameLayout>(ViewIds.previous)

        // The binding keeps only the views the rest of the class touches, rooted at this view.
        views = MusicPlayerBinding(
            this,
            custom0,
            custom1,
            durationText,
            elapsedTimeText,
            imageCustom0,
            imageCustom1,
            musicAppName,
            musicArt,
            musicArtLayout,
            musicArtist,
            musicBackground,
            musicDataLayout,
            musicLyrics,
            musicLyricsScrollView,
            musicMovingLayout,
            musicProgress,
            musicTitle,
            next,
            pause,
            play,
            previous
        )
        movingLayout = musicMovingLayout

        HomeModeLog.logDebug("PlayerView", "initLayout")
        views.play.setOnClickListener(clickListener)
        views.pause.setOnClickListener(clickListener)
        views.musicDataLayout.setOnClickListener(clickListener)
        views.musicArtLayout.setOnClickListener(clickListener)
        views.custom0.setOnClickListener(clickListener)
        views.custom1.setOnClickListener(clickListener)
        // A TextView only runs a marquee while it is selected, so these three texts can scroll
        // when they are longer than their width.
        views.musicTitle.isSelected = true
        views.musicArtist.isSelected = true
        views.musicAppName.isSelected = true
        setContentDescriptionSafe(views.play, getEnvironmentContext().getString(Strings.play))
        setContentDescriptionSafe(views.pause, getEnvironmentContext().getString(Strings.pause))
        setContentDescriptionSafe(views.previous, getEnvironmentContext().getString(Strings.prev_track))
        setContentDescriptionSafe(views.next, getEnvironmentContext().getString(Strings.next_track))
        // Built from whatever text the layout starts with; updateView rebuilds it once real
        // metadata is set.
        setContentDescriptionSafe(
            views.musicDataLayout,
            "${views.musicTitle.text},${views.musicArtist.text},${views.musicAppName.text}"
        )
        // Tooltips copy the descriptions, so they must be set after setContentDescriptionSafe.
        views.play.tooltipText = views.play.contentDescription
        views.pause.tooltipText = views.pause.contentDescription
        views.previous.tooltipText = views.previous.contentDescription
        views.next.tooltipText = views.next.contentDescription

        // One color tints both custom action icons so they match the metadata text.
        val tintColor = this.context.resources.getColor(ColorIds.music_data_text_color, null)
        views.imageCustom0.setColorFilter(tintColor)
        views.imageCustom1.setColorFilter(tintColor)

        // The fade-in waits 150 ms and then runs 500 ms, finishing 650 ms after start; the
        // fade-out below begins at once and takes 450 ms.
        fadeInAnimator = ObjectAnimator.ofFloat(this, ALPHA, 0f, 1f).apply {
            duration = 500
            startDelay = 150
            this.interpolator = interpolator
            addListener(ActionCallback(this@MusicPlayerView, 0))
        }

        fadeOutAnimator = ObjectAnimator.ofFloat(this, ALPHA, 1f, 0f).apply {
            duration = 450
            this.interpolator = interpolator
            addListener(ActionCallback(this@MusicPlayerView, 1))
        }

        // Lyrics take 1000 ms to appear while the art takes 900 ms to vanish; with the set's 300
        // ms delay the art is gone at 1200 ms and the lyrics are fully opaque at 1300 ms.
        val lyricsFadeIn = ObjectAnimator.ofFloat(views.musicLyrics, ALPHA, 0f, 1f).apply {
            duration = 1000
            this.interpolator = interpolator
            addListener(ActionCallback(this@MusicPlayerView, 3))
        }
        val artFadeOutForLyrics = ObjectAnimator.ofFloat(views.musicArt, ALPHA, 1f, 0f).apply {
            duration = 900
            this.interpolator = interpolator
        }
        // The set's start delay holds back both children, so the two fades still begin together.
        showLyricsAnimator = AnimatorSet().apply {
            startDelay = 300
            playTogether(lyricsFadeIn, artFadeOutForLyrics)
        }

        // The mirror of the lyrics transition: the art returns over 1000 ms while the lyrics fade
        // out over 900 ms.
        val artFadeIn = ObjectAnimator.ofFloat(views.musicArt, ALPHA, 0f, 1f).apply {
            duration = 1000
            this.interpolator = interpolator
            addListener(ActionCallback(this@MusicPlayerView, 2))
        }
        val lyricsFadeOutForArt = ObjectAnimator.ofFloat(views.musicLyrics, ALPHA, 1f, 0f).apply {
            duration = 900
            this.interpolator = interpolator
        }
        showArtAnimator = AnimatorSet().apply {
            startDelay = 300
            playTogether(artFadeIn, lyricsFadeOutForArt)
        }
    }

    /**
     * Gives the text area and all six buttons matching backgrounds; the inverted variants are
     * chosen by updateView when the album art is very bright.
     */
    private fun setBackgroundRippleEffect(isInvert: Boolean) {
        if (isInvert) {
            views.musicDataLayout.setBackgroundResource(DrawableIds.ripple_effect_music_text_invert)
            views.previous.setBackgroundResource(DrawableIds.ripple_effect_music_btn_invert)
            views.pause.setBackgroundResource(DrawableIds.ripple_effect_music_btn_invert)
            views.play.setBackgroundResource(DrawableIds.ripple_effect_music_btn_invert)
            views.next.setBackgroundResource(DrawableIds.ripple_effect_music_btn_invert)
            views.custom0.setBackgroundResource(DrawableIds.ripple_effect_music_btn_invert)
            views.custom1.setBackgroundResource(DrawableIds.ripple_effect_music_btn_invert)
        } else {
            views.musicDataLayout.setBackgroundResource(DrawableIds.ripple_effect_music_text)
            views.previous.setBackgroundResource(DrawableIds.ripple_effect_music_btn)
            views.pause.setBackgroundResource(DrawableIds.ripple_effect_music_btn)
            views.play.setBackgroundResource(DrawableIds.ripple_effect_music_btn)
            views.next.setBackgroundResource(DrawableIds.ripple_effect_music_btn)
            views.custom0.setBackgroundResource(DrawableIds.ripple_effect_music_btn)
            views.custom1.setBackgroundResource(DrawableIds.ripple_effect_music_btn)
        }
    }

    /**
     * Returns true only when the point lies inside play, pause, previous, next, the data area or
     * the art; the custom buttons and the lyrics area are not tested, so flings there return
     * false.
     */
    override fun onFling(x: Float, y: Float): Boolean {
        if (!UiUtils.isPointInsideView(views.play, x, y) &&
            !UiUtils.isPointInsideView(views.pause, x, y) &&
            !UiUtils.isPointInsideView(views.previous, x, y) &&
            !UiUtils.isPointInsideView(views.next, x, y) &&
            !UiUtils.isPointInsideView(views.musicDataLayout, x, y) &&
            !UiUtils.isPointInsideView(views.musicArt, x, y)
        ) {
            return false
        }
        return true
    }

    /**
     * Puts the art back fully visible, empties and hides the lyrics and drops the gesture detector
     * and touch listener; running animators are left alone.
     */
    fun resetLyrics() {
        HomeModeLog.logInfo("PlayerView", "initViewForLyricsAnimation")
        views.musicArt.visibility = VISIBLE
        views.musicArt.alpha = 1.0f
        views.musicLyrics.text = ""
        views.musicLyrics.visibility = GONE

        // The null check means the touch listener is removed only if updateLyrics installed one.
        if (gestureDetector != null) {
            gestureDetector = null
            views.musicLyricsScrollView.setOnTouchListener(null)
        }
    }

    /**
     * Reads the preference each time, so a change takes effect on the next updateView or direct
     * call, and then re-lays out for the current orientation.
     */
    fun updateReverseLayout() {
        HomeModeLog.logInfo("PlayerView", "setReverseLayout")
        isReverseLayout = PrefRepository.sharedPref.getBoolean(
            "DailyBoardPrefs", "is_reverse_scene_music_player", false
        )
        updateLayoutForOrientation(resources.configuration.orientation)
    }

    /**
     * Shows as many custom action buttons as the list has entries, up to two; further entries are
     * ignored.
     */
    fun updateAppIcons(packageName: String, list: ArrayList<CustomActionData>) {
        val size = list.size

        if (size == 0) {
            views.custom0.visibility = GONE
            views.custom1.visibility = GONE
            return
        }

        // With one action the icon is loaded directly from the app's resources at density 640; if
        // the package is not found the error is logged and the image is cleared with a null
        // drawable.
        if (size == 1) {
            views.custom0.visibility = VISIBLE
            views.custom1.visibility = GONE
            val iconId = list[0].iconId
            var icon: Drawable? = null
            try {
                icon = context.packageManager.getResourcesForApplication(packageName)
                    .getDrawableForDensity(iconId, 640, null)
            } catch (e: PackageManager.NameNotFoundException) {
                HomeModeLog.logError("UiUtils", "getIcon ERROR $e")
            }
            views.imageCustom0.setImageDrawable(icon)
            setContentDescriptionSafe(views.custom0, list[0].title.toString())
            views.custom0.tooltipText = views.custom0.contentDescription
            return
        }

        // size >= 2
        views.custom0.visibility = VISIBLE
        views.custom1.visibility = VISIBLE
        views.imageCustom0.setImageDrawable(getPackageIcon(context, list[0].iconId, packageName))
        views.imageCustom1.setImageDrawable(getPackageIcon(context, list[1].iconId, packageName))
        setContentDescriptionSafe(views.custom0, list[0].title.toString())
        setContentDescriptionSafe(views.custom1, list[1].title.toString())
        views.custom0.tooltipText = views.custom0.contentDescription
        views.custom1.tooltipText = views.custom1.contentDescription
    }

    /**
     * Clones the current constraints so untouched ones survive, rewires the art, data and
     * controller blocks for the given orientation and applies the result. ConstraintSet side codes
     * here are 3 top, 4 bottom, 6 start, 7 end, and 0 is the parent.
     */
    fun updateLayoutForOrientation(orientation: Int) {
        // Resets the lyrics scroll so a re-layout never leaves it part-way down.
        views.musicLyricsScrollView.scrollTo(0, 0)
        val constraintLayout = movingLayout
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            ConstraintSet().apply {
                val dimensionPixelSize = resources.getDimensionPixelSize(DimensionIds.music_common_vertical_margin)
                clone(constraintLayout)
                constrainHeight(
                    ViewIds.music_art, resources.getDimensionPixelSize(DimensionIds.music_art_portrait_size)
                )
                constrainWidth(
                    ViewIds.music_controller_layout,
                    resources.getDimensionPixelSize(DimensionIds.music_layout_max_width)
                )

                // Pinning start and end to the parent centers each block horizontally in portrait.
                connect(ViewIds.music_art_layout, 6, 0, 6, 0)
                connect(ViewIds.music_art_layout, 7, 0, 7, 0)

                connect(ViewIds.music_data_layout, 6, 0, 6, 0)
                connect(ViewIds.music_data_layout, 7, 0, 7, 0)

                connect(ViewIds.music_controller_layout, 6, 0, 6, 0)
                connect(ViewIds.music_controller_layout, 7, 0, 7, 0)
                // The controller sits above the parent bottom by the shared vertical margin plus
                // the portrait bottom margin.
                connect(
                    ViewIds.music_controller_layout,
                    4,
                    0,
                    4,
                    dimensionPixelSize +
                            resources.getDimensionPixelSize(DimensionIds.music_controller_portrait_margin_bottom)
                )

                // The art's bottom link is cleared so its vertical position is set only by the top
                // link chosen below.
                clear(ViewIds.music_art_layout, 4)
                // Reverse portrait puts the art at the top and the data under it; otherwise the
                // data is at the top and the art hangs under the data's bottom edge.
                if (isReverseLayout) {
                    connect(
                        ViewIds.music_art_layout, 3, 0, 3,
                        dimensionPixelSize + resources.getDimensionPixelSize(DimensionIds.music_art_portrait_top_margin)
                    )

                    connect(ViewIds.music_data_layout, 3, ViewIds.music_art_layout, 4,
                        resources.getDimensionPixelSize(DimensionIds.music_art_portrait_bottom_margin) +
                            resources.getDimensionPixelSize(DimensionIds.music_data_portrait_top_margin))

                } else {
                    connect(ViewIds.music_art_layout, 3, ViewIds.music_data_layout, 4,
                        resources.getDimensionPixelSize(DimensionIds.music_art_portrait_top_margin))

                    connect(ViewIds.music_data_layout, 3, 0, 3,
                        dimensionPixelSize + resources.getDimensionPixelSize(DimensionIds.music_data_portrait_top_margin))
                }
                applyTo(constraintLayout)
            }
        } else {
            ConstraintSet().apply {
                clone(constraintLayout)
                val dimensionPixelSize = resources.getDimensionPixelSize(DimensionIds.music_common_vertical_margin)
                val marginStartEnd = resources.getDimensionPixelSize(DimensionIds.music_common_horizontal_margin)
                constrainHeight(
                    ViewIds.music_art, resources.getDimensionPixelSize(DimensionIds.music_art_landscape_size)
                )
                constrainWidth(
                    ViewIds.music_controller_layout,
                    resources.getDimensionPixelSize(DimensionIds.music_layout_max_width)
                )

                // In landscape the art is centered vertically by linking both its top and its
                // bottom to the parent.
                connect(ViewIds.music_art_layout, 3, 0, 3, 0)
                connect(ViewIds.music_art_layout, 4, 0, 4, 0)

                connect(ViewIds.music_data_layout, 3, 0, 3,
                    dimensionPixelSize + resources.getDimensionPixelSize(DimensionIds.music_data_landscape_margin_top)
                )

                connect(ViewIds.music_controller_layout, 4, 0, 4,
                    dimensionPixelSize + resources.getDimensionPixelSize(DimensionIds.music_controller_landscape_margin_bottom)
                )

                // Reverse landscape puts the art on the end side, past the controller guideline,
                // with data and controller between the parent start and that guideline; otherwise
                // the art takes the start side up to the art guideline and data and controller run
                // from there to the parent end.
                if (isReverseLayout) {
                    connect(
                        ViewIds.music_art_layout, 6, ViewIds.music_controller_landscape_guide_line_end, 7,
                        resources.getDimensionPixelSize(DimensionIds.music_art_landscape_start_margin)
                    )
                    connect(
                        ViewIds.music_art_layout, 7, 0, 7,
                        resources.getDimensionPixelSize(DimensionIds.music_art_landscape_end_margin) +
                                marginStartEnd
                    )
                    connect(ViewIds.music_data_layout, 6, 0, 6, marginStartEnd)
                    connect(
                        ViewIds.music_data_layout, 7, ViewIds.music_controller_landscape_guide_line_end, 6,
                        0
                    )
                    connect(ViewIds.music_controller_layout, 6, 0, 6, marginStartEnd)
                    connect(
                        ViewIds.music_controller_layout, 7,
                        ViewIds.music_controller_landscape_guide_line_end, 6, 0
                    )
                } else {
                    connect(
                        ViewIds.music_art_layout, 6, 0, 6,
                        resources.getDimensionPixelSize(DimensionIds.music_art_landscape_start_margin) +
                                marginStartEnd
                    )
                    connect(
                        ViewIds.music_art_layout, 7, ViewIds.music_art_landscape_guide_line_end,
                        6, resources.getDimensionPixelSize(DimensionIds.music_art_landscape_end_margin)
                    )
                    connect(
                        ViewIds.music_data_layout, 6,
                        ViewIds.music_art_landscape_guide_line_end, 7, 0
                    )
                    connect(ViewIds.music_data_layout, 7, 0, 7, marginStartEnd)
                    connect(
                        ViewIds.music_controller_layout, 6,
                        ViewIds.music_art_landscape_guide_line_end, 7, 0
                    )
                    connect(ViewIds.music_controller_layout, 7, 0, 7, marginStartEnd)
                }
                applyTo(constraintLayout)
            }
        }
        // Both orientations cap the three texts at the same maximum width used for the controller.
        val dimensionPixelOffset = resources.getDimensionPixelOffset(DimensionIds.music_layout_max_width)
        views.musicTitle.maxWidth = dimensionPixelOffset
        views.musicArtist.maxWidth = dimensionPixelOffset
        views.musicAppName.maxWidth = dimensionPixelOffset
    }

    /**
     * Null or empty lyrics leave the current text untouched instead of clearing it. Non-empty
     * lyrics are set and scrolled to the top, but their visibility is not changed here.
     */
    fun updateLyrics(lyricsData: LyricsData?) {
        HomeModeLog.logDebug("PlayerView", "updateLyrics")
        lyricsData?.lyrics?.takeIf { it.isNotEmpty() }?.let { lyrics ->
            views.musicLyrics.text = lyrics
            views.musicLyricsScrollView.scrollTo(0, 0)
            // The detector and touch listener are created once and reused for later lyrics until
            // resetLyrics or detaching drops them.
            if (gestureDetector == null) {
                gestureDetector = GestureDetectorCompat(
                    getEnvironmentContext(),
                    LyricsGestureListener(this)
                )
                views.musicLyricsScrollView.setOnTouchListener(LyricsTouchListener(this))
            }
        }
    }

    /**
     * State 1 shows the pause button and state 2 the play button; any other value leaves both as
     * they are.
     */
    fun updatePlayState(state: Int) {
        when (state) {
            1 -> {
                HomeModeLog.logDebug("PlayerView", "update state to play")
                views.play.visibility = GONE
                views.pause.visibility = VISIBLE
            }

            2 -> {
                HomeModeLog.logDebug("PlayerView", "update state to pause")
                views.play.visibility = VISIBLE
                views.pause.visibility = GONE
            }
        }
    }

    /**
     * Order matters: the layout and lyrics reset run first, then the art and background, then the
     * texts, the duration and finally the description built from those texts.
     */
    fun updateView(metadata: MusicMetadata) {
        HomeModeLog.logDebug("PlayerView", "updateView")
        updateReverseLayout()
        resetLyrics()

        val artCorner = resources.getDimension(DimensionIds.music_art_corner_radius).toDouble()
        // Converts the corner radius to a squircle-style radius of 2r/π; for example a 30 px
        // radius gives about 19.1 px.
        val squircleCornerRadius = (2.0f * artCorner / Math.PI).toFloat()

        val albumArt = metadata.albumArt
        // Without art, a placeholder is shown, the blurred background is cleared and the normal
        // ripple set is used.
        if (albumArt == null) {
            val noAlbumDrawable = ResourcesCompat.getDrawable(
                resources, DrawableIds.music_art_noalbum, getEnvironmentContext().theme
            )
            views.musicBackground.setImageDrawable(null)
            views.musicArt.setImageDrawable(noAlbumDrawable)
            setBackgroundRippleEffect(false)
        } else {
            // The blur radius is read as a raw float value through TypedValue rather than as a
            // dimension.
            val typedValue = TypedValue()
            getEnvironmentContext().resources.getValue(
                DimensionIds.music_player_background_blur_radius,
                typedValue,
                true
            )
            val blurRadius = typedValue.float

            val blurredBitmap = UiUtils.blurBitmap(getEnvironmentContext(), albumArt, blurRadius)
            views.musicBackground.setImageDrawable(BitmapDrawable(resources, blurredBitmap))

            val shadowOffset = resources.getDimension(DimensionIds.music_art_shadow_offset).toInt()
            val shadowColor = getEnvironmentContext().getColor(ColorIds.music_album_art_shadow_color)

            // The bitmap is shadowOffset pixels taller than the art; for 300×300 art and a 6 px
            // offset it is 300×306. The shadow is drawn shifted down by the offset and the art on
            // top at the origin, so only a strip of shadow shows under the art.
            val shadowBitmap = Bitmap.createBitmap(
                albumArt.width,
                albumArt.height + shadowOffset,
                Bitmap.Config.ARGB_8888
            )
            val artPaint = Paint().apply {
                shader = BitmapShader(albumArt, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                isAntiAlias = true
                isDither = true
            }
            val shadowPaint = Paint().apply {
                color = shadowColor
                isAntiAlias = true
                isDither = true
                // A 1 px normal blur softens only the edge of the shadow shape.
                maskFilter = BlurMaskFilter(1.0f, BlurMaskFilter.Blur.NORMAL)
            }
            val canvas = Canvas(shadowBitmap)
            //draw shadow
            canvas.drawRoundRect(
                0f, shadowOffset.toFloat(), albumArt.width.toFloat(), (albumArt.height + shadowOffset).toFloat(),
                squircleCornerRadius, squircleCornerRadius, shadowPaint
            )
            //draw art
            canvas.drawRoundRect(
                0f, 0f, albumArt.width.toFloat(), albumArt.height.toFloat(),
                squircleCornerRadius, squircleCornerRadius, artPaint
            )
            views.musicArt.setImageBitmap(shadowBitmap)

            // Estimates the art's average color from a grid of sampled pixels; only the third HSV
            // component, brightness, is used afterwards.
            val rect = Rect(0, 0, albumArt.width, albumArt.height)
            var averageHSL: FloatArray? = null
            try {
                val pointCount = minOf(albumArt.width, albumArt.height)
                // The step is the shorter side divided by 100, truncated, or 5 when that is 0. For
                // 640×480 art the step is 4, giving 160×120 = 19200 samples; 80×80 art uses 5.
                val sampleStep = (pointCount / 100f).toInt().takeIf { it > 0 } ?: 5
                var totalHue = 0f
                var totalSat = 0f
                var totalLight = 0f
                var sampledPoints = 0
                val hsvBuffer = FloatArray(3)

                var x = rect.left
                while (x < rect.right) {
                    var y = rect.top
                    while (y < rect.bottom) {
                        Color.colorToHSV(albumArt.getPixel(x, y), hsvBuffer)
                        totalHue += hsvBuffer[0]
                        totalSat += hsvBuffer[1]
                        totalLight += hsvBuffer[2]
                        sampledPoints++
                        y += sampleStep
                    }
                    x += sampleStep
                }
                averageHSL = floatArrayOf(
                    totalHue / sampledPoints,
                    totalSat / sampledPoints,
                    totalLight / sampledPoints
                )
            } catch (e: Exception) {
                HomeModeLog.logError("ColorExtractor", "Exception = $e")
            }
            // The inverted ripples are used only when the average brightness exceeds 0.89.
            setBackgroundRippleEffect(averageHSL != null && averageHSL[2] > 0.89f)
        }

        // Each text shows the no-data string when its field is null or empty; the album value goes
        // into musicAppName.
        val unknownText = getEnvironmentContext().getString(Strings.music_text_no_data)
        views.musicTitle.text = if (TextUtils.isEmpty(metadata.title)) unknownText else metadata.title
        views.musicArtist.text = if (TextUtils.isEmpty(metadata.artist)) unknownText else metadata.artist
        views.musicAppName.text = if (TextUtils.isEmpty(metadata.album)) unknownText else metadata.album

        sourcePackage = metadata.sourcePackage
        val duration = metadata.duration
        // The seek bar's max is the duration in milliseconds, the same unit that formatTime and
        // onProgressChanged use.
        views.musicProgress.max = duration.toInt()
        views.duration.text = formatTime(duration)

        // Rebuilt after the texts are set so screen readers hear the current title, artist and
        // album.
        setContentDescriptionSafe(
            views.musicDataLayout,
            "${views.musicTitle.text},${views.musicArtist.text},${views.musicAppName.text}"
        )
    }

    /**
     * A reattached view always starts with the art showing and no lyrics.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        HomeModeLog.logDebug("PlayerView", "onAttachedToWindow")
        resetLyrics()
    }

    /**
     * Running cross-fades are canceled, lyrics touch handling is removed and both images are
     * cleared so the view holds no bitmaps, all before the superclass detaches.
     */
    override fun onDetachedFromWindow() {
        HomeModeLog.logDebug("PlayerView", "onDetachedFromWindow")
        if (showLyricsAnimator.isRunning) showLyricsAnimator.cancel()
        if (showArtAnimator.isRunning) showArtAnimator.cancel()
        if (gestureDetector != null) {
            gestureDetector = null
            views.musicLyricsScrollView.setOnTouchListener(null)
        }

        views.musicBackground.setImageBitmap(null)
        views.musicArt.setImageBitmap(null)
        super.onDetachedFromWindow()
    }

    /**
     * Runs for both user and programmatic changes, treating progress as milliseconds.
     */
    override fun onProgressChanged(seekBar: SeslSeekBar, progress: Int, fromUser: Boolean) {
        views.elapsedTime.text = formatTime(progress.toLong())
    }

    override fun onStartTrackingTouch(seekBar: SeslSeekBar) {
        isTracking = true
    }

    /**
     * Logs an analytics event, ends tracking and then sends the release position through the
     * listener's presenter and controller; a null presenter or controller skips the seek.
     */
    override fun onStopTrackingTouch(seekBar: SeslSeekBar) {
        AppUtils.insertSALog("106", "1052")
        isTracking = false
        val listener = seekbarControlListener
        if (listener != null) {
            // The position is only pushed on release, not while dragging.
            val progress = seekBar.progress.toLong()
            listener.musicPlayerLayout.presenter?.controller?.setProgress(progress)
        }
    }

    /**
     * Only re-lays out for the new orientation; the other content is left as it is.
     */
    override fun onLayerChanged(orientation: Int) {
        HomeModeLog.logInfo("PlayerView", "onOrientationChanged : $orientation")
        updateLayoutForOrientation(orientation)
    }

    /**
     * The only way to set controllerListener from outside.
     */
    fun setControllerClickListener(listener: MusicControlListener) {
        controllerListener = listener
    }

    /**
     * This Boolean overload turns the click handler on previous and next on or off and is separate
     * from View.setOnClickListener.
     */
    fun setOnClickListener(isEnabled: Boolean) {
        if (isEnabled) {
            views.previous.setOnClickListener(clickListener)
            views.next.setOnClickListener(clickListener)
        } else {
            views.previous.setOnClickListener(null)
            views.next.setOnClickListener(null)
        }
    }

    /**
     * Passing null turns off seeking on release.
     */
    fun setSeekbarControlListener(listener: MusicControlListener?) {
        seekbarControlListener = listener
    }

    companion object {
        /**
         * Formats a duration in milliseconds as "mm:ss", prefixed with "H:" when it lasts an hour or more.
         */
        fun formatTime(duration: Long): String {
            // For 3,725,000 ms: seconds is 3725, minutes 62 and hours 1, giving "1:" and then
            // "02:05", so "1:02:05"; 65,000 ms gives "01:05".
            val seconds = TimeUnit.MILLISECONDS.toSeconds(duration)
            val minutes = TimeUnit.MILLISECONDS.toMinutes(duration)
            val hours = TimeUnit.MILLISECONDS.toHours(duration)
            var result: String
            // Checking minutes >= 60 is the same as checking for at least one whole hour.
            result = if (minutes >= 60)
                // The spread operator passes the array's items as the format's varargs.
                String.format(Locale.getDefault(), "%d:", *arrayOf(hours))
            else ""
            result += String.format(
                Locale.getDefault(), "%02d:%02d", *arrayOf(
                    minutes % 60,
                    seconds % 60
                )
            )
            return result
        }
    }
}
