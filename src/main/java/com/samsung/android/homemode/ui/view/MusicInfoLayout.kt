/*
 * Shows the current track text and a play, pause, previous and next controller, and switches
 * icons, text colors and ripple backgrounds between a slideshow look, a light daily-information
 * look and a dark look. bindViews resolves every child view, builds the binding, wires clicks and
 * accessibility, and takes the MusicRepository singleton. Repository events arrive in
 * propertyChange, and callers also call updateMusicInfo directly. Both feed three stored flags
 * (musicInfoType, slideShowActive, darkMode), and updateMusicInfo repaints only what differs from
 * the stored value. Clicks send button codes to the repository and log analytics events, and the
 * track area broadcasts a local intent.
 */
package com.samsung.android.homemode.ui.view

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewbinding.ViewBindings
import analytics.AppUtils
import databinding.MusicInfoBinding
import app.log.HomeModeLog
import app.model.MusicMetadata
import app.resources.ColorIds
import app.resources.DimensionIds
import app.resources.DrawableIds
import app.resources.Layout
import app.resources.Strings
import app.resources.ViewIds
import app.settings.CallbackAdapter
import com.samsung.android.homemode.external.repository.music.MusicRepository
import com.samsung.android.homemode.ui.interfaces.Page
import com.samsung.android.homemode.ui.interfaces.PageEnvironment
import com.samsung.android.homemode.ui.utils.RoleDescriptionDelegate
import com.samsung.android.homemode.ui.utils.isRtl
import com.samsung.android.homemode.ui.utils.setContentDescriptionSafe
import com.samsung.android.homemode.ui.widget.actionbar.TopActionBarLayout
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener

class MusicInfoLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), View.OnClickListener, PropertyChangeListener, PageEnvironment {
    /**
     * Stays null until bindViews finds every child. The binding getter throws if it is read
     * earlier.
     */
    private var _binding: MusicInfoBinding? = null
    /**
     * Assigned at the end of bindViews. The default argument of updateMusicInfo reads it, so it
     * must be set before that method runs.
     */
    lateinit var musicRepository: MusicRepository
    private var active = false
    /**
     * Both flags start false, so the light look is what bindViews paints first. Only
     * updateMusicInfo changes them.
     */
    private var darkMode = false
    private var slideShowActive = false
    /**
     * Kept so that propertyChange can re-run updateMusicInfo with the last page it was given.
     */
    private var page: Page? = null
    /**
     * Its target must be a TopActionBarLayout. While this is null, clicks on the track area do
     * nothing.
     */
    var actionBarHolder: CallbackAdapter? = null

    /**
     * Set while this layout listens to musicRepository, so it is added only once.
     */
    var isListenerRegistered = false
    /**
     * Starts as NONE, so bindViews hides the controller until updateMusicInfo decides otherwise.
     */
    private var musicInfoType = MusicInfoType.NONE

    init {
        LayoutInflater.from(context).inflate(Layout.music_info_layout, this)
        bindViews()
    }

    /**
     * NONE hides the track touch area and the controller. CONTROLLER shows both.
     */
    enum class MusicInfoType {
        NONE,
        CONTROLLER
    }

