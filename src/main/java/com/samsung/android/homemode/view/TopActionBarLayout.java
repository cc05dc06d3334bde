/*
 * Draws the board's top action bar: a music area with track text and transport buttons, a volume
 * and close group, and a clock. Each part is shown or hidden from the music-board setting and the
 * tag of the selected page. init inflates the layout and wires clicks, attaches to the shared
 * SessionManagerHelper, and registers for settings, time, volume and session broadcasts; release
 * undoes these. Session callbacks update the track text and the play/pause buttons, onPageSelected
 * stores the page tag that every visibility and colour choice reads, and clicks go to the session
 * manager, the AudioManager or an outside ActionBarClickListener.
 */
package com.samsung.android.homemode.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.session.PlaybackState;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.samsung.android.homemode.R;
import com.samsung.android.homemode.analytics.Analytics;
import com.samsung.android.homemode.entity.MusicMetadata;
import com.samsung.android.homemode.util.AppLog;
import com.samsung.android.homemode.util.ContentUpdateListener;
import com.samsung.android.homemode.util.DateFormatUtil;
import com.samsung.android.homemode.util.HomeModeSettings;
import com.samsung.android.homemode.manager.FeatureFlags;
import com.samsung.android.homemode.manager.MusicStateListener;
import com.samsung.android.homemode.manager.SessionManagerHelper;
import com.samsung.android.homemode.manager.TimeChangeListener;
import com.samsung.android.homemode.manager.TimeTickManager;

import java.util.Calendar;

public class TopActionBarLayout extends BaseActionBarLayout implements View.OnClickListener, ContentUpdateListener, MusicStateListener, TimeChangeListener {
    private LinearLayout musicTouchArea;
    private LinearLayout musicControllerLayout;
    private LinearLayout volumeAndCloseLayout;
    private FrameLayout closeTouchArea;
    private FrameLayout volumeTouchArea;
    private ImageView musicIcon;
    private ImageView playButton;
    private ImageView pauseButton;
    private ImageView previousButton;
    private ImageView nextButton;
    private ImageView closeIcon;
    private ImageView volumeOnIcon;
    private ImageView volumeMuteIcon;
    private StrokedTextView musicInformation;
    private StrokedTextView clockText;
    /**
     * Each receiver field is non-null exactly while its receiver is registered, so register and
     * unregister calls can safely repeat.
     */
    private BroadcastReceiver notificationReceiver;
    private BroadcastReceiver volumeReceiver;
    private BroadcastReceiver sessionReceiver;
    private SessionManagerHelper sessionManager;
    /**
     * Tag of the selected page, read by every visibility and colour method; it starts empty, so
     * until a page is selected no clock is shown and the music area acts as on a non-music page.
     */
    private String currentPage = "";
    /**
     * True while this view is in the session manager's callback list; it keeps attach and detach
     * balanced.
     */
    private Boolean sessionRegistered = false;
    /**
     * Receives close and music-area clicks; it may be null, in which case those clicks only log
     * analytics or do nothing.
     */
    private ActionBarClickListener clickListener = null;

    public TopActionBarLayout(Context context) {
        this(context, null);
    }

