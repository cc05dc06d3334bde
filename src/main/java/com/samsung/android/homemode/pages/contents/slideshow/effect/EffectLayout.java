/*
 * Shows one slideshow photo and animates it with a per-photo effect while fading this layout in
 * and out. First setPhotoInfo and initViews run, then setEffectState(EffectOption) puts the bitmap
 * on the effect image. It then measures the image's shown bounds and picks an Effect from the
 * bitmap's hint and the option. startTransitionIn plays the fade-in together with that effect's
 * animator, and startTransitionOut fades back to zero. The chosen effect, the running AnimatorSet
 * and the two reused alpha animators are shared across these calls, and stopEffect cancels them
 * and returns the layout to its transparent, unlayered start.
 */
package com.samsung.android.homemode.pages.contents.slideshow.effect;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.android.homemode.R;
import com.samsung.android.homemode.entity.PhotoInfo;
import com.samsung.android.homemode.util.AppLog;
import com.samsung.android.homemode.util.EffectOption;

@SuppressLint("AppCompatCustomView")
public class EffectLayout extends FrameLayout {
    private static final String TAG = "EffectView";

    private final Interpolator interpolator;
    private ImageView effectView;
    private ImageView blurView;
    private ImageView opacityView;
    /**
     * Set only by startTransitionIn; while it is null, getTotalDuration returns 3000 ms and the
     * running checks in initializeEffectState and stopEffect are skipped.
     */
    private AnimatorSet transitionSet;
    private final ObjectAnimator fadeInAnimator;
    private final ObjectAnimator fadeOutAnimator;

    /**
     * Starts as a NoEffect and is replaced each time setEffectState finds a bitmap; isBlurEffect
     * and updateTransitionDuration both read its type.
     */
    Effect effect = new NoEffect(this);

    private PhotoInfo photoInfo;
    EffectChangeListener effectChangeListener;

    /**
     * stopEffect removes any pending post of this runnable from the view's queue.
     */
    final Runnable effectEndRunnable = new EffectEndRunnable(this);