    /**
     * Each lookup is nested inside the previous one. requiredView always holds the ID being tried,
     * so a failure names the first missing view.
     */
    private fun bindViews() {
        var requiredView = ViewIds.music_controller_layout
        val musicControllerLayout = ViewBindings.findChildViewById<LinearLayout>(this, requiredView)
        if (musicControllerLayout != null) {
            requiredView = ViewIds.music_icon
            val musicIcon = ViewBindings.findChildViewById<UnClickableImageView>(this, requiredView)
            if (musicIcon != null) {
                requiredView = ViewIds.music_information
                val musicInformation = ViewBindings.findChildViewById<StrokedTextView>(this, requiredView)
                if (musicInformation != null) {
                    requiredView = ViewIds.music_touch_area
                    val musicTouchArea = ViewBindings.findChildViewById<LinearLayout>(this, requiredView)
                    if (musicTouchArea != null) {
                        requiredView = ViewIds.next
                        val nextIcon = ViewBindings.findChildViewById<ImageView>(this, requiredView)
                        if (nextIcon != null) {
                            requiredView = ViewIds.next_layout
                            val nextLayout = ViewBindings.findChildViewById<LinearLayout>(this, requiredView)
                            if (nextLayout != null) {
                                requiredView = ViewIds.pause
                                val pauseIcon = ViewBindings.findChildViewById<ImageView>(this, requiredView)
                                if (pauseIcon != null) {
                                    requiredView = ViewIds.pause_layout
                                    val pauseLayout = ViewBindings.findChildViewById<LinearLayout>(this, requiredView)
                                    if (pauseLayout != null) {
                                        requiredView = ViewIds.play
                                        val playIcon = ViewBindings.findChildViewById<ImageView>(this, requiredView)
                                        if (playIcon != null) {
                                            requiredView = ViewIds.play_layout
                                            val playLayout = ViewBindings.findChildViewById<LinearLayout>(this, requiredView)
                                            if (playLayout != null) {
                                                requiredView = ViewIds.previous
                                                val previousIcon = ViewBindings.findChildViewById<ImageView>(this, requiredView)
                                                if (previousIcon != null) {
                                                    requiredView = ViewIds.previous_layout
                                                    val previousLayout = ViewBindings.findChildViewById<LinearLayout>(this, requiredView)
                                                    if (previousLayout != null) {
                                                        // The binding is built only when all twelve lookups
                                                        // succeed. Any null result falls through to the
                                                        // exception at the end of the method.
                                                        _binding = MusicInfoBinding(
                                                            this,
                                                            musicControllerLayout,
                                                            musicIcon,
                                                            musicInformation,
                                                            musicTouchArea,
                                                            nextIcon,
                                                            nextLayout,
                                                            pauseIcon,
                                                            pauseLayout,
                                                            playIcon,
                                                            playLayout,
                                                            previousIcon,
                                                            previousLayout
                                                        )
                                                        binding.musicInformation.isSelected = true
                                                        // All five clickable areas share one listener.
                                                        // onClick tells them apart by view ID.
                                                        binding.playLayout.setOnClickListener(this)
                                                        binding.pauseLayout.setOnClickListener(this)
                                                        binding.previousLayout.setOnClickListener(this)
                                                        binding.nextLayout.setOnClickListener(this)
                                                        binding.musicTouchArea.setOnClickListener(this)
                                                        val buttonRes = resources.getString(Strings.button)
                                                        // A single delegate is shared by the four controller
                                                        // buttons. The track touch area does not get it.
                                                        val roleDescriptionDelegate = RoleDescriptionDelegate(buttonRes)
                                                        ViewCompat.setAccessibilityDelegate(playLayout, roleDescriptionDelegate)
                                                        ViewCompat.setAccessibilityDelegate(pauseLayout, roleDescriptionDelegate)
                                                        ViewCompat.setAccessibilityDelegate(nextLayout, roleDescriptionDelegate)
                                                        ViewCompat.setAccessibilityDelegate(previousLayout, roleDescriptionDelegate)
                                                        // The tooltips copy whatever content descriptions
                                                        // the inflated layout gave these views.
                                                        binding.playLayout.tooltipText = binding.playLayout.contentDescription
                                                        binding.pauseLayout.tooltipText = binding.pauseLayout.contentDescription
                                                        binding.previousLayout.tooltipText = binding.previousLayout.contentDescription
                                                        binding.nextLayout.tooltipText = binding.nextLayout.contentDescription
                                                        binding.musicInformation.setStrokeWidth(resources.getDimension(DimensionIds.top_action_bar_text_stroke_size))
                                                        // updateVisibility runs with NONE here, so the
                                                        // controller starts hidden. updateRipple also
                                                        // finishes with updateBackgrounds, so both kinds of
                                                        // background are set.
                                                        updateVisibility(musicInfoType)
                                                        updateMusicIcons()
                                                        updateRipple()
                                                        // The repository is taken last. None of the three
                                                        // calls above touches musicRepository, which would
                                                        // otherwise fail because that lateinit is still
                                                        // unset.
                                                        musicRepository = MusicRepository.getInstance()
                                                        return
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one lookup returned null. The message carries that view's resource
        // name.
        val missingId = resources.getResourceName(requiredView)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    /**
     * CONTROLLER needs non-empty track text, an active session and a nonzero playback state. For
     * example, text "Song - Artist" with an active session and state 2 gives CONTROLLER, while the
     * same text with state 0 gives NONE. The default argument reads the state from the repository
     * at call time.
     */
    fun updateMusicInfo(page: Page?, darkMode: Boolean, playbackState: Int = musicRepository.getPlaybackState()) {
        this.page = page
        val newType = if (!TextUtils.isEmpty(binding.musicInformation.text) && musicRepository.isSessionActive() && playbackState != 0) {
            MusicInfoType.CONTROLLER
        } else {
            MusicInfoType.NONE
        }
        var typeChanged = false
        // Visibility is touched only when the type actually changes.
        if (newType != musicInfoType) {
            musicInfoType = newType
            updateVisibility(newType)
            typeChanged = true
        }

        var needsUpdate = false
        // Only Page.SlideShowPage counts as the slideshow look. A null page or any other page
        // selects the daily-information look.
        val isSlideShow = page == Page.SlideShowPage
        if (isSlideShow != slideShowActive) {
            slideShowActive = isSlideShow
            // Icons and text colors depend only on the slideshow flag, not on dark mode.
            updateMusicIcons()
            needsUpdate = true
        }

        // A dark-mode change affects only the ripple and background drawables.
        if (darkMode != this.darkMode) {
            this.darkMode = darkMode
            needsUpdate = true
        }

        // updateRipple ends with updateBackgrounds, so the else branch avoids doing that twice.
        if (needsUpdate) {
            updateRipple()
        } else if (typeChanged) {
            updateBackgrounds()
        }
        val darkMode2 = this.darkMode
        val musicInfoType2 = musicInfoType
        HomeModeLog.logDebug("MusicInfoLayout", "update tag : $page mode : $darkMode2 type : $musicInfoType2")
    }

    /**
     * Picks one of two icon sets from slideShowActive alone. The slideshow set also gives the
     * track text a stroke color, while the other set clears it.
     */
    fun updateMusicIcons() {
        if (slideShowActive) {
            HomeModeLog.logDebug("MusicInfoLayout", "setDarkMusicIcon()")
            binding.musicIcon.setImageResource(DrawableIds.dailyboard_btn_music_btn_shortcut_photoslide)
            val textColor = context.getColor(ColorIds.action_bar_text_color_in_photoslide)
            binding.musicInformation.setTextColor(textColor)
            val strokeColor = context.getColor(ColorIds.action_bar_text_color_stroke_color)
            binding.musicInformation.setStrokeColor(strokeColor)
            val resources = resources
            val drawable =
                ResourcesCompat.getDrawable(resources, DrawableIds.dailyboard_btn_music_btn_play_photoslide, null)
            binding.playIcon.setImageDrawable(drawable)
            val drawable2 =
                ResourcesCompat.getDrawable(resources, DrawableIds.dailyboard_btn_music_btn_pause_photoslide, null)
            binding.pauseIcon.setImageDrawable(drawable2)
            val drawable3 =
                ResourcesCompat.getDrawable(resources, DrawableIds.dailyboard_btn_music_btn_prev_photoslide, null)
            binding.previousIcon.setImageDrawable(drawable3)
            val drawable4 =
                ResourcesCompat.getDrawable(resources, DrawableIds.dailyboard_btn_music_btn_next_photoslide, null)
            binding.nextIcon.setImageDrawable(drawable4)
            return
        }
        HomeModeLog.logDebug("MusicInfoLayout", "setLightMusicIcon()")
        binding.musicIcon.setImageResource(DrawableIds.dailyboard_btn_music_btn_shortcut_dailyinformation)
        val lightColor = context.getColor(ColorIds.action_bar_text_color_in_daily_information)
        binding.musicInformation.setTextColor(lightColor)
        // A color int of 0 is fully transparent, so the stroke disappears in the daily-information
        // look.
        binding.musicInformation.setStrokeColor(0)
        val resources2 = resources
        val drawable5 =
            ResourcesCompat.getDrawable(resources2, DrawableIds.dailyboard_btn_music_btn_play_dailyinformation, null)
        binding.playIcon.setImageDrawable(drawable5)
        val drawable6 =
            ResourcesCompat.getDrawable(resources2, DrawableIds.dailyboard_btn_music_btn_pause_dailyinformation, null)
        binding.pauseIcon.setImageDrawable(drawable6)
        val drawable7 =
            ResourcesCompat.getDrawable(resources2, DrawableIds.dailyboard_btn_music_btn_prev_dailyinformation, null)
        binding.previousIcon.setImageDrawable(drawable7)
        val drawable8 =
            ResourcesCompat.getDrawable(resources2, DrawableIds.dailyboard_btn_music_btn_next_dailyinformation, null)
        binding.nextIcon.setImageDrawable(drawable8)
    }

    /**
     * The light drawables are used only when neither the slideshow nor dark mode is on. With NONE,
     * the music icon gets the borderless ripple and the touch area's background is removed
     * (resource 0). With CONTROLLER, the ripple moves to the touch area instead.
     */
    fun updateBackgrounds() {
        if (!slideShowActive && !darkMode) {
            when (musicInfoType) {
                MusicInfoType.NONE -> {
                    binding.musicIcon.setBackgroundResource(DrawableIds.ripple_effect_borderless_light)
                    binding.musicTouchArea.setBackgroundResource(0)
                }
                MusicInfoType.CONTROLLER -> {
                    binding.musicIcon.setBackgroundResource(0)
                    binding.musicTouchArea.setBackgroundResource(DrawableIds.ripple_effect_light_opacity_10)
                }
            }
        } else {
            when (musicInfoType) {
                MusicInfoType.NONE -> {
                    binding.musicIcon.setBackgroundResource(DrawableIds.ripple_effect_borderless_dark)
                    binding.musicTouchArea.setBackgroundResource(0)
                }
                MusicInfoType.CONTROLLER -> {
                    binding.musicIcon.setBackgroundResource(0)
                    binding.musicTouchArea.setBackgroundResource(DrawableIds.ripple_effect_dark_opacity_20)
                }
            }
        }
    }

    /**
     * Uses the same condition as the else branch of updateBackgrounds. Either the slideshow or
     * dark mode selects the dark ripple on all four buttons.
     */
    fun updateRipple() {
        HomeModeLog.logDebug("MusicInfoLayout", "updateRipple() : " + this.slideShowActive + " : " + this.darkMode)
        if (slideShowActive || darkMode) {
            binding.playIcon.setBackgroundResource(DrawableIds.ripple_effect_borderless_dark)
            binding.pauseIcon.setBackgroundResource(DrawableIds.ripple_effect_borderless_dark)
            binding.previousIcon.setBackgroundResource(DrawableIds.ripple_effect_borderless_dark)
            binding.nextIcon.setBackgroundResource(DrawableIds.ripple_effect_borderless_dark)
        } else {
            binding.playIcon.setBackgroundResource(DrawableIds.ripple_effect_borderless_light)
            binding.pauseIcon.setBackgroundResource(DrawableIds.ripple_effect_borderless_light)
            binding.previousIcon.setBackgroundResource(DrawableIds.ripple_effect_borderless_light)
            binding.nextIcon.setBackgroundResource(DrawableIds.ripple_effect_borderless_light)
        }
        updateBackgrounds()
    }

    /**
     * Throws a NullPointerException if it is read before bindViews has built the binding.
     */
    private val binding
        get() = _binding!!

    override fun getEnvironmentContext(): Context {
        return context
    }

    /**
     * Uses its parameter, not the stored field. It leaves the play and pause buttons alone,
     * because propertyChange toggles those.
     */
    fun updateVisibility(musicInfoType: MusicInfoType) {
        HomeModeLog.logDebug("MusicInfoLayout", "updateVisibility : $musicInfoType")
        when (musicInfoType) {
            MusicInfoType.NONE -> {
                binding.musicTouchArea.visibility = View.GONE
                binding.musicControllerLayout.visibility = View.GONE
            }
            MusicInfoType.CONTROLLER -> {
                binding.musicTouchArea.tooltipText = null
                binding.musicTouchArea.visibility = View.VISIBLE
                binding.musicControllerLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Button codes 0 to 3 mean play, pause, previous and next. Each click also logs its own
     * analytics event. Views with any other ID are ignored.
     */
    override fun onClick(view: View) {
        val viewId = view.id
        if (viewId == ViewIds.play_layout) {
            HomeModeLog.logDebug("MusicInfoLayout", "onClick play")
            musicRepository.requestButtonEvent(0)
            AppUtils.insertSALog(null, "1044")
        } else {
            if (viewId == ViewIds.pause_layout) {
                HomeModeLog.logDebug("MusicInfoLayout", "onClick pause")
                musicRepository.requestButtonEvent(1)
                AppUtils.insertSALog(null, "1045")
            } else {
                if (viewId == ViewIds.previous_layout) {
                    HomeModeLog.logDebug("MusicInfoLayout", "onClick previous")
                    musicRepository.requestButtonEvent(2)
                    AppUtils.insertSALog(null, "1043")
                } else {
                    if (viewId == ViewIds.next_layout) {
                        HomeModeLog.logDebug("MusicInfoLayout", "onClick next")
                        musicRepository.requestButtonEvent(3)
                        AppUtils.insertSALog(null, "1046")
                    } else {
                        // If the holder's target is not a TopActionBarLayout, the cast throws.
                        // LocalBroadcastManager delivers the intent only to receivers registered
                        // in this process.
                        if (viewId == ViewIds.music_touch_area) {
                            val holder = actionBarHolder
                            if (holder != null) {
                                val resolveValue = holder.target as TopActionBarLayout
                                val context = resolveValue.context
                                LocalBroadcastManager.getInstance(context)
                                    .sendBroadcast(Intent("com.samsung.android.homemode.action.SHOW_MUSIC_BOARD"))
                                AppUtils.insertSALog(null, "1009")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the icon images on detach. They are set again only when updateMusicIcons runs.
     */
    override fun onDetachedFromWindow() {
        binding.musicIcon.setImageBitmap(null)
        binding.playIcon.setImageBitmap(null)
        binding.pauseIcon.setImageBitmap(null)
        binding.previousIcon.setImageBitmap(null)
        binding.nextIcon.setImageBitmap(null)
        super.onDetachedFromWindow()
    }

    /**
     * Padding is reapplied only when the bounds changed and the controller is shown. The first
     * dimension becomes the start padding and the second the end padding, and they swap sides
     * under right-to-left layout.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (!changed) {
            return
        }
        val musicControllerLayout = binding.musicControllerLayout
        if (musicControllerLayout.isShown) {
            val measureWidth = resources.getDimensionPixelSize(DimensionIds.top_action_bar_music_controller_padding_start)
            val measureHeight = resources.getDimensionPixelSize(DimensionIds.action_bar_layout_icon_margin)
            val context = context
            if (isRtl(context)) {
                musicControllerLayout.setPadding(measureHeight, 0, measureWidth, 0)
            } else {
                musicControllerLayout.setPadding(measureWidth, 0, measureHeight, 0)
            }
        }
    }

    /**
     * Handles two property names, PlaybackState and Metadata. Any other name is ignored.
     */
    override fun propertyChange(propertyChangeEvent: PropertyChangeEvent) {
        val propertyName = propertyChangeEvent.propertyName
        val newValue = propertyChangeEvent.newValue
        if (propertyName == "PlaybackState") {
            HomeModeLog.logDebug("MusicInfoLayout", "onPlaybackStateChanged : " + musicRepository.getPlaybackState())
            // Non-Int values throw. 0 re-runs the visibility check, 1 (playing) shows pause, 2
            // (paused) shows play, both also re-running that check with the new state (the
            // repository stores it only after its listeners ran), and other values are ignored.
            when (newValue as Int) {
                0 -> {
                    updateMusicInfo(page, darkMode)
                }
                1 -> {
                    binding.pauseLayout.visibility = View.VISIBLE
                    binding.playLayout.visibility = View.GONE
                    updateMusicInfo(page, darkMode, 1)
                }
                2 -> {
                    binding.pauseLayout.visibility = View.GONE
                    binding.playLayout.visibility = View.VISIBLE
                    updateMusicInfo(page, darkMode, 2)
                }
            }
        } else {
            if (propertyName == "Metadata") {
                HomeModeLog.logDebug("MusicInfoLayout", "onMetadataChanged")
                // A newValue that is not a MusicMetadata throws here.
                val musicMetadata = newValue as MusicMetadata
                val string = context.getString(Strings.music_text_no_data)
                // A null or empty field becomes the no-data string. For example, title "Song" with
                // a null artist gives "Song - " followed by that string.
                val title = musicMetadata.title?.ifEmpty { string } ?: string
                val artist = musicMetadata.artist?.ifEmpty { string } ?: string
                val infoStr = "$title - $artist"

                // The text and content description are written only when the combined string
                // differs, which avoids redundant view updates.
                if (binding.musicInformation.text != infoStr) {
                    binding.musicInformation.text = infoStr
                    setContentDescriptionSafe(binding.musicTouchArea, infoStr)
                }
                // New text may satisfy the CONTROLLER condition, so the state is re-evaluated
                // while the touch area (which holds the text) is gone.
                if (binding.musicTouchArea.visibility == View.GONE) {
                    updateMusicInfo(page, darkMode)
                }
            }
        }
    }
}