    public TopActionBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors funnel into this one, so init runs exactly once per instance
     * whichever one the inflater uses.
     */
    public TopActionBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        AppLog.info("TopActionBarLayout", "init() ");
        // The layout must be inflated into this view before any findViewById below; otherwise
        // every lookup returns null.
        inflate(getContext(), R.layout.top_action_bar_layout, this);
        this.musicTouchArea = (LinearLayout) findViewById(R.id.music_touch_area);
        this.volumeAndCloseLayout = (LinearLayout) findViewById(R.id.volume_and_close_layout);
        this.closeTouchArea = (FrameLayout) findViewById(R.id.close_touch_area);
        this.volumeTouchArea = (FrameLayout) findViewById(R.id.volume_touch_area);
        this.volumeOnIcon = (ImageView) findViewById(R.id.volume_on);
        this.volumeMuteIcon = (ImageView) findViewById(R.id.volume_mute);
        this.musicIcon = (ImageView) findViewById(R.id.music_icon);
        this.musicInformation = (StrokedTextView) findViewById(R.id.music_information);
        this.clockText = (StrokedTextView) findViewById(R.id.clock);
        // Selecting the text view is the standard way to let a marquee-style TextView scroll long
        // track text.
        this.musicInformation.setSelected(true);
        this.musicControllerLayout = (LinearLayout) findViewById(R.id.music_controller_layout);
        this.playButton = (ImageView) findViewById(R.id.play);
        this.pauseButton = (ImageView) findViewById(R.id.pause);
        this.previousButton = (ImageView) findViewById(R.id.previous);
        this.nextButton = (ImageView) findViewById(R.id.next);
        this.closeIcon = (ImageView) findViewById(R.id.close_icon);
        // The music and close touch areas get their listeners later, in updateVisibility, and only
        // while the music board is enabled.
        this.playButton.setOnClickListener(this);
        this.pauseButton.setOnClickListener(this);
        this.previousButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.volumeTouchArea.setOnClickListener(this);
        this.musicIcon.semSetHoverPopupType(1);
        this.playButton.semSetHoverPopupType(1);
        this.pauseButton.semSetHoverPopupType(1);
        this.previousButton.semSetHoverPopupType(1);
        this.nextButton.semSetHoverPopupType(1);
        this.closeIcon.semSetHoverPopupType(1);
        this.volumeOnIcon.semSetHoverPopupType(1);
        this.volumeMuteIcon.semSetHoverPopupType(1);
        // The session manager must be set before refresh, because updateVisibility and
        // updateMusicBackground query isMetadataReady on it.
        this.sessionManager = SessionManagerHelper.getInstance(getContext());
        // Date formatting is initialised before updateClock below first builds the clock text.
        DateFormatUtil.init(getContext());
        // Without direct session control, the session is attached once notification access is available.
        if (FeatureFlags.isSupported(getContext(), FeatureFlags.SESSION_CONTROL)) {
            attachSessionManager();
        } else {
            registerNotificationListener(getContext());
            // If access is already granted at startup, attach now rather than waiting for a
            // connection broadcast.
            if (SessionManagerHelper.MusicNotificationListener.isNotificationAccessGranted(getContext())) {
                attachSessionManager();
            }
        }
        // refresh sets the initial visibility and background from the current setting and metadata
        // state before any page is selected.
        refresh();
        updateClock();
        HomeModeSettings.registerListener(getContext(), this, "music_board_enable", "memo_enable");
        TimeTickManager.getInstance().register(getContext(), this, "android.intent.action.TIME_TICK", "android.intent.action.TIME_SET", "android.intent.action.TIMEZONE_CHANGED");
        registerVolumeReceiver();
        registerSessionReceiver();
        // Stream 3 is the music stream; with no AudioManager the volume is taken as 1, so the "on"
        // icon is shown rather than mute.
        AudioManager audioManager = (AudioManager) getContext().getSystemService("audio");
        int volume = audioManager != null ? audioManager.getStreamVolume(3) : 1;
        updateVolumeIcon(volume);
    }

    @Override // com.samsung.android.homemode.view.BaseActionBarLayout
    public void release() {
        // Mirrors init: the notification receiver was only registered when session control is
        // unsupported.
        if (!FeatureFlags.isSupported(getContext(), FeatureFlags.SESSION_CONTROL)) {
            unregisterNotificationListener(getContext());
        }
        unregisterVolumeReceiver();
        unregisterSessionReceiver();
        detachSessionManager();
        HomeModeSettings.unregisterListener(getContext(), this);
        TimeTickManager.getInstance().unregister(getContext(), this);
        // These listeners were set by updateVisibility; clearing them drops the view's references
        // from the touch areas.
        this.musicTouchArea.setOnClickListener(null);
        this.closeTouchArea.setOnClickListener(null);
        if (this.clickListener != null) {
            this.clickListener = null;
        }
        super.release();
    }

    /**
     * Visibility runs first so that updateMusicBackground works on the already-updated layout
     * state.
     */
    final void refresh() {
        updateVisibility();
        updateMusicBackground();
    }

    /**
     * Three layouts for the music board: on the "music" page only volume and close show; on other
     * pages the music area shows, with the controller only once metadata is ready; with the board
     * disabled everything is hidden and the two touch areas stop taking clicks.
     */
    private void updateVisibility() {
        if (HomeModeSettings.isMusicBoardEnabled(getContext())) {
            if ("music".equals(this.currentPage)) {
                this.musicTouchArea.setVisibility(8);
                this.volumeAndCloseLayout.setVisibility(0);
                this.musicControllerLayout.setVisibility(8);
            } else {
                this.musicTouchArea.setVisibility(0);
                this.volumeAndCloseLayout.setVisibility(8);
                if (this.sessionManager.isMetadataReady()) {
                    this.musicControllerLayout.setVisibility(0);
                } else {
                    this.musicControllerLayout.setVisibility(8);
                }
            }
            // Set in both enabled branches, so clicks work again after the board is turned back
            // on.
            this.musicTouchArea.setOnClickListener(this);
            this.closeTouchArea.setOnClickListener(this);
            return;
        }
        this.musicTouchArea.setVisibility(8);
        this.volumeAndCloseLayout.setVisibility(8);
        this.musicControllerLayout.setVisibility(8);
        this.musicTouchArea.setOnClickListener(null);
        this.closeTouchArea.setOnClickListener(null);
    }

    @Override // com.samsung.android.homemode.util.ContentUpdateListener
    public void onSettingsChanged(String key) {
        AppLog.debug("TopActionBarLayout", "onSettingsChanged : " + key);
        // Turning the music board on or off changes layout and clock; the memo setting only
        // affects the clock.
        switch (key) {
            case "music_board_enable":
                refresh();
                // Visibility is refreshed first so the layout pass sees the new child
                // visibilities.
                refreshLayout();
                updateClockVisibility(this.currentPage);
                notifyLayoutChanged();
                break;
            case "memo_enable":
                updateClockVisibility(this.currentPage);
                break;
            default:
                break;
        }
    }

    /**
     * The page view's tag is cast to String; a non-String tag would throw here.
     */
    public void onPageSelected(View view) {
        // Stored before the updates below, since each of them reads currentPage.
        this.currentPage = (String) view.getTag();
        AppLog.debug("TopActionBarLayout", "onPageChanged : " + this.currentPage);
        updateVisibility();
        updateMusicBackground();
        updateIconsForPage(this.currentPage);
        updateClockVisibility(this.currentPage);
    }

    /**
     * The colour is only refreshed while the clock is visible; a hidden clock keeps its old colour
     * until shown again.
     */
    private void updateClockVisibility(String pageTag) {
        if (isClockPage(pageTag)) {
            this.clockText.setVisibility(0);
            updateClockColor();
            return;
        }
        this.clockText.setVisibility(8);
    }

    private void updateClockColor() {
        // Music-page example: the clock uses the photoslide text colour; on "memo" it uses the
        // daily-information colour.
        if ("music".equals(this.currentPage)) {
            this.clockText.setTextColor(getContext().getColor(R.color.action_bar_text_color_in_photoslide));
        } else {
            this.clockText.setTextColor(getContext().getColor(R.color.action_bar_text_color_in_daily_information));
        }
    }

    /**
     * Only the "memo" and "music" tags count as clock pages; any other tag, including the initial
     * empty one, hides the clock.
     */
    private boolean isClockPage(String pageTag) {
        boolean clockPage = true;
        switch (pageTag) {
            case "memo":
            case "music":
                break;
            default:
                clockPage = false;
                break;
        }
        return clockPage;
    }

    /**
     * Only the "slideshow" tag switches the music icon, text and controller to the photoslide
     * drawables and colour; every other page uses the daily-information set.
     */
    private void updateIconsForPage(String pageTag) {
        if ("slideshow".equals(pageTag)) {
            this.musicIcon.setImageResource(R.drawable.dailyboard_btn_music_photoslide);
            this.musicInformation.setTextColor(getContext().getColor(R.color.action_bar_text_color_in_photoslide));
            setMusicControllerIconColor(true);
        } else {
            this.musicIcon.setImageResource(R.drawable.dailyboard_btn_music_dailyinformation);
            this.musicInformation.setTextColor(getContext().getColor(R.color.action_bar_text_color_in_daily_information));
            setMusicControllerIconColor(false);
        }
    }

    private void setMusicControllerIconColor(boolean isSlideshow) {
        if (isSlideshow) {
            this.playButton.setImageDrawable(getResources().getDrawable(R.drawable.dailyboard_btn_music_btn_play_photoslide, null));
            this.pauseButton.setImageDrawable(getResources().getDrawable(R.drawable.dailyboard_btn_music_btn_pause_photoslide, null));
            this.previousButton.setImageDrawable(getResources().getDrawable(R.drawable.dailyboard_btn_music_btn_prev_photoslide, null));
            this.nextButton.setImageDrawable(getResources().getDrawable(R.drawable.dailyboard_btn_music_btn_next_photoslide, null));
            return;
        }
        this.playButton.setImageDrawable(getResources().getDrawable(R.drawable.dailyboard_btn_music_btn_play_dailyinformation, null));
        this.pauseButton.setImageDrawable(getResources().getDrawable(R.drawable.dailyboard_btn_music_btn_pause_dailyinformation, null));
        this.previousButton.setImageDrawable(getResources().getDrawable(R.drawable.dailyboard_btn_music_btn_prev_dailyinformation, null));
        this.nextButton.setImageDrawable(getResources().getDrawable(R.drawable.dailyboard_btn_music_btn_next_dailyinformation, null));
    }

    /**
     * The time text is hour, the localised colon string, then minute, each part formatted by
     * DateFormatUtil from the current Calendar.
     */
    private void updateClock() {
        Calendar calendar = Calendar.getInstance();
        String clock = DateFormatUtil.getHour(calendar) + getResources().getString(R.string.colon) + DateFormatUtil.getMinute(calendar);
        this.clockText.setText(clock);
    }

    /**
     * A volume of 0 shows the mute icon and any positive level shows the "on" icon; exactly one of
     * the two is visible.
     */
    private void updateVolumeIcon(int currentVolume) {
        if (currentVolume > 0) {
            this.volumeOnIcon.setVisibility(0);
            this.volumeMuteIcon.setVisibility(8);
            return;
        }
        this.volumeOnIcon.setVisibility(8);
        this.volumeMuteIcon.setVisibility(0);
    }

    /**
     * Listens on the app-local broadcast manager for the notification listener connecting or
     * disconnecting; the receiver keeps a reference to this view.
     */
    private void registerNotificationListener(Context context) {
        if (this.notificationReceiver == null) {
            this.notificationReceiver = new MusicNotificationReceiver(this);
            IntentFilter intentFilter = new IntentFilter("com.samsung.android.homemode.action.NOTIFICATION_LISTENER_CONNECTED");
            intentFilter.addAction("com.samsung.android.homemode.action.NOTIFICATION_LISTENER_DISCONNECTED");
            LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(this.notificationReceiver, intentFilter);
        }
    }

    private void unregisterNotificationListener(Context context) {
        BroadcastReceiver broadcastReceiver = this.notificationReceiver;
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(broadcastReceiver);
            this.notificationReceiver = null;
        }
    }

    /**
     * Volume-change and headset-plug broadcasts come from the system, so this receiver is
     * registered on the Context rather than the local broadcast manager.
     */
    private void registerVolumeReceiver() {
        if (this.volumeReceiver == null) {
            this.volumeReceiver = new VolumeReceiver(this);
            IntentFilter intentFilter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
            intentFilter.addAction("android.intent.action.HEADSET_PLUG");
            getContext().registerReceiver(this.volumeReceiver, intentFilter);
        }
    }

    /**
     * Must unregister through the same Context used in registerVolumeReceiver.
     */
    private void unregisterVolumeReceiver() {
        BroadcastReceiver broadcastReceiver = this.volumeReceiver;
        if (broadcastReceiver != null) {
            getContext().unregisterReceiver(broadcastReceiver);
            this.volumeReceiver = null;
        }
    }

    /**
     * Only the session-deactivated action is listened for, through the app-local broadcast
     * manager.
     */
    private void registerSessionReceiver() {
        if (this.sessionReceiver == null) {
            this.sessionReceiver = new MusicSessionReceiver(this);
            IntentFilter intentFilter = new IntentFilter("com.samsung.android.homemode.action.MUSIC_BOARD_MEDIA_SESSION_DEACTIVATED");
            LocalBroadcastManager.getInstance(getContext().getApplicationContext()).registerReceiver(this.sessionReceiver, intentFilter);
        }
    }

    private void unregisterSessionReceiver() {
        BroadcastReceiver broadcastReceiver = this.sessionReceiver;
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getContext().getApplicationContext()).unregisterReceiver(broadcastReceiver);
            this.sessionReceiver = null;
        }
    }

    /**
     * Package-visible and guarded by sessionRegistered, so repeated calls add this listener only
     * once.
     */
    final void attachSessionManager() {
        if (!this.sessionRegistered.booleanValue()) {
            this.sessionManager.addCallbackListener(this);
            this.sessionRegistered = true;
        }
    }

    /**
     * A no-op when never attached, so release can call it whether or not notification access was
     * ever granted.
     */
    final void detachSessionManager() {
        if (this.sessionRegistered.booleanValue()) {
            this.sessionManager.removeCallbackListener(this);
            this.sessionRegistered = false;
        }
    }

    /**
     * A minute tick only rebuilds the text; the formatter is not refreshed because the format
     * cannot have changed.
     */
    @Override // com.samsung.android.homemode.manager.TimeChangeListener
    public void onTimeTick() {
        AppLog.info("TopActionBarLayout", "onTimeTick");
        updateClock();
    }

    @Override // com.samsung.android.homemode.manager.TimeChangeListener
    public void onTimeChanged() {
        AppLog.info("TopActionBarLayout", "onTimeChanged");
        DateFormatUtil.refresh(getContext());
        updateClock();
    }

    @Override // com.samsung.android.homemode.manager.TimeChangeListener
    public void onTimeZoneChanged() {
        AppLog.info("TopActionBarLayout", "onTimeZoneChanged");
        DateFormatUtil.refresh(getContext());
        updateClock();
    }

    /**
     * Examples: title "A" and artist "B" give "A - B"; a null title with artist "B" gives "B"; an
     * empty artist gives the title, or "" if that is empty too.
     */
    private String joinTitleArtist(String title, String artist) {
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (!TextUtils.isEmpty(artist)) {
            return TextUtils.isEmpty(title) ? artist : title + " - " + artist;
        }
        return title;
    }

    @Override // com.samsung.android.homemode.manager.MusicStateListener
    public void onMetadataChanged(MusicMetadata data) {
        AppLog.info("TopActionBarLayout", "onMetadataChanged");
        String text = joinTitleArtist(data.getTitle(), data.getArtist());
        // The text is set before refresh because updateMusicBackground shows the information only
        // when this text is non-empty.
        this.musicInformation.setText(text);
        refresh();
    }

    @Override // com.samsung.android.homemode.manager.MusicStateListener
    public void onPlaybackStateChanged(PlaybackState state) {
        AppLog.info("TopActionBarLayout", "onPlaybackStateChanged");
        // Stopped (1) and paused (2) show the play button; playing (3) and buffering (6) show
        // pause; fast-forward, rewind and other states leave the buttons as they are.
        switch (state.getState()) {
            case 1:
            case 2:
                AppLog.debug("TopActionBarLayout", "update state to pause");
                this.playButton.setVisibility(0);
                this.pauseButton.setVisibility(8);
                return;
            case 3:
            case 6:
                AppLog.debug("TopActionBarLayout", "update state to play");
                this.playButton.setVisibility(8);
                this.pauseButton.setVisibility(0);
                return;
            case 4:
            case 5:
            default:
                return;
        }
    }

    private void updateMusicBackground() {
        // Track text shows only when all four hold: the board is enabled, the page is not "music",
        // the text is non-empty and metadata is ready; e.g. on the "music" page it is always
        // hidden.
        if (HomeModeSettings.isMusicBoardEnabled(getContext()) && !"music".equals(this.currentPage) && !TextUtils.isEmpty(this.musicInformation.getText()) && this.sessionManager.isMetadataReady()) {
            this.musicInformation.setVisibility(0);
            // While the information is showing, the ripple covers the whole touch area, so the
            // icon's own background is cleared to avoid a second ripple.
            this.musicTouchArea.setBackgroundResource(R.drawable.ripple_effect_music_icon);
            this.musicIcon.setBackgroundResource(0);
            return;
        }
        this.musicInformation.setVisibility(8);
        this.musicTouchArea.setBackgroundResource(0);
        // Otherwise the icon alone gets the theme's borderless selectable background, resolved to
        // a resource id at run time.
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getContext().getTheme();
        theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, typedValue, true);
        this.musicIcon.setBackgroundResource(typedValue.resourceId);
    }

    private void onMusicAreaClicked() {
        if (this.clickListener != null) {
            this.clickListener.onMusicAreaClicked();
        }
        // The analytics event is sent even when no click listener is set.
        Analytics.AnalyticsLogger.sendEvent("101", "1009");
    }

    private void onCloseClicked() {
        if (this.clickListener != null) {
            this.clickListener.onCloseClicked();
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Dispatches on the id of the clicked view; transport buttons go to the session manager
        // and each sends its own analytics event.
        switch (v.getId()) {
            case R.id.close_touch_area:
                onCloseClicked();
                return;
            case R.id.music_touch_area:
                onMusicAreaClicked();
                return;
            case R.id.next:
                AppLog.debug("TopActionBarLayout", "onClick next");
                this.sessionManager.playNextFile();
                Analytics.AnalyticsLogger.sendEvent("101", "1046");
                return;
            case R.id.pause:
                AppLog.debug("TopActionBarLayout", "onClick pause");
                this.sessionManager.pause();
                Analytics.AnalyticsLogger.sendEvent("101", "1045");
                return;
            case R.id.play:
                AppLog.debug("TopActionBarLayout", "onClick play");
                this.sessionManager.play();
                Analytics.AnalyticsLogger.sendEvent("101", "1044");
                return;
            case R.id.previous:
                AppLog.debug("TopActionBarLayout", "onClick previous");
                this.sessionManager.playPrevFile();
                Analytics.AnalyticsLogger.sendEvent("101", "1043");
                return;
            case R.id.volume_touch_area:
                AppLog.debug("TopActionBarLayout", "onClick volume");
                AudioManager audioManager = (AudioManager) getContext().getSystemService("audio");
                if (audioManager != null) {
                    // Stream 3 with adjustment 0 and flag 1 leaves the music volume unchanged and
                    // only shows the system volume panel.
                    audioManager.adjustStreamVolume(3, 0, 1);
                }
                Analytics.AnalyticsLogger.sendEvent("106", "1039");
                return;
            default:
                return;
        }
    }

    /**
     * Overloads the View method with a different parameter type; it sets the target for close and
     * music-area clicks, not a listener on this view.
     */
    public void setOnClickListener(ActionBarClickListener listener) {
        this.clickListener = listener;
    }
}
