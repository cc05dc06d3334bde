/*
 * Builds and drives the home-mode top action bar: a clock, a battery indicator, a music info strip
 * and a row of page-dependent icons inflated into this FrameLayout. The constructor inflates the
 * views and then subscribes to preference keys, time changes, battery and volume broadcasts, and
 * local action-bar, memo and page-change broadcasts. Those sources call back into the update
 * methods, and most of them read `page` and `darkTheme` to pick drawables, colors and visibility.
 * onPageChanged sets `page` before it refreshes anything, and onThemeChanged rebuilds the views
 * and replays the current page. release undoes the registrations made in init and
 * updateVolumeButton, cancels the handler tasks and dismisses popups.
 */
package com.samsung.android.homemode.ui.widget.actionbar

import analytics.AppUtils
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.graphics.Rect
import android.media.AudioManager
import android.os.BatteryManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewbinding.ViewBindings
import app.settings.CallbackAdapter
import com.bumptech.glide.c
import com.samsung.android.homemode.infra.common.Constant.DailyInfo
import com.samsung.android.homemode.infra.common.Constant.Sequentially
import com.samsung.android.homemode.infra.common.Constant.Slideshow.SlideshowStyle
import com.samsung.android.homemode.infra.manager.DateTimeChangeManager
import com.samsung.android.homemode.infra.manager.DexModeManager
import com.samsung.android.homemode.infra.manager.MessageLogger
import com.samsung.android.homemode.infra.manager.PackageEventManager
import com.samsung.android.homemode.infra.manager.StatusListener
import com.samsung.android.homemode.infra.utils.DeviceUtils
import com.samsung.android.homemode.ui.activity.main.HomeModeActivity
import com.samsung.android.homemode.ui.interfaces.Page
import com.samsung.android.homemode.ui.interfaces.PageEnvironment
import com.samsung.android.homemode.ui.interfaces.TouchInterceptor
import com.samsung.android.homemode.ui.popup.Popup
import com.samsung.android.homemode.ui.popup.PopupAnchorType
import com.samsung.android.homemode.ui.utils.ActivityLauncher
import com.samsung.android.homemode.ui.utils.UiUtils
import com.samsung.android.homemode.ui.utils.isMultiWindowMode
import com.samsung.android.homemode.ui.utils.runWithKeyguardDismissed
import com.samsung.android.homemode.ui.utils.setContentDescriptionSafe
import com.samsung.android.homemode.ui.view.BatteryLayout
import com.samsung.android.homemode.ui.view.DigitalClockLayout
import com.samsung.android.homemode.ui.view.MusicInfoLayout
import app.home.binding.ActionBarBinding
import ui.actionbar.handlers.ActionBarClickListener
import ui.actionbar.handlers.ActionBarDelayedTask
import ui.actionbar.handlers.ActionBarStatusReceiver
import ui.actionbar.handlers.MemoEditReceiver
import ui.actionbar.handlers.TranslationCalculator
import app.log.HomeModeLog
import app.settings2.DailyBoardSettings
import app.settings2.PrefChangeListener
import app.settings2.PrefRepository
import app.resources.AttrIds
import app.resources.ColorIds
import app.resources.DimensionIds
import app.resources.DrawableIds
import app.resources.Layout
import app.resources.Strings
import app.resources.StyleIds
import app.resources.ViewIds
import app.system.HomeModePackages
import theme.EnvironmentContextAware
import theme.PrefRepositoryListener
import homemode.util.HomeModeUtils
import java.util.Calendar
import kotlin.math.roundToInt

