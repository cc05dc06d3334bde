/*
 * Shows music playback in two stacked item views used as a double buffer: new track info is drawn
 * into the hidden view and then swapped in, with a cross-fade when animations are enabled and the
 * view is activated. The MusicView callbacks updateView and updateLyrics store the latest data,
 * and a change is debounced by 300 ms on a main-thread handler before advanceMusic flips
 * currentIndex. While activated, a 20-second tick moves the moving layout to a random offset, and
 * the 181st tick instead flips a stored preference and forces a swap. The timer, offsets and jump
 * counter are shared state, reset by stopTimer and onOrientationChanged.
 */
package com.samsung.android.homemode.ui.widget.music;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.samsung.android.homemode.infra.preference.PrefRepository;
import com.samsung.android.homemode.ui.interfaces.EnvironmentProvider;

import player.DefaultMusicPlayer;
import player.MusicPlayer;
import player.MusicView;

import java.security.SecureRandom;
import java.util.Optional;
import java.util.Random;

import res.AnimRes;
import res.DimenRes2;

import log.Logger;

import media.Lyrics;
import media.MusicInfo;

/**
 * control music items to display music play info
 */
@SuppressLint("ViewConstructor")
public class MusicPlayerView extends FrameLayout implements MusicView, EnvironmentProvider {
    private static final String TAG = "MusicPlayerView";
    // number of small jumps before one big jump
    private static final int ONE_BIG_JUMP_PER_MORE_MUTE_TIMER_UNITS = 180;
    /**
     * Width in pixels of the jump range, max minus min dimension; a jump offset lies between
     * -size/2 and size - size/2 - 1.
     */
    private int movingAreaSize = 0;
    /**
     * Index into views of the view that is, or is about to become, visible; the other index,
     * (currentIndex + 1) % 2, is the previous view.
     */
    private int currentIndex = 0;
    /**
     * Small jumps since the timer last restarted or since the last big jump; periodicTick compares
     * it against the threshold.
     */
    private int bigJumpCounter = 0;
    /**
     * Latest info given to updateView; advanceMusic renders this value, not the one current when
     * the swap was scheduled, so rapid updates collapse into the newest.
     */
    private MusicInfo musicState;
    /**
     * Last lyrics received; advanceMusic re-applies them to the new target only on a big-jump
     * swap.
     */
    private Lyrics lyrics;
    private final Context context;
    /**
     * Copy of the reverse-scene preference, loaded on attach and flipped by toggleSetting.
     */
    private boolean alternate = false;
    /**
     * Null until onAttachedToWindow; clickListener dereferences it.
     */
    private MusicPlayer playerController;
    private final Random random = new SecureRandom();
    /**
     * Bound to the main looper, so the tick and swap runnables run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Interpolator interpolator;
    private final MusicItemView[] views = new MusicItemView[2];
    /**
     * Holds a bitmap of the moving layout during an animated small jump; added for the animation
     * and removed when the fade-out ends.
     */
    private ImageView snapshotView;
    /**
     * Current x and y translation of the moving layout; carried onto the new target on a swap and
     * zeroed by resetOffsets.
     */
    private final int[] offsets = new int[2];
    /**
     * Forces the next updateView to schedule a swap even when the info is unchanged, and makes
     * advanceMusic re-apply lyrics.
     */
    private boolean bigJumpPending = false;
    /**
     * Rebuilt on each animated small jump and cancelled on detach.
     */
    private AnimatorSet changeAnimator;

    /**
     * Kept as fields so removeCallbacks gets the same instance that was posted; a fresh method
     * reference would not match.
     */
    private final Runnable tickRunnable = this::periodicTick;
    private final Runnable changeMusicRunnable = this::advanceMusic;

