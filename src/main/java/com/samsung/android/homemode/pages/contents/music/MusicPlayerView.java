/*
 * Shows the now-playing card as two stacked item views used as a double buffer: currentIndex picks
 * the visible target, and the other view is the previous one. Controller callbacks feed in track
 * info, playback state and lyrics. A changed track is debounced for 300 ms and then swapped in by
 * flipping the index. While the view is activated, a 20-second task either cross-fades the card
 * through a bitmap snapshot or shifts it by a random offset, and an hourly task flips the stored
 * animation preference. Attaching creates the controller; detaching releases it, removes the three
 * handler tasks and cancels the animator.
 */
package com.samsung.android.homemode.pages.contents.music;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.session.PlaybackState;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.android.homemode.R;
import com.samsung.android.homemode.analytics.logging.AnalyticsLogger;
import com.samsung.android.homemode.entity.Lyrics;
import com.samsung.android.homemode.entity.MusicInfo;
import com.samsung.android.homemode.pages.base.PageListener;
import com.samsung.android.homemode.pages.base.PageTouchHandler;
import com.samsung.android.homemode.util.AppLog;
import com.samsung.android.homemode.util.AppPreferences;
import com.samsung.android.homemode.util.ViewUtils;

import java.util.Optional;

@SuppressLint("ViewConstructor")
public class MusicPlayerView extends FrameLayout
        implements PageListener, PageTouchHandler, MusicControllerCallback {

    private static final String TAG = "MusicPlayerView";

    /**
     * One handler, bound to the looper of the thread that builds the view, carries the jump,
     * timeout and change tasks, so each can be cancelled by identity with removeCallbacks.
     */
    protected final Handler handler = new Handler();

    MusicController mediaController;
    ImageView snapshotView;

    private MusicInfo musicInfo;
    private Context context;
    private AnimatorSet changeAnimator;
    private final Interpolator interpolator;

    protected int moveRange = 0;
    private int currentIndex = 0;
    private boolean animationEnabled = false;
    /**
     * The two item views swap roles. getTargetView indexes them with currentIndex and
     * getPreviousView with (currentIndex + 1) % 2, so with currentIndex 1 the target is element 1
     * and the previous view is element 0.
     */
    private MusicPlayerItemView[] playerViews = new MusicPlayerItemView[2];
    /**
     * Translation applied to the target's moving layout and to the snapshot; resetOffsets zeroes
     * both entries.
     */
    int[] movingOffset = new int[2];
    /**
     * -1 means no activation is being timed; reportPlayTime skips its report in that case and sets
     * the field back to -1 afterwards.
     */
    private long playStartTime = -1;

    /**
     * These are kept as fields so the same Runnable instances are both posted and removed; a fresh
     * method reference would not match in removeCallbacks.
     */
    protected final Runnable jumpTask = this::changeMusic;
    protected final Runnable timeoutTask = this::toggleAnimationSetting;
    protected final Runnable changeTask = this::showNextMusic;

    public MusicPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        interpolator = AnimationUtils.loadInterpolator(this.context, R.anim.sine_in_out_33);
        initLayout();
        initMoveRange();
    }

    private void initLayout() {
        AppLog.debug(TAG, "initLayout");
        snapshotView = new ImageView(context);
        setClickable(true);
        initViews();
    }

    private void initViews() {
        for (int i = 0; i < playerViews.length; i++) {
            playerViews[i] = new MusicPlayerItemView(context);
            playerViews[i].setControllerClickListener(controllerClickListener);
            addView(playerViews[i]);
        }
        // With currentIndex at 0, element 1 starts hidden and element 0 is the visible target.
        getPreviousView().setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLog.debug(TAG, "onAttachedToWindow");
        // The persisted flag is read again on each attach, because toggleAnimationSetting keeps
        // writing it back.
        animationEnabled = AppPreferences.isMusicAnimationEnabled(getContext());
        // A new controller is created on every attach and released in onDetachedFromWindow, so
        // attach and detach must stay paired.
        mediaController = new MusicControllerImpl(getContext());
        mediaController.setCallback(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        AppLog.debug(TAG, "onDetachedFromWindow");
        if (mediaController != null) {
            mediaController.release();
        }
        // The tasks are removed before super so that a delayed jump, timeout or change cannot run
        // against this view after it is detached.
        handler.removeCallbacks(jumpTask);
        handler.removeCallbacks(timeoutTask);
        handler.removeCallbacks(changeTask);
        if (changeAnimator != null) {
            changeAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onMusicInfoChanged(MusicInfo info) {
        AppLog.debug(TAG, "updateView");
        // The first info goes straight into the target with no transition. Later, a different
        // info, or the same info gaining album art it lacked, restarts a 300 ms timer, so a burst
        // of updates produces one showNextMusic call that uses the latest musicInfo.
        if (musicInfo == null) {
            getTargetView().setMusicInfo(info);
        } else if (!musicInfo.equals(info) || (musicInfo.getAlbumArt() == null && info.getAlbumArt() != null)) {
            handler.removeCallbacks(changeTask);
            handler.postDelayed(changeTask, 300L);
        }
        // The field is stored even when nothing is scheduled, because showNextMusic reads this
        // field when it fires rather than the info passed here.
        musicInfo = info;
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        if (activated) {
            // Both views are reset and clicks are enabled on the target before the timers start;
            // playStartTime marks the start of the span that reportPlayTime logs.
            getPreviousView().reset();
            getTargetView().reset();
            getTargetView().setOnClickListener(true);
            startTimers();
            playStartTime = System.currentTimeMillis();
            AnalyticsLogger.logScreen("106");
        } else {
            // stopTimers clears the jump and timeout tasks and the offsets; toggleAnimationSetting
            // then flips and saves the flag and posts the hourly task again.
            stopTimers();
            toggleAnimationSetting();
            reportPlayTime();
        }
    }

    private void showNextMusic() {
        // Flipping the index makes the hidden view the target: 0 becomes 1, and 1 becomes 0.
        currentIndex = (currentIndex + 1) % 2;
        getTargetView().setMusicInfo(musicInfo);
        // The 20-second jump timer restarts here, so the next jump comes 20 s after a track
        // change.
        handler.removeCallbacks(jumpTask);
        handler.postDelayed(jumpTask, 20000L);
        moveView(getTargetView().getMovingLayout(), movingOffset[0], movingOffset[1]);
        // The system animation setting chooses between the item views' show and hide animations
        // and an immediate visibility swap.
        if (ViewUtils.isSystemAnimationEnabled(getContext())) {
            animateMusicChange();
        } else {
            changeMusicWithoutAnimation();
        }
    }

    /**
     * A new set is built on each jump. The live layout fades in over 500 ms after a 150 ms delay
     * while the snapshot fades out over 450 ms, so the snapshot is gone at 450 ms and the layout
     * is fully shown at 650 ms. Both listeners are given this view.
     */
    private void createChangeAnimator() {
        Animator fadeIn = ObjectAnimator.ofFloat(getTargetView().getMovingLayout(), View.ALPHA, 0f, 1f);
        fadeIn.setDuration(500L);
        fadeIn.setStartDelay(150L);
        fadeIn.setInterpolator(interpolator);
        Animator fadeOut = ObjectAnimator.ofFloat(snapshotView, View.ALPHA, 1f, 0f);
        fadeOut.setDuration(450L);
        fadeOut.setInterpolator(interpolator);
        fadeIn.addListener(new FadeInListener(this));
        fadeOut.addListener(new FadeOutListener(this));
        changeAnimator = new AnimatorSet();
        changeAnimator.playTogether(fadeIn, fadeOut);
    }

    private void animateMusicChange() {
        AppLog.info(TAG, "startChangeMusicAnimation");
        getPreviousView().startHideAnimation();
        getTargetView().startShowAnimation();
    }

    private void changeMusicWithoutAnimation() {
        AppLog.info(TAG, "startChangeMusicWithoutAnimation");
        getPreviousView().setVisibility(GONE);
        getTargetView().setVisibility(VISIBLE);
        getTargetView().setOnClickListener(true);
    }

    final MusicPlayerItemView getTargetView() {
        return playerViews[currentIndex];
    }

    private MusicPlayerItemView getPreviousView() {
        return playerViews[(currentIndex + 1) % 2];
    }

    @Override
    public void onPlaybackStateChanged(PlaybackState state) {
        // Both views receive the state, so the hidden one is already current when a track change
        // makes it the target.
        getPreviousView().setPlaybackState(state);
        getTargetView().setPlaybackState(state);
    }

    @Override
    public void onLyricsChanged(Lyrics lyrics) {
        AppLog.debug(TAG, "updateLyrics");
        // The delay is 300 ms, like the track change, and getTargetView is evaluated when the task
        // runs, so the lyrics go to whichever view is the target at that moment.
        postDelayed(() -> getTargetView().setLyrics(lyrics), 300L);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        AppLog.info(TAG, "updatePageOrientation : " + orientation);
        // Offsets are cleared before the orientation change so that neither view keeps a
        // translation from the old layout.
        resetOffsets();
        getPreviousView().setOrientation(orientation);
        getTargetView().setOrientation(orientation);
    }

    protected void initMoveRange() {
        Resources resources = getResources();
        // getDimensionPixelSize rounds and getDimensionPixelOffset truncates. The difference is
        // the jump range; for example, 120 px minus 80 px gives 40 px.
        int maxSize = resources.getDimensionPixelSize(R.dimen.music_moving_area_max_size);
        int minSize = resources.getDimensionPixelOffset(R.dimen.music_moving_area_min_size);
        moveRange = maxSize - minSize;
    }

    protected void startTimers() {
        // Clearing first keeps a repeated activation from stacking duplicate posts.
        stopTimers();
        handler.postDelayed(jumpTask, 20000L);
        handler.postDelayed(timeoutTask, 3600000L);
    }

    protected void stopTimers() {
        handler.removeCallbacks(jumpTask);
        handler.removeCallbacks(timeoutTask);
        resetOffsets();
    }

    // Runs every 20 seconds: cross-fades the player when animations are on, otherwise nudges it a little.
    protected void changeMusic() {
        if (ViewUtils.isSystemAnimationEnabled(context)) {
            createChangeAnimator();
            changeAnimator.start();
        } else {
            // Each axis gets an independent random shift in [-moveRange/2, moveRange/2); with
            // moveRange 40 that is -20 to 19 px. The shift is an absolute translation, not added
            // to the previous one.
            moveView(getTargetView().getMovingLayout(),
                    getSmallJumpPosition(), getSmallJumpPosition());
        }
        // The task reposts itself, so once started the jump repeats every 20 s until stopTimers,
        // showNextMusic or detach removes it.
        handler.postDelayed(jumpTask, 20000L);
    }

    protected void toggleAnimationSetting() {
        // Flips and persists the flag, then re-arms itself for one hour later.
        animationEnabled = !animationEnabled;
        AppPreferences.setMusicAnimationEnabled(getContext(), animationEnabled);
        handler.postDelayed(timeoutTask, 3600000L);
    }

    protected int getSmallJumpPosition() {
        return randomPosition(moveRange) - moveRange / 2;
    }

    protected int randomPosition(int range) {
        // Math.random() returns a value in [0, 1), so the result lies in 0..range-1 for a positive
        // range; a range of 0 gives 0.
        return (int) (Math.random() * range);
    }

    @Override
    public boolean handleTouch(float x, float y) {
        // Touches are forwarded only to the visible target.
        return getTargetView().handleTouch(x, y);
    }

    final void showSnapshot() {
        // Removing first keeps addView from failing when the snapshot is already a child, and
        // re-adding puts it last, above both item views.
        removeView(snapshotView);
        addView(snapshotView);
        // The live layout is hidden and the snapshot is shown at full opacity, which is the start
        // state the change animator fades between.
        getTargetView().getMovingLayout().setAlpha(0f);
        snapshotView.setAlpha(1f);
        snapshotView.setImageBitmap(captureTargetView());
        moveView(snapshotView, movingOffset[0], movingOffset[1]);
    }

    private void resetOffsets() {
        // Zeroes the stored offset and both views' layouts, so the previous view also loses any
        // translation.
        movingOffset[0] = 0;
        movingOffset[1] = 0;
        moveView(getPreviousView().getMovingLayout(), 0, 0);
        moveView(getTargetView().getMovingLayout(), 0, 0);
    }

    final void moveView(View view, int translateX, int translateY) {
        view.setTranslationX(translateX);
        view.setTranslationY(translateY);
    }

    private Bitmap captureTargetView() {
        // The bitmap is sized to this whole view but drawn only from the target's moving layout. A
        // width or height of 0, as before layout, makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        getTargetView().getMovingLayout().draw(canvas);
        return bitmap;
    }

    final void recycleSnapshot() {
        if (snapshotView != null) {
            // Only a BitmapDrawable's bitmap is recycled; the image is then cleared so the view
            // does not draw a recycled bitmap.
            Optional.ofNullable(snapshotView.getDrawable())
                    .filter(drawable -> drawable instanceof BitmapDrawable)
                    .map(drawable -> (BitmapDrawable) drawable)
                    .map(BitmapDrawable::getBitmap)
                    .ifPresent(Bitmap::recycle);
            snapshotView.setImageBitmap(null);
        }
    }

    private void reportPlayTime() {
        long playTime = System.currentTimeMillis() - playStartTime;
        // Elapsed milliseconds are logged only when timing has started and the clock has moved
        // forward; for example, activation at 1000 and deactivation at 61000 logs 60000. Resetting
        // to -1 makes a second deactivation report nothing.
        if (playStartTime != -1 && playTime > 0) {
            AnalyticsLogger.logEvent(getContext(), "106", "1042", playTime);
        }
        playStartTime = -1;
    }

    /**
     * Field initializers run before the constructor body, so this listener is set by the time
     * initViews hands it to the item views.
     */
    private ControllerClickListener controllerClickListener = new ControllerClickHandler(this);
}