class TopActionBarLayout(context: Context, attrs: AttributeSet) :
        FrameLayout(context, attrs, 0), PageEnvironment, PrefChangeListener, MessageLogger, StatusListener,
        EnvironmentContextAware, TouchInterceptor {

    /**
     * Assigned by inflateLayout, which init calls before any other member touches the views.
     * onThemeChanged replaces it with a binding to freshly inflated views.
     */
    lateinit var binding: ActionBarBinding
    /**
     * Null until the first onPageChanged. Null takes the non-photo branches in the update methods,
     * and updateTextColors skips the battery layout while it is null.
     */
    var page: Page? = null
    /**
     * Registered only while the music page is shown, and unregistered by updateVolumeButton on
     * other pages or by release.
     */
    var volumeReceiver: ActionBarStatusReceiver? = null
    /**
     * Set when onMoreClicked shows the memo options popup. dismissPopups clears it only when the
     * popup was still showing.
     */
    var moreOptionPopup: Popup? = null
    @JvmField
    var settingsPopup: Popup? = null
    /**
     * Together with batteryPlugged and displayFlag, this holds the values last passed to
     * batteryLayout.setBatteryStatus.
     */
    @JvmField
    var batteryPercent: Int = 0
    var batteryPlugged: Boolean = false
    /**
     * Stays null until setWidgetMovingArea runs outside multi-window mode. While it is null,
     * updateWidgetPosition does nothing.
     */
    var widgetMover: TranslationCalculator? = null
    var darkTheme: Boolean = false
    /**
     * This and canSaveAsImage both start true and feed shouldShowMoreOption and the more-options
     * bundle.
     */
    var canChangeLiveMemoMode: Boolean = true
    var canSaveAsImage: Boolean = true
    var memoEditMode: Boolean = false
    /**
     * Read once at construction. inflateLayout reuses this stored value, so a rebuilt layout keeps
     * it until the preference key changes.
     */
    var displayFlag: Boolean = c.isDisplayBatteryPercentage()

    @JvmField
    val handler = Handler(Looper.getMainLooper())
    /**
     * The three tasks share one class and differ by the kind number. Only release removes
     * clockRunnable here.
     */
    val clockRunnable = ActionBarDelayedTask(this, 0)
    val slideShowRunnable = ActionBarDelayedTask(this, 1)
    val hideRunnable = ActionBarDelayedTask(this, 2)
    val prefListener: PrefRepositoryListener
    /**
     * Built in init from dimension resources as Rect(start, top, end, bottom). The two rectangles
     * differ only in their top edge.
     */
    val maxMovingAreaWithBadge: Rect
    val maxMovingArea: Rect
    var batteryReceiver: ActionBarStatusReceiver? = null
    var actionBarReceiver: ActionBarStatusReceiver? = null
    var memoReceiver: MemoEditReceiver? = null
    var pageChangedReceiver: ActionBarStatusReceiver? = null

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * Disables the style icon until slideShowRunnable runs 750 ms later, which keeps rapid
         * taps from skipping styles. It then stores the next style in the cycle. The icon is
         * redrawn by onPrefChanged once the "home-mode-slide-show-style" key is reported.
         */
        fun onSlideShowClicked(view: TopActionBarLayout) {
            HomeModeLog.logDebug("TopActionBarLayout", "mSlideShowStyleIcon onClick")
            view.binding.slideShowStyleIcon.setInteractive(false)
            view.handler.postDelayed(view.slideShowRunnable, 750)
            val style = view.getNextSlideShowStyle()
            DailyBoardSettings.setSlideShowStyle(style)
        }

        /**
         * The rating broadcast takes precedence over everything else. Otherwise the memo page with
         * at least one memo option shows a popup anchored to the more icon, and every other case
         * opens the settings screen once the keyguard is dismissed.
         */
        fun onMoreClicked(view: TopActionBarLayout) {
            if (AppUtils.shouldShowAppRatingPopup()) {
                LocalBroadcastManager.getInstance(view.context.applicationContext)
                    .sendBroadcast(Intent("com.samsung.android.homemode.action.RATING_DIALOG_SHOW"))
            } else {
                AppUtils.insertSALog(null, "0")
                if (view.shouldShowMoreOption()) {
                    try {
                        val anchorType = PopupAnchorType.TOP_END
                        val context = view.context
                        val bundle = view.getMoreOptionBundle()
                        // The bundle passes the page and the memo flags as they stand at tap time,
                        // so the popup reflects the state from the most recent memo broadcasts.
                        val popup = HomeModeUtils.createPopupWindow(anchorType, context, bundle)
                        view.moreOptionPopup = popup
                        popup.show(view.binding.moreIcon)
                    } catch (e: IllegalArgumentException) {
                        // The popup could not be shown; nothing else to do.
                    }
                } else {
                    val context = view.context
                    // The explicit package limits resolution to that app. NEW_TASK is needed
                    // because a view context may not be an Activity, and CLEAR_TOP reuses an
                    // existing settings task.
                    val intent =
                        Intent("com.samsung.android.homemode.settings").also { it.putExtra("com.samsung.android.homemode.extra.FROM_WHERE", "com.samsung.android.homemode.extra.FROM_OPTION_MENU"); it.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP; it.`package` = "com.samsung.android.homemode" }
                    runWithKeyguardDismissed(context, ActivityLauncher(context, intent, 1))
                }
            }
        }

        /**
         * Gives other classes access to the private reader. It queries the sticky battery
         * broadcast again on each call instead of returning the cached batteryPercent.
         */
        fun batteryPercentOf(view: TopActionBarLayout): Int {
            return view.getBatteryPercent()
        }
    }

    private fun getMoreOptionBundle(): Bundle {
        return Bundle().apply {
            putSerializable("com.samsung.android.homemode.extra.CURRENT_PAGE", page)
            putBoolean("com.samsung.android.homemode.extra.IS_MEMO_EDIT_MODE", memoEditMode)
            putBoolean("com.samsung.android.homemode.extra.CAN_CHANGE_LIVE_MEMO_MODE", canChangeLiveMemoMode)
            putBoolean("com.samsung.android.homemode.extra.CAN_SAVE_AS_IMAGE", canSaveAsImage)
            HomeModeLog.logInfo("TopActionBarLayout", "getMoreOptionBundle : " + page + ", " + memoEditMode + ", " + canChangeLiveMemoMode + ", " + canSaveAsImage)
        }
    }

    /**
     * Cycles PAN_AND_ZOOM to ZOOM_AND_FADE to PICTURE_MOSAIC and back to PAN_AND_ZOOM. The else
     * branch catches PICTURE_MOSAIC and any other stored value. Each step logs a detail number of
     * 2, 3 or 1 for the style it picks.
     */
    private fun getNextSlideShowStyle(): SlideshowStyle {
        val currentStyle = DailyBoardSettings.getSlideShowStyle()
        return when (currentStyle) {
            SlideshowStyle.PAN_AND_ZOOM -> {
                SlideshowStyle.ZOOM_AND_FADE.also  { AppUtils.insertSALogWithDetail("101", "3012", "2") }
            }
            SlideshowStyle.ZOOM_AND_FADE -> {
                SlideshowStyle.PICTURE_MOSAIC.also { AppUtils.insertSALogWithDetail("101", "3012", "3") }
            }
            else -> {
                SlideshowStyle.PAN_AND_ZOOM.also { AppUtils.insertSALogWithDetail("101", "3012", "1") }
            }
        }
    }

    init {
        HomeModeLog.logInfo("TopActionBarLayout", "init()")
        // Must run first, because scheduleAutoHide and every update method below dereference
        // binding.
        inflateLayout()
        prefListener = PrefRepositoryListener()
        PrefRepositoryListener.register(context, this)
        PrefRepository.addListener(this, "music_board_enable", "home-mode-slide-show-style", "display_battery_percentage")
        DateTimeChangeManager.addObserver(context, this, Intent.ACTION_TIME_TICK, Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIMEZONE_CHANGED)
        // Starts with the button row visible and the music info strip hidden, and arms the first 5
        // s hide timer.
        scheduleAutoHide()
        val resources = getResources()
        val startArea = resources.getDimensionPixelSize(DimensionIds.action_bar_layout_max_moving_area_start)
        val endArea = resources.getDimensionPixelSize(DimensionIds.action_bar_layout_max_moving_area_end)
        val bottom = resources.getDimensionPixelSize(DimensionIds.top_action_bar_layout_max_moving_area_bottom)
        val topBadge = resources.getDimensionPixelSize(DimensionIds.top_action_bar_layout_max_moving_area_top_with_badge)
        // The badge variant uses its own top edge, so the widget's allowed area can differ while
        // the more-icon badge is shown.
        maxMovingAreaWithBadge = Rect(startArea, topBadge, endArea, bottom)
        val defaultTop = resources.getDimensionPixelSize(DimensionIds.top_action_bar_layout_max_moving_area_top)
        maxMovingArea = Rect(startArea, defaultTop, endArea, bottom)
        if (batteryReceiver == null) {
            val broadcastReceiver = ActionBarStatusReceiver(this, 0)
            batteryReceiver = broadcastReceiver
            // Registered on the application context, so release must unregister it from that same
            // context.
            context.applicationContext.registerReceiver(broadcastReceiver, IntentFilter("android.intent.action.BATTERY_CHANGED"), 2)
        }
        if (actionBarReceiver == null) {
            val receiver3 = ActionBarStatusReceiver(this, 2).also { actionBarReceiver = it }
            // The three show and hide actions go to one receiver of kind 2, which routes them by
            // action.
            val actionBarFilter = IntentFilter().also { it.addAction("com.samsung.android.homemode.action.SHOW_BUTTON_GROUP_ACTION_BAR"); it.addAction("com.samsung.android.homemode.action.SHOW_WHOLE_ACTION_BAR"); it.addAction("com.samsung.android.homemode.action.HIDE_WHOLE_ACTION_BAR") }
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver3, actionBarFilter)
        }
        if (memoReceiver == null) {
            val memoEditReceiver = MemoEditReceiver(this).also { memoReceiver = it }
            val memoFilter = IntentFilter().also { filter ->
                filter.addAction("com.samsung.android.homemode.action.MEMO_EDIT_BUTTON_SHOW")
                filter.addAction("com.samsung.android.homemode.action.MEMO_EDIT_BUTTON_HIDE")
                filter.addAction("com.samsung.android.homemode.action.MEMO_DISPLAY_TYPE_BUTTON_ENABLED")
                filter.addAction("com.samsung.android.homemode.action.MEMO_DISPLAY_TYPE_BUTTON_DISABLED")
                filter.addAction("com.samsung.android.homemode.action.MEMO_SAVE_AS_IMAGE_BUTTON_ENABLED")
                filter.addAction("com.samsung.android.homemode.action.MEMO_SAVE_AS_IMAGE_BUTTON_DISABLED")
                filter.addAction("com.samsung.android.homemode.action.MEMO_EDIT_MODE_ENABLED")
                filter.addAction("com.samsung.android.homemode.action.MEMO_EDIT_MODE_DISABLED")
            }
            LocalBroadcastManager.getInstance(context).registerReceiver(memoEditReceiver, memoFilter)
        }
        if (pageChangedReceiver == null) {
            val pageChangedReceiver2 = ActionBarStatusReceiver(this, 1).also { pageChangedReceiver = it }
            // Page changes arrive as a local broadcast and are handled by the kind-1 receiver, not
            // through a direct call.
            LocalBroadcastManager.getInstance(context.applicationContext).registerReceiver(pageChangedReceiver2, IntentFilter("com.samsung.android.homemode.action.PAGE_CHANGED"))
        }
    }

    /**
     * darkTheme changes only when the theme defines actionBarTheme. Otherwise the previous value
     * is kept. Colors, buttons and music info are then refreshed, in that order.
     */
    override fun applyTheme(theme: Resources.Theme) {
        val typedValue = TypedValue()
        if (theme.resolveAttribute(AttrIds.actionBarTheme, typedValue, true)) {
            darkTheme = typedValue.resourceId == StyleIds.Theme_Dark_ActionBar
        }
        updateTextColors()
        updateButtons()
        binding.musicInfoLayout.updateMusicInfo(page, darkTheme)
    }

    /**
     * Removing the pending task first restarts the 5 s countdown on each call instead of queuing
     * extra tasks.
     */
    fun scheduleAutoHide() {
        handler.removeCallbacks(hideRunnable)
        handler.postDelayed(hideRunnable, 5000)
        binding.buttonLayout.visibility = View.VISIBLE
        // Because buttonLayout was just made visible, this always hides the music info strip. The
        // strip shows only while the buttons are gone.
        updateMusicInfoVisibility()
    }

    fun showBrateLorIcon() {
        binding.brateLorLinkIcon.visibility = View.VISIBLE
        binding.brateLorLinkIcon.setIconColorFilter(ColorIds.action_bar_text_color_in_daily_information)
        binding.brateLorLinkIcon.setDarkRippleEffect(darkTheme)
    }

    /**
     * Cancels any pending jump and resets its counter. It then applies the calculated translation,
     * unless the first-launch flag is still true or missing, and reposts the jump task 60 s later.
     * The task is reposted even when no translation was applied.
     */
    fun updateWidgetPosition() {
        widgetMover?.let { mover ->
            val handler = mover.jumpHandler
            val runnable = mover.jumpRunnable
            handler.removeCallbacks(runnable)
            mover.jumpCount = 0
            if (!PrefRepository.sharedPref.getBoolean("DailyBoardPrefs", "is_app_first_launch", true)) {
                val translation = mover.calculate()
                val x = translation[0]
                val y = translation[1]
                mover.view.let {
                    it.translationX = x
                    it.translationY = y
                }
            }
            handler.postDelayed(runnable, 60000)
        }
    }

    /**
     * On the slideshow and music pages, the brightness and finish icons use photo drawables with a
     * forced dark ripple. Other pages use the daily-information drawables and follow darkTheme.
     */
    fun updateButtons() {
        updateMoreButton()
        updateMusicShortcut()
        updateVolumeButton()
        if (page == Page.SlideShowPage || page == Page.MusicPage) {
            binding.brightnessIcon.setResource(DrawableIds.dailyboard_ic_brightness_photoslide)
            binding.brightnessIcon.setDarkRippleEffect(true)
        } else {
            binding.brightnessIcon.setResource(DrawableIds.dailyboard_ic_brightness_dailyinformation)
            binding.brightnessIcon.setDarkRippleEffect(darkTheme)
        }
        binding.memoEditIcon.visibility = if (page == Page.MemoPage) VISIBLE else GONE
        binding.memoEditIcon.setDarkRippleEffect(darkTheme)
        if (page == Page.SlideShowPage || page == Page.MusicPage) {
            binding.finishIcon.setResource(DrawableIds.dailyboard_btn_end_photoslide)
            binding.finishIcon.setDarkRippleEffect(true)
        } else {
            binding.finishIcon.setResource(DrawableIds.dailyboard_btn_end_dailyinformation)
            binding.finishIcon.setDarkRippleEffect(darkTheme)
        }
    }

    /**
     * The clock view updates its own text. The hour and minute read here only build the spoken
     * content description.
     */
    fun updateDateTime() {
        val calendar = Calendar.getInstance()
        val hour24 = UiUtils.getHour24(calendar)
        val minute = UiUtils.getMinute(calendar)
        binding.digitalClockLayout.updateTime()
        setContentDescriptionSafe(binding.digitalClockLayout, UiUtils.formatTime(context, hour24, minute))
    }

    /**
     * Photo pages get a stroked text color for contrast against pictures. Other pages clear the
     * stroke color to 0.
     */
    fun updateTextColors() {
        if (page == Page.SlideShowPage || page == Page.MusicPage) {
            binding.digitalClockLayout.setTextColor(context.getColor(ColorIds.action_bar_text_color_in_photoslide))
            binding.digitalClockLayout.setStrokeTextColor(context.getColor(ColorIds.action_bar_text_color_stroke_color))
        } else {
            val color = context.getColor(ColorIds.action_bar_text_color_in_daily_information)
            binding.digitalClockLayout.setTextColor(color)
            binding.digitalClockLayout.setStrokeTextColor(0)
        }
        page?.let { binding.batteryLayout.setPage(it, darkTheme) }
    }

    /**
     * Memo pages with an option available show a "more options" icon. Every other case shows a
     * settings icon, with the photo drawable on the slideshow and music pages.
     */
    fun updateMoreButton() {
        if (shouldShowMoreOption()) {
            binding.moreIcon.setResource(DrawableIds.dailyboard_btn_more_dailyinformation)
            binding.moreIcon.setDarkRippleEffect(darkTheme)
            binding.moreIcon.contentDescription = context.getString(Strings.more_options)
        } else {
            if (page == Page.SlideShowPage || page == Page.MusicPage) {
                binding.moreIcon.setResource(DrawableIds.dailyboard_btn_set_photoslide)
                binding.moreIcon.setDarkRippleEffect(true)
            } else {
                binding.moreIcon.setResource(DrawableIds.dailyboard_btn_set_dailyinformation)
                binding.moreIcon.setDarkRippleEffect(darkTheme)
            }
            binding.moreIcon.contentDescription = context.getString(Strings.settings)
        }
        binding.moreIcon.refreshContentDescription()
    }

    /**
     * The shortcut appears only when the music board is enabled and the music page is not current.
     * Every other combination falls through to GONE.
     */
    fun updateMusicShortcut() {
        if (DailyBoardSettings.isMusicBoardEnabled()) {
            if (page != Page.MusicPage) {
                if (page == Page.SlideShowPage) {
                    binding.musicIcon.setResource(DrawableIds.dailyboard_btn_music_btn_shortcut_photoslide)
                    binding.musicIcon.setDarkRippleEffect(true)
                } else {
                    binding.musicIcon.setResource(DrawableIds.dailyboard_btn_music_btn_shortcut_dailyinformation)
                    binding.musicIcon.setDarkRippleEffect(darkTheme)
                }
                binding.musicIcon.visibility = View.VISIBLE
                return
            }
        }
        binding.musicIcon.visibility = View.GONE
    }

    /**
     * The strip needs three conditions together: music board enabled, not on the music page, and
     * buttonLayout GONE. For example, during the 5 s after scheduleAutoHide the buttons are
     * visible, so the strip stays hidden.
     */
    fun updateMusicInfoVisibility() {
        HomeModeLog.logDebug("TopActionBarLayout", "updateMusicInfoVisibility : $page")
        if (DailyBoardSettings.isMusicBoardEnabled() && page != Page.MusicPage) {
            if (binding.buttonLayout.visibility == View.GONE) {
                binding.musicInfoLayout.visibility = View.VISIBLE
                return
            }
        }
        binding.musicInfoLayout.visibility = View.GONE
    }

    fun updateVolumeButton() {
        if (page === Page.MusicPage) {
            val audioManager = context.getSystemService(AudioManager::class.java)
            // A missing AudioManager yields 1, so the volume icon, not the mute icon, is shown in
            // that case.
            val currentVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 1
            if (currentVolume > 0) {
                binding.volumeIcon.setResource(DrawableIds.dailyboard_btn_music_volume)
                binding.volumeIcon.tooltipText = resources.getString(Strings.volume)
            } else {
                binding.volumeIcon.setResource(DrawableIds.dailyboard_btn_music_mute)
                binding.volumeIcon.tooltipText = resources.getString(Strings.mute)
            }
            binding.volumeIcon.setDarkRippleEffect(darkTheme)
            binding.volumeIcon.visibility = View.VISIBLE
            // The null check keeps repeated refreshes on the music page from registering a second
            // receiver.
            if (volumeReceiver == null) {
                volumeReceiver = ActionBarStatusReceiver(this, 3)
                val intentFilter = IntentFilter("android.media.VOLUME_CHANGED_ACTION")
                intentFilter.addAction("android.intent.action.HEADSET_PLUG")
                context.registerReceiver(volumeReceiver, intentFilter, 2)
            }
        } else {
            binding.volumeIcon.visibility = View.GONE
            // Leaving the music page unregisters and clears the receiver, so returning to it
            // registers a fresh one.
            volumeReceiver?.let {
                context.unregisterReceiver(it)
                volumeReceiver = null
            }
        }
    }

    override fun onFling(x: Float, y: Float): Boolean {
        // Returns true when the fling point falls inside the button row or the music info strip.
        return UiUtils.isPointInsideView(binding.buttonLayout, x, y) || UiUtils.isPointInsideView(binding.musicInfoLayout, x, y)
    }

    /**
     * This hides the BrateLor link when the oneconnect package is reported through onInfo on
     * the BrateLor page, while onError shows it again.
     */
    override fun onInfo(packageName: String) {
        // Acts only for the oneconnect package while the BrateLor page is current. Other packages
        // or pages are ignored.
        if (packageName == "com.samsung.android.oneconnect" && page == Page.BrateLorPage) {
            binding.brateLorLinkIcon.visibility = View.GONE
        }
    }

    /**
     * Called by DateTimeChangeManager for the tick, time and timezone actions registered in init.
     * Any message just refreshes the clock.
     */
    override fun onMessage(message: String) {
        HomeModeLog.logInfo("TopActionBarLayout", "onDateTimeChanged : $message")
        updateDateTime()
    }

    override fun onPrefChanged(key: String) {
        HomeModeLog.logDebug("TopActionBarLayout", "onPrefRepositoryChanged : $key")
        when (key) {
            "music_board_enable" -> {
                // A music board toggle changes which views appear, so the strip and shortcut are
                // refreshed and the widget is repositioned right away.
                updateMusicInfoVisibility()
                updateMusicShortcut()
                widgetMover?.let {
                    it.jumpHandler.removeCallbacks(it.jumpRunnable)
                    it.jumpCount = 0
                }
                updateWidgetPosition()
            }
            "display_battery_percentage" -> {
                // Re-reads the level, the plug state and the display setting, pushes them to the
                // battery view, and caches them in the three fields.
                val percent = getBatteryPercent()
                val plugged = DeviceUtils.isPluggedIn(context)
                val flag = c.isDisplayBatteryPercentage()
                binding.batteryLayout.setBatteryStatus(percent, plugged, flag)
                batteryPercent = percent
                batteryPlugged = plugged
                displayFlag = flag
            }
            "home-mode-slide-show-style" -> updateSlideShowIcon()
        }
    }

    override fun getEnvironmentContext(): Context = context

    fun inflateLayout() {
        // Inflated without attaching and then added, so `layout` is the inflated root itself. The
        // cast below requires that root to be a RelativeLayout.
        val layout = LayoutInflater.from(context).inflate(Layout.top_action_bar_layout, this, false)
        addView(layout)
        // Looks up a required child view and fails with its resource name when it is missing.
        fun <T : View> requireView(id: Int): T =
            ViewBindings.findChildViewById<T>(layout, id)
                ?: throw NullPointerException("Missing required view with ID: " + layout.resources.getResourceName(id))
        // requireView throws NullPointerException for any missing child, so inflation fails fast
        // instead of leaving a partial binding.
        val buttonLayout = requireView<LinearLayout>(ViewIds.action_bar_button_layout)
        val rootLayout = layout as RelativeLayout
        val batteryLayout = requireView<BatteryLayout>(ViewIds.battery_layout)
        val brightnessIcon = requireView<TopActionBarIcon>(ViewIds.brightness_icon)
        val dailyInfoTypeIcon = requireView<TopActionBarIcon>(ViewIds.daily_info_type_icon)
        val digitalClockLayout = requireView<DigitalClockLayout>(ViewIds.digital_clock_layout)
        val finishIcon = requireView<TopActionBarIcon>(ViewIds.finish_icon)
        val memoEditIcon = requireView<TopActionBarIcon>(ViewIds.memo_edit_icon)
        val moreIcon = requireView<TopActionBarIcon>(ViewIds.more_icon)
        val musicCloseIcon = requireView<TopActionBarIcon>(ViewIds.music_close_icon)
        val musicIcon = requireView<TopActionBarIcon>(ViewIds.music_icon)
        val musicInfoLayout = requireView<MusicInfoLayout>(ViewIds.music_info_layout)
        val slideShowStyleIcon = requireView<TopActionBarIcon>(ViewIds.slide_show_style_icon)
        val brateLorLinkIcon = requireView<TopActionBarIcon>(ViewIds.smart_things_link_icon)
        val volumeIcon = requireView<TopActionBarIcon>(ViewIds.volume_icon)
        // rootLayout is passed twice, because the inflated root fills two slots of the binding.
        binding = ActionBarBinding(rootLayout, buttonLayout, rootLayout, batteryLayout, brightnessIcon,
            dailyInfoTypeIcon, digitalClockLayout, finishIcon, memoEditIcon, moreIcon, musicCloseIcon,
            musicIcon, musicInfoLayout, slideShowStyleIcon, brateLorLinkIcon, volumeIcon)
        binding.brateLorLinkIcon.refreshContentDescription()
        binding.digitalClockLayout.setStrokeWidth(resources.getDimension(DimensionIds.top_action_bar_text_stroke_size))
        binding.digitalClockLayout.setTextAppearance(StyleIds.sec_400)
        updateSlideShowIcon()
        // During the first inflation from init, darkTheme still holds its initial false, so
        // edit_light is used. Only a later onThemeChanged (recreate) can pick edit_dark.
        if (darkTheme && DailyBoardSettings.getSequentiallyType() == Sequentially.Type.TYPE4
                && DailyBoardSettings.getDailyInformationType() == DailyInfo.Type.SEQUENTIALLY) {
            binding.dailyInfoTypeIcon.setResource(DrawableIds.edit_dark)
        } else {
            binding.dailyInfoTypeIcon.setResource(DrawableIds.edit_light)
        }
        binding.dailyInfoTypeIcon.refreshContentDescription()
        // Each icon gets a listener of a different kind, 0 to 9, which selects the action the
        // shared listener class performs.
        binding.moreIcon.setOnClickListener(ActionBarClickListener(this, 3))
        binding.memoEditIcon.setOnClickListener(ActionBarClickListener(this, 4))
        binding.musicCloseIcon.setOnClickListener(ActionBarClickListener(this, 5))
        binding.slideShowStyleIcon.setOnClickListener(ActionBarClickListener(this, 6))
        binding.dailyInfoTypeIcon.setOnClickListener(ActionBarClickListener(this, 7))
        binding.brateLorLinkIcon.setOnClickListener(ActionBarClickListener(this, 8))
        binding.musicIcon.setOnClickListener(ActionBarClickListener(this, 9))
        binding.volumeIcon.setOnClickListener(ActionBarClickListener(this, 0))
        binding.brightnessIcon.setOnClickListener(ActionBarClickListener(this, 1))
        binding.finishIcon.setOnClickListener(ActionBarClickListener(this, 2))
        val callback = CallbackAdapter(15, this)
        HomeModeLog.logDebug("MusicInfoLayout", "init")
        // The flag prevents a second registration on the same MusicInfoLayout. onThemeChanged and
        // release clear it after removing the listener.
        if (!binding.musicInfoLayout.isListenerRegistered) {
            binding.musicInfoLayout.musicRepository.addPropertyChangeListener(binding.musicInfoLayout)
            binding.musicInfoLayout.isListenerRegistered = true
        }
        binding.musicInfoLayout.actionBarHolder = callback
        updateMusicInfoVisibility()
        // Placed after the click listeners are set, so that on an external display the brightness
        // icon is dimmed and its listener removed.
        if (DexModeManager.isRunningOnExternalDisplay(context)) {
            binding.brightnessIcon.setIconAlpha(0.4f)
            binding.brightnessIcon.setOnClickListener(null)
        }
        updateDateTime()
        val percent = getBatteryPercent()
        val plugged = DeviceUtils.isPluggedIn(context)
        // Initial inflation reuses the stored displayFlag. A change to
        // "display_battery_percentage" reads c.isDisplayBatteryPercentage() again instead.
        val flag = displayFlag
        // getBatteryPercent returns -1 when no battery broadcast is available, and that value is
        // passed through unchanged.
        binding.batteryLayout.setBatteryStatus(percent, plugged, flag)
        batteryPercent = percent
        batteryPlugged = plugged
        displayFlag = flag
        // Page-specific icons start hidden, and onPageChanged reveals the ones the current page
        // needs.
        binding.musicCloseIcon.visibility = View.GONE
        binding.musicIcon.visibility = View.GONE
        binding.memoEditIcon.visibility = View.GONE
        binding.slideShowStyleIcon.visibility = View.GONE
        binding.dailyInfoTypeIcon.visibility = View.GONE
        binding.brateLorLinkIcon.visibility = View.GONE
        // The finish icon is hidden when the layout lives inside HomeModeActivity and shown in any
        // other host context.
        if (context is HomeModeActivity) {
            binding.finishIcon.visibility = View.GONE
        } else {
            binding.finishIcon.visibility = View.VISIBLE
        }
    }

    fun onPageChanged(page: Page) {
        HomeModeLog.logDebug("TopActionBarLayout", "onPageChanged from:${this.page} to:$page")
        // Stored before any refresh, because every update method below reads this.page.
        this.page = page
        binding.slideShowStyleIcon.visibility = if (page == Page.SlideShowPage) VISIBLE else GONE
        if (page == Page.DailyInfoPage) {
            binding.dailyInfoTypeIcon.visibility = View.VISIBLE
            binding.dailyInfoTypeIcon.setDarkRippleEffect(darkTheme)
        } else {
            binding.dailyInfoTypeIcon.visibility = GONE
        }
        binding.musicCloseIcon.visibility = if (page == Page.MusicPage) VISIBLE else GONE
        // The BrateLor link shows only when that package is available. onInfo and onError can
        // toggle it later while the listener is attached.
        if (page === Page.BrateLorPage) {
            if (HomeModePackages.isBrateLorAvailable(context)) {
                showBrateLorIcon()
            } else {
                binding.brateLorLinkIcon.visibility = GONE
            }
            // The package listener is attached only while on the BrateLor page, and removed on
            // every other page. release also removes it.
            PackageEventManager.addListener(context.applicationContext, this)
        } else {
            PackageEventManager.removeListener(context.applicationContext, this)
            binding.brateLorLinkIcon.visibility = GONE
        }
        updateMusicInfoVisibility()
        updateTextColors()
        updateButtons()
        binding.musicInfoLayout.updateMusicInfo(page, darkTheme)
        // INVISIBLE hides the bar but keeps its space in the layout. Open popups are dismissed so
        // none stays over the night clock.
        if (page === Page.NightClockPage) {
            binding.rootLayout.visibility = INVISIBLE
            dismissPopups()
        } else {
            binding.rootLayout.visibility = VISIBLE
        }
    }

    /**
     * A popup that is no longer showing keeps its reference, and only a dismissed popup's field is
     * cleared to null.
     */
    fun dismissPopups() {
        moreOptionPopup?.let {
            if (it.isShowing()) {
                it.dismiss()
                moreOptionPopup = null
            }
        }
        settingsPopup?.let {
            if (it.isShowing()) {
                it.dismiss()
                settingsPopup = null
            }
        }
    }

    /**
     * Each style shows the drawable named after the style that getNextSlideShowStyle picks next.
     * For example, PAN_AND_ZOOM shows the zoom-and-fade drawable.
     */
    fun updateSlideShowIcon() {
        val style = DailyBoardSettings.getSlideShowStyle()
        if (style == SlideshowStyle.PAN_AND_ZOOM) {
            binding.slideShowStyleIcon.setResource(DrawableIds.dailyboard_btn_viewchange_zoom_fade)
        } else if (style == SlideshowStyle.ZOOM_AND_FADE) {
            binding.slideShowStyleIcon.setResource(DrawableIds.dailyboard_btn_viewchange_mosaic)
        } else {
            binding.slideShowStyleIcon.setResource(DrawableIds.dailyboard_btn_viewchange_pan_zoom)
        }
        binding.slideShowStyleIcon.setDarkRippleEffect(true)
    }

    /**
     * True only on the memo page when at least one memo option is enabled. For example, MemoPage
     * with canChangeLiveMemoMode false and canSaveAsImage true gives true.
     */
    fun shouldShowMoreOption() = page == Page.MemoPage && (canChangeLiveMemoMode || canSaveAsImage)

    override fun onThemeChanged() {
        // The old MusicInfoLayout must stop listening before its views are discarded. Otherwise
        // the repository would keep calling a detached view.
        if (binding.musicInfoLayout.isListenerRegistered) {
            binding.musicInfoLayout.musicRepository.removePropertyChangeListener(binding.musicInfoLayout)
            binding.musicInfoLayout.isListenerRegistered = false
        }
        removeAllViews()
        inflateLayout()
        // Replays the current page on the new views. With a null page, the icons stay as
        // inflateLayout left them.
        page?.let { currentPage ->
            onPageChanged(currentPage)
        }
    }

    /**
     * Shows the BrateLor link again for the oneconnect package, but only while the BrateLor page
     * is current.
     */
    override fun onError(packageName: String) {
        if (packageName == "com.samsung.android.oneconnect") {
            if (page === Page.BrateLorPage) {
                showBrateLorIcon()
            }
        }
    }

    /**
     * A visible window repositions the widget and restarts the 60 s jump timer. Any other
     * visibility stops the timer and resets the jump count.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) {
            updateWidgetPosition()
            return
        }
        widgetMover?.let {
            it.jumpHandler.removeCallbacks(it.jumpRunnable)
            it.jumpCount = 0
        }
    }

    private fun getBatteryPercent(): Int {
        // A null receiver makes registerReceiver return the current sticky battery Intent without
        // registering anything.
        context.registerReceiver(null, IntentFilter("android.intent.action.BATTERY_CHANGED"), 2)?.let { intent ->
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
            if (scale > 0) {
                val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                // For example, level 37 with scale 50 gives 37 / 50 * 100 = 74. A scale of 0 or
                // less, or no battery Intent at all, yields -1.
                return ((level.toFloat() / scale.toFloat()) * 100.0f).roundToInt()
            }
            return -1
        }
        return -1
    }

    fun setBadgeVisibility(badgeVisibility: Int) {
        // Returns early when the visibility is unchanged, so the spoken text is not rebuilt or
        // refreshed.
        if (binding.moreIcon.getBadgeVisibility() == badgeVisibility) {
            return
        }
        binding.moreIcon.setBadgeVisibility(badgeVisibility)
        // The text follows the same choice as updateMoreButton. For example, a visible badge
        // outside the memo page gives the settings string, a comma, and the new-content string.
        var text = resources.getString(Strings.more_options)
        if (!shouldShowMoreOption()) {
            text = resources.getString(Strings.settings)
        }
        if (badgeVisibility == VISIBLE) {
            text += ", ${resources.getString(Strings.new_content_available)}"
        }
        binding.moreIcon.setVoiceAssistantText(text)
        binding.moreIcon.refreshContentDescription()
    }

    /**
     * Does nothing in multi-window mode, which leaves any existing mover in place. Otherwise the
     * old mover's pending jump is cancelled before it is replaced. An areaType of 0 selects the
     * badge rectangle, and any other value selects the default one.
     */
    fun setWidgetMovingArea(areaType: Int) {
        if (!isMultiWindowMode()) {
            widgetMover?.let {
                it.jumpHandler.removeCallbacks(it.jumpRunnable)
                it.jumpCount = 0
            }
            val area = if (areaType == 0) maxMovingAreaWithBadge else maxMovingArea
            widgetMover = TranslationCalculator(this, area)
            updateWidgetPosition()
        }
    }

    /**
     * Needs the binding built by init. Each receiver is unregistered from the same context it was
     * registered with and then cleared to null, so a repeated call skips them.
     */
    fun release() {
        HomeModeLog.logInfo("TopActionBarLayout", "release")
        if (binding.musicInfoLayout.isListenerRegistered) {
            binding.musicInfoLayout.musicRepository.removePropertyChangeListener(binding.musicInfoLayout)
            binding.musicInfoLayout.isListenerRegistered = false
        }
        dismissPopups()
        handler.removeCallbacks(clockRunnable)
        handler.removeCallbacks(slideShowRunnable)
        handler.removeCallbacks(hideRunnable)
        // Only the pending jump is cancelled here. jumpCount and the mover itself are left as they
        // are.
        widgetMover?.let {
            it.jumpHandler.removeCallbacks(it.jumpRunnable)
        }
        PrefRepositoryListener.unregister(context, this)
        batteryReceiver?.let {
            context.applicationContext.unregisterReceiver(it)
            batteryReceiver = null
        }
        actionBarReceiver?.let {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(it)
            actionBarReceiver = null
        }
        memoReceiver?.let {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(it)
            memoReceiver = null
        }
        pageChangedReceiver?.let {
            LocalBroadcastManager.getInstance(context.applicationContext).unregisterReceiver(it)
            pageChangedReceiver = null
        }
        volumeReceiver?.let {
            context.unregisterReceiver(it)
            volumeReceiver = null
        }
        PackageEventManager.removeListener(context.applicationContext, this)
        PrefRepository.removeListener(this)
        DateTimeChangeManager.removeObserver(context, this)
    }
}