    public MusicPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.interpolator = AnimationUtils.loadInterpolator(context, AnimRes.sine_in_out_33);
        // Field initializers, including clickListener, have run before this body, so addMusicViews
        // can install the listener.
        initLayout();
        computeMovingArea();
    }

    private void advanceMusic() {
        //update current index
        currentIndex = (currentIndex + 1) % 2;
        //update next view
        getTargetView().updateView(musicState);
        if (bigJumpPending) {
            getTargetView().updateLyrics(lyrics);
        }
        // Cleared after the swap so one big jump causes only one forced swap.
        bigJumpPending = false;

        //restart the jump timer and keep the current offset
        boolean isActive = isActivated();
        if (isActive) {
            // Removing first leaves a single pending tick, including the one periodicTick posts
            // right after doBigJump, and restarts the 20 000 ms wait from the swap.
            handler.removeCallbacks(tickRunnable);
            handler.postDelayed(tickRunnable, 20000L);
            ConstraintLayout movingLayout = getTargetView().getMovingLayout();
            // The new target takes the current offset so the content does not shift position at
            // the swap.
            setViewTranslation(movingLayout, offsets[0], offsets[1]);
        }

        // The cross-fade needs both the animation preference and the activated state; otherwise
        // the views switch at once.
        if (PrefRepository.Companion.isAnimationEnabled() && isActive) {
            animateMusicChange();
        } else {
            changeMusicWithoutAnimation();
        }
    }

    private void animateMusicChange() {
        Logger.e(TAG, "startChangeMusicAnimation");
        getPreviousView().animateOut();
        getTargetView().animateIn();
    }

    private void changeMusicWithoutAnimation() {
        Logger.e(TAG, "startChangeMusicWithoutAnimation");
        getPreviousView().setVisibility(GONE);
        getPreviousView().setAlpha(0f);
        getTargetView().setVisibility(VISIBLE);
        getTargetView().setAlpha(1f);
        getTargetView().setOnClickListener(true);
    }

    @Override
    public void updateView(MusicInfo info) {
        Logger.d(TAG, "updateView");
        if (musicState == null) {
            getTargetView().updateView(info);
        } else if (!musicState.equals(info) || bigJumpPending || info.getAlbumArt() != null && !info.getAlbumArt().sameAs(musicState.getAlbumArt())) {
            handler.removeCallbacks(changeMusicRunnable);
            handler.postDelayed(changeMusicRunnable, 300L);
        }
        // Stored in every case, even when no swap is scheduled.
        this.musicState = info;
    }

    @Override
    public void updateLyrics(Lyrics lyrics) {
        Logger.d(TAG, "updateLyrics");
        // Uses the view's own post queue, not handler, and applies to whichever view is the target
        // when the 300 ms delay ends.
        postDelayed(() -> applyLyrics(lyrics), 300L);
        this.lyrics = lyrics;
    }

    private void applyLyrics(Lyrics lyrics) {
        getTargetView().updateLyrics(lyrics);
    }

    private MusicItemView getTargetView() {
        return views[currentIndex];
    }

    private MusicItemView getPreviousView() {
        return views[(currentIndex + 1) % 2];
    }

    @Override
    public void onOrientationChanged(int orientation) {
        Logger.e(TAG, "onOrientationChanged : " + orientation);
        // Returns both moving layouts to zero translation before the item views adapt.
        resetOffsets();
        getPreviousView().onOrientationChanged(orientation);
        getTargetView().onOrientationChanged(orientation);
    }

    @Override
    public void onSceneChanged(int scene) {
        getPreviousView().onSceneChanged(scene);
        getTargetView().onSceneChanged(scene);
    }

    @Override
    public boolean isTouchInside(float relativeX, float relativeY) {
        // Only the visible target view counts for hit testing.
        return getTargetView().isTouchInside(relativeX, relativeY);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.d(TAG, "onAttachedToWindow");
        // A new player is created on each attach and released on detach.
        alternate = PrefRepository.Companion.isReverseSceneMusicPlayer();
        playerController = new DefaultMusicPlayer();
        playerController.attach(this);
    }

    @Override
    public void onDetachedFromWindow() {
        Logger.d(TAG, "onDetachedFromWindow");
        // Cleanup drops pending ticks and swaps and stops a running cross-fade before the view
        // leaves the window.
        if (playerController != null) {
            playerController.release();
        }
        handler.removeCallbacks(tickRunnable);
        handler.removeCallbacks(changeMusicRunnable);
        if (changeAnimator != null) {
            changeAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        // Activation starts the 20 s timer; deactivation stops it, zeroes offsets and flips the
        // reverse-scene preference, so the preference alternates on each deactivation.
        if (activated) {
            getPreviousView().onActivated();
            getTargetView().onActivated();
            getTargetView().setOnClickListener(true);
            restartTimer();
        } else {
            stopTimer();
            toggleSetting();
        }
    }

    private void initLayout() {
        Logger.d(TAG, "initLayout");
        snapshotView = new ImageView(context);
        setClickable(true);
        addMusicViews();
    }

    private void smallJump() {
        if (PrefRepository.Companion.isAnimationEnabled()) {
            buildAnimation();
            changeAnimator.start();
        } else {
            // Without animation the target moves straight to a new random x and y.
            setViewTranslation(getTargetView().getMovingLayout(), getSmallJumpPosition(), getSmallJumpPosition());
        }
    }

    private void toggleSetting() {
        // XOR with true flips the flag; it is saved so the value survives the next attach.
        alternate ^= true;
        PrefRepository.Companion.setReverseSceneMusicPlayer(alternate);
    }

    private void doBigJump() {
        Logger.d(TAG, "doBigJump");
        // Set first so the following updateView schedules a swap even though musicState is
        // unchanged.
        bigJumpPending = true;
        toggleSetting();
        updateView(musicState);
    }

    private void periodicTick() {
        // With a threshold of 180 and a 20 000 ms period, ticks 1 to 180 are small jumps and tick
        // 181 is the big jump, about 3 620 s after the timer starts.
        if (bigJumpCounter >= ONE_BIG_JUMP_PER_MORE_MUTE_TIMER_UNITS) {
            doBigJump();
            bigJumpCounter = 0;
        } else {
            smallJump();
            bigJumpCounter++;
        }
        // Reposts itself so ticks repeat; advanceMusic may replace this pending tick.
        handler.postDelayed(tickRunnable, 20000L);
    }

    private void restartTimer() {
        // Stopping first means a restart never leaves two ticks queued and the count starts from
        // zero.
        stopTimer();
        handler.postDelayed(tickRunnable, 20000L);
    }

    private void stopTimer() {
        handler.removeCallbacks(tickRunnable);
        bigJumpCounter = 0;
        resetOffsets();
    }

    private void buildAnimation() {
        //change music
        ObjectAnimator musicDataAlpha = ObjectAnimator.ofFloat(getTargetView().getMovingLayout(),
                View.ALPHA, 0f, 1f);
        // The fade-in runs from 150 ms to 650 ms while the snapshot fades out from 0 to 450 ms, so
        // old and new content overlap.
        musicDataAlpha.setDuration(500L);
        musicDataAlpha.setStartDelay(150L);
        musicDataAlpha.setInterpolator(interpolator);

        //remove old image
        ObjectAnimator oldImageAlpha = ObjectAnimator.ofFloat(snapshotView, View.ALPHA, 1f, 0f);
        oldImageAlpha.setDuration(450L);
        oldImageAlpha.setInterpolator(interpolator);

        musicDataAlpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // New offsets are chosen as the fade-in starts and kept in offsets, so a later
                // swap reuses them.
                offsets[0] = getSmallJumpPosition();
                offsets[1] = getSmallJumpPosition();

                setViewTranslation(getTargetView().getMovingLayout(), offsets[0], offsets[1]);
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

        oldImageAlpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Adds and fills the snapshot using offsets as they stand when this listener runs.
                updateSnapshot();
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Recycles the bitmap and takes the snapshot out of the hierarchy so it does not
                // cover the layout.
                clearSnapshot();
                removeView(snapshotView);
                super.onAnimationEnd(animation);
            }
        });

        changeAnimator = new AnimatorSet();
        changeAnimator.playTogether(musicDataAlpha, oldImageAlpha);
    }

    private void clearSnapshot() {
        if (snapshotView != null) {
            //recycle the snapshot bitmap
            Optional.ofNullable(snapshotView.getDrawable())
                    .filter(MusicPlayerView::isBitmapDrawable)
                    .map(MusicPlayerView::toBitmapDrawable)
                    .map(BitmapDrawable::getBitmap)
                    .ifPresent(Bitmap::recycle);
            // Clears the image so the view does not keep a recycled bitmap.
            snapshotView.setImageBitmap(null);
        }
    }

    private void updateSnapshot() {
        // Removing first avoids the IllegalStateException addView throws for a child that already
        // has a parent, and re-adding makes the snapshot the last child, drawn above both item
        // views.
        removeView(snapshotView);
        addView(snapshotView);
        getTargetView().getMovingLayout().setAlpha(0f);
        snapshotView.setAlpha(1f);
        // May be null when the view has not been laid out yet.
        snapshotView.setImageBitmap(captureSnapshot());
        setViewTranslation(snapshotView, offsets[0], offsets[1]);
    }

    private static boolean isBitmapDrawable(Drawable d) {
        return d instanceof BitmapDrawable;
    }

    private static BitmapDrawable toBitmapDrawable(Drawable d) {
        return (BitmapDrawable) d;
    }

    @Nullable
    private Bitmap captureSnapshot() {
        int width = getWidth();
        int height = getHeight();
        Bitmap bitmap = null;
        // Bitmap.createBitmap rejects zero sizes, so an unmeasured view returns null instead.
        if (width > 0 && height > 0) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The target's moving layout is drawn into a bitmap the size of this whole view.
            getTargetView().getMovingLayout().draw(canvas);
        }
        return bitmap;
    }

    private void addMusicViews() {
        for (int i = 0; i < 2; i++) {
            views[i] = new MusicItemView(context);
            views[i].setControllerClickListener(clickListener);
            addView(views[i]);
        }
        // currentIndex starts at 0, so view 0 is the visible target and view 1 starts hidden.
        getPreviousView().setVisibility(GONE);
    }

    private final MusicItemView.ControllerClickListener clickListener = new MusicItemView.ControllerClickListener() {
        @Override
        public void onControllerClick(int commandId) {
            // Forwards a command id from either item view to the player created on attach.
            playerController.sendCommand(commandId);
        }
    };

    private void setViewTranslation(View target, int x, int y) {
        target.setTranslationX(x);
        target.setTranslationY(y);
    }

    private void resetOffsets() {
        offsets[0] = 0;
        offsets[1] = 0;
        // Both layouts are reset so a later swap does not bring back an old translation.
        setViewTranslation(getPreviousView().getMovingLayout(), 0, 0);
        setViewTranslation(getTargetView().getMovingLayout(), 0, 0);
    }

    private int getSmallJumpPosition() {
        // For example with a size of 40, nextInt gives 0 to 39 and subtracting 20 yields -20 to
        // 19.
        return randomPosition(movingAreaSize) - movingAreaSize / 2;
    }

    private void computeMovingArea() {
        int maxSizePx = getResources().getDimensionPixelSize(DimenRes2.music_moving_area_max_size);
        int minSizePx = getResources().getDimensionPixelOffset(DimenRes2.music_moving_area_min_size);
        // Must be positive: Random.nextInt throws IllegalArgumentException for a bound of zero or
        // less.
        movingAreaSize = maxSizePx - minSizePx;
    }

    private int randomPosition(int range) {
        return random.nextInt(range);
    }

    @NonNull
    @Override
    public Context getEnvironmentContext() {
        return getContext();
    }
}