    public EffectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.slideshow_effect_layout, this);

        // Must be assigned before the two animators below are built, because createAlphaAnimator
        // reads this field.
        interpolator = AnimationUtils.loadInterpolator(context, R.anim.sine_in_out_60);
        fadeInAnimator = createAlphaAnimator();
        fadeOutAnimator = createAlphaAnimator();
        addTransitionInListener();
        // Starts fully transparent; startTransitionIn fades up from whatever alpha is current.
        setAlpha(0f);
        setClipChildren(false);
    }

    /**
     * Must run after the constructor's inflate and before setEffectState or stopEffect, which use
     * these views without null checks.
     */
    public void initViews() {
        this.effectView = (ImageView) findViewById(R.id.effect_image);
        this.blurView = (ImageView) findViewById(R.id.blur_image);
        this.blurView.setColorFilter(getContext().getColor(R.color.black_20));
        this.opacityView = (ImageView) findViewById(R.id.black_opacity_image_for_blur);
    }

    public void setEffectChangeListener(EffectChangeListener effectChangeListener) {
        this.effectChangeListener = effectChangeListener;
    }

    public ImageView getEffectView() {
        return this.effectView;
    }

    public ImageView getBlurView() {
        return this.blurView;
    }

    public void setPhotoInfo(PhotoInfo photoInfo) {
        this.photoInfo = photoInfo;
    }

    public Bitmap getBitmap() {
        return this.photoInfo.getBitmap();
    }

    /**
     * Needs setPhotoInfo and initViews first. With no bitmap the main image and the current effect
     * are left as they were. The parameter, not the effectView field, is the option passed to
     * resolveEffectType.
     */
    public void setEffectState(EffectOption effectView) {
        if (this.photoInfo.getBitmap() != null) {
            if (getLayerType() != View.LAYER_TYPE_HARDWARE) {
                setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            this.effectView.setImageBitmap(this.photoInfo.getBitmap());
            // Ends any running transition and resets the old effect before a new one replaces it.
            initializeEffectState();
            // Bounds are taken after the bitmap is on the image; a null result falls back to
            // NoEffect, which is then not initialised.
            Rect bounds = EffectUtils.getImageBounds(this.effectView);
            if (bounds != null) {
                EffectParams params = EffectUtils.createParams(this.getContext(), this.photoInfo.getBitmap(), bounds.width(), bounds.height());
                // Replaces this.effect, so init on the next line runs on the newly chosen effect
                // with the displayed width and height.
                setEffectState(EffectUtils.resolveEffectType(params.effectHint, effectView));
                this.effect.init(bounds.width(), bounds.height(), params, this.photoInfo.getOrientation());
            } else {
                this.effect = new NoEffect(this);
            }
        }

        // isBlurEffect reads the effect chosen above, so the blur bitmap is loaded only when that
        // effect is ZOOM_IN_OUT2 and the photo has a blur bitmap.
        if (this.photoInfo.getBlurBitmap() != null && isBlurEffect()) {
            this.blurView.setImageBitmap(this.photoInfo.getBlurBitmap());
        }
    }

    private void initializeEffectState() {
        // end() jumps the running animators to their final values, unlike the cancel() used in
        // stopEffect.
        if (this.transitionSet != null && this.transitionSet.isRunning()) {
            AppLog.debug(TAG, "initializeEffectState, previous animation is running.");
            this.transitionSet.end();
        }

        this.effect.reset();
    }

    public boolean isBlurEffect() {
        return this.effect.getType() == EffectType.ZOOM_IN_OUT2;
    }

    /**
     * Matches the opacity overlay to the size and position of the effect image.
     */
    private void setOpacityBackground() {

        AppLog.debug(TAG, "setOpacityBackground");
        // Copies size and x/y from the effect image, so it gives a useful result only once that
        // image has been laid out.
        ViewGroup.LayoutParams params = this.opacityView.getLayoutParams();
        params.width = this.effectView.getWidth();
        params.height = this.effectView.getHeight();

        this.opacityView.setX(this.effectView.getX());
        this.opacityView.setY(this.effectView.getY());

        this.opacityView.setLayoutParams(params);
    }

    public void startTransitionIn() {
        AppLog.debug(TAG, "startTransitionIn");
        setOpacityBackground();
        // Durations depend on the current effect type, so they are set before the fade-in joins
        // the set.
        updateTransitionDuration();
        // Starting from the current alpha avoids a visible jump when a fade-out was interrupted
        // partway.
        this.fadeInAnimator.setFloatValues(getAlpha(), 1f);
        this.transitionSet = new AnimatorSet();
        this.transitionSet.playTogether(this.fadeInAnimator, this.effect.getAnimator());
        this.transitionSet.start();

        this.effect.start();
    }

    public void startTransitionOut() {
        AppLog.debug(TAG, "startTransitionOut");
        // Reuses the same animator each time and fades from wherever alpha is now.
        this.fadeOutAnimator.setFloatValues(getAlpha(), 0f);
        this.fadeOutAnimator.start();
    }

    private void addTransitionInListener() {
        this.fadeInAnimator.addListener(new TransitionInListener(this));
    }

    private void updateTransitionDuration() {
        // Both fades get the same scaled duration; getTotalDuration later subtracts the fade-out's
        // share.
        long duration = this.effect.getType().getDuration();

        this.fadeInAnimator.setDuration(EffectUtils.getScaledDuration(getContext(), duration));
        this.fadeOutAnimator.setDuration(EffectUtils.getScaledDuration(getContext(), duration));
    }

    /**
     * cancel() leaves animated values where they stopped. Alpha is then forced to 0, and the
     * hardware layer is dropped so that setEffectState sets it again next time.
     */
    public void stopEffect() {
        AppLog.info(TAG, "stopEffect");

        if (this.transitionSet != null && this.transitionSet.isRunning()) {
            this.transitionSet.cancel();
        }

        if (this.fadeOutAnimator != null && this.fadeOutAnimator.isRunning()) {
            this.fadeOutAnimator.cancel();
        }

        removeCallbacks(this.effectEndRunnable);
        this.blurView.setImageBitmap(null);
        this.effect.reset();
        setLayerType(View.LAYER_TYPE_NONE, null);
        setAlpha(0f);
    }

    /**
     * Example: a set totalling 5000 ms with a 1000 ms fade-out gives 5000 - 1000 + 100 = 4100 ms;
     * before any transition has started it returns 3000.
     */
    final long getTotalDuration() {
        if (this.transitionSet != null) {
            return this.transitionSet.getTotalDuration() - this.fadeOutAnimator.getDuration() + 100L;
        }
        return 3000L;
    }

    /**
     * Any type other than the three listed falls to the default NoEffect bound to this layout; the
     * three effects are bound to the effect image instead.
     */
    private void setEffectState(EffectType state) {
        AppLog.info(TAG, "setEffectState : " + state);
        switch (state) {
        case MOVING_FRAME:
            this.effect = new MovingFrameEffect(getContext(), this.effectView);
            break;
        case ZOOM_IN_OUT:
            this.effect = new ZoomInOutEffect(getContext(), this.effectView);
            break;
        case ZOOM_IN_OUT2:
            this.effect = new ZoomInOut2Effect(getContext(), this.effectView);
            break;
        default:
            this.effect = new NoEffect(this);
            break;
        }
    }

    /**
     * Each animator targets this layout's ALPHA property with the loaded interpolator; start and
     * end values and duration are set per use.
     */
    private ObjectAnimator createAlphaAnimator() {
        ObjectAnimator objectAnimator = new ObjectAnimator();
        objectAnimator.setTarget(this);
        objectAnimator.setProperty(View.ALPHA);
        objectAnimator.setInterpolator(this.interpolator);
        return objectAnimator;
    }
}
