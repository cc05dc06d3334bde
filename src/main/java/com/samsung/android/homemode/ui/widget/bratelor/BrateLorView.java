/*
 * Drives a page that slowly moves its content container and switches between content, loading,
 * setup (OOBE) and network-error states as a presenter calls the BrateLorViewContract methods.
 * While the page is activated, a main-thread handler runs doJump once a minute. Most runs nudge
 * the container a little. Every sixtieth run cross-fades to the opposite section order, rebuilt
 * from ConstraintSet connections, and moves the container to a random spot inside a larger "moving
 * rect" view. A presenter is created on attach, released on detach, and detached and reattached
 * around the full rebuild that an orientation change triggers. A one-time guide arrow child sits
 * outside the inflated layout and is kept across rebuilds.
 */
package com.samsung.android.homemode.ui.widget.bratelor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.homemode.R;
import com.samsung.android.homemode.infra.preference.PrefRepository;
import com.samsung.android.homemode.infra.utils.BrateLorUtils;
import com.samsung.android.homemode.ui.dialog.DialogFactory;
import com.samsung.android.homemode.ui.dialog.HomeModeDialog;
import com.samsung.android.homemode.ui.interfaces.EnvironmentProvider;
import com.samsung.android.homemode.ui.utils.SmallJumpUnit;
import com.samsung.android.homemode.ui.widget.weather.BrateLorWeatherWidget;

import java.util.List;
import java.util.Random;

import logging.Logger;

import setup.SetupStateChecker;

import bratelor.BrateLorDeviceAdapter;
import bratelor.BrateLorGuideArrowView;
import bratelor.BrateLorPresenter;
import bratelor.BrateLorPresenterImpl;
import bratelor.BrateLorViewContract;

import utils.SystemUtils;
import utils.ViewHitTester;
import utils.ViewSnapshotter;

/**
 * BrateLor page that periodically moves its content and swaps the section order, and switches
 * between content, loading, setup and network-error states.
 */
public class BrateLorView extends FrameLayout implements
        BrateLorViewContract, EnvironmentProvider {
    public BrateLorPresenter mPresenter;
    public ConstraintLayout mContainer;
    public RecyclerView mSceneList;
    public BrateLorMainLayout mMainLayout;
    public BrateLorLocationLayout mLocationLayout;
    public BrateLorWeatherWidget mWeatherWidget;
    public BrateLorOobeView mOobeView;
    public View mLoadingView;
    public HomeModeDialog mDialog;
    public BrateLorDeviceAdapter mAdapter;
    public ImageView mFadeOutImage;
    public View mDivider;
    public BrateLorGuideArrowView mGuideArrow;

    // Flag to allow guide arrow for this session.
    public boolean mAllowGuideArrow;

    public int mOrientation;
    public View mMovingRect;
    public View mBackgroundView;

    /**
     * False selects the default order (weather first in portrait) and true the reverse order. The
     * value is read from preferences on first attach, and the opposite value is stored on detach,
     * so the next attach starts with the other order.
     */
    public boolean mIsOrderChanged = false;
    /**
     * Number of doJump runs since the last order flip or animation restart; reaching 60 triggers a
     * flip.
     */
    public int mAnimationCount = 0;

    public final Random mRandom = new Random();

    /**
     * All timed steps run on the main looper, so they may touch views directly. Deactivation
     * clears every pending callback on this handler.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    public final Runnable mJumpRunnable = () -> doJump();
    public final Runnable mShowLayoutRunnable = () -> showLayout();
    public ObjectAnimator mContainerFadeOutAnimator = null;
    public ObjectAnimator mContainerFadeInAnimator = null;

    public final Interpolator mFadeInterpolator;

    public BrateLorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        mFadeInterpolator = AnimationUtils.loadInterpolator(context, R.interpolator.sine_in_out_33);

        mOrientation = getResources().getConfiguration().orientation;
        initLayout();
    }

    /**
     * Returns the top edge, in screen coordinates, of the visible part of the device list. It is
     * only meaningful after layout, which is why callers use it from global-layout callbacks.
     */
    private int getGuideArrowPosition() {
        RecyclerView list = findViewById(R.id.device_list);
        Rect outRect = new Rect();

        list.getGlobalVisibleRect(outRect);

        return outRect.top;
    }

    @Override
    public boolean isTouchOnSceneList(float x, float y) {
        return ViewHitTester.isPointInView(mSceneList, x, y);
    }

    /**
     * Asks the main layout only when the point falls inside its on-screen rectangle. The float
     * coordinates are truncated to ints for the containment test.
     */
    public boolean isTouchOnMainTop(float x, float y) {
        Rect outRect = new Rect();
        mMainLayout.getGlobalVisibleRect(outRect);

        if(outRect.contains((int)x, (int)y))
            return mMainLayout.isTouchOnTop();
        else
            return false;
    }

    public boolean isTouchOnMainBottom(float x, float y) {
        Rect outRect = new Rect();
        mMainLayout.getGlobalVisibleRect(outRect);

        if(outRect.contains((int)x, (int)y))
            return mMainLayout.isTouchOnBottom();
        else
            return false;
    }
    @Override
    public boolean isTouchOnContent(float x, float y) {
        return ViewHitTester.isPointInView(mMainLayout, x, y) ||
                mWeatherWidget.containsPoint(x, y);
    }

    @Override
    public void onOrientationChanged2(int orientation) {
        // Repeated notifications for the same orientation are ignored, so the costly rebuild below
        // runs only on a real change.
        if (mOrientation == orientation) {
            Logger.debug("BrateLorView", "onOrientationChanged() orientation is same as before. do nothing.");
            return;
        }

        Logger.debug("BrateLorView", "onOrientationChanged, orientation - " + orientation);
        mOrientation = orientation;
        // Read before the rebuild, because the new main layout starts without the device list
        // shown.
        boolean isDeviceListDisplayed = mMainLayout.isDeviceListDisplayed();

        // The presenter is detached before the old views go away, so it does not update views that
        // are about to be removed.
        mPresenter.detachView();

        stopAnimation();

        setActivatedOfChild(false);
        // Keeps only the guide arrow. Every other child is dropped, so initLayout can inflate a
        // fresh layout for the new orientation.
        removeChildViewsExcept(mGuideArrow);

        initLayout();

        // The new inflation created new adapters, so the presenter is bound to them again before
        // it is reattached and pushes data.
        bindPresenter();
        updateLayoutOrder();
        setActivatedOfChild(isActivated());
        mPresenter.reattachView();

        setupAnimators();
        startAnimation();

        // Restores the device list the user had open, using the devices the presenter already
        // holds.
        if (isDeviceListDisplayed) {
            mMainLayout.setDevices(mPresenter.getDevices());
        }
    }

    public final boolean shouldShowGuideArrow() {
        // All five conditions must hold: content exists, the preference allows the arrow, it has
        // not yet been shown this activation, the device list is hidden, and BrateLor reports
        // ready.
        return mMainLayout.hasContent() && PrefRepository.AppPrefs.isGuideArrowEnabled() &&
                mAllowGuideArrow && !mMainLayout.isDeviceListDisplayed() &&
                BrateLorUtils.isBrateLorReady(getContext());
    }

    public final void removeChildViewsExcept(View exceptView) {
        // Walks from the last index down, so removing a child does not shift the indices still to
        // be visited.
        for (int i = getChildCount() - 1 ; i >= 0 ; i--) {
            View child = getChildAt(i);

            if (child == exceptView)
                continue;

            removeView(child);
        }
    }

    private void setActivatedOfChild(boolean activated) {
        int count = getChildCount();

        for (int i = 0 ; i < count ; i++) {
            View child = getChildAt(i);

            child.setActivated(activated);
        }
    }
    /**
     * Without a presenter (before attach or after detach) nothing is bound. The device adapter
     * comes from the main layout, and the scene adapter is the one created in initLayout.
     */
    public final void bindPresenter() {
        if (mPresenter != null) {
            mPresenter.bindDeviceAdapter(mMainLayout.getDeviceAdapter());
            mPresenter.observeDeviceAdapter(mMainLayout.getDeviceAdapter());

            mPresenter.bindSceneAdapter(mAdapter);
            mPresenter.observeSceneAdapter(mAdapter);
        }
    }

    public final void initLayout() {
        Logger.debug("BrateLorView", "initLayout");
        Context context = getContext();

        // Inflates into this view, so after a rebuild the new children are added after any kept
        // child such as the guide arrow.
        inflate(context, R.layout.bratelor_view, this);

        mContainer = findViewById(R.id.smart_things_layout_container);
        mMovingRect = findViewById(R.id.smart_things_page_random_moving_rect);
        // One-shot listener: waits for the first layout, so hit rectangles have real sizes before
        // the random placement and the arrow position are computed.
        mMovingRect.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mMovingRect.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                doRandomJump2();
                updateGuideArrowPosition();
            }
        });

        mBackgroundView = findViewById(R.id.smart_things_bg);

        mMainLayout = findViewById(R.id.smart_things_main_layout);

        mLocationLayout = findViewById(R.id.location_layout);

        mSceneList = findViewById(R.id.scene_list);
        mWeatherWidget = findViewById(R.id.weather_widget);
        mDivider = findViewById(R.id.divider);

        mOobeView = findViewById(R.id.smart_things_oobe_view);
        mLoadingView = findViewById(R.id.smart_things_loading_progress);
        mFadeOutImage = findViewById(R.id.smart_things_page_fade_out_image);

        // The scene list scrolls horizontally and uses a fresh adapter on each inflation, which
        // bindPresenter must then hand to the presenter.
        mAdapter = new BrateLorDeviceAdapter(context);
        mSceneList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        mSceneList.setAdapter(mAdapter);

        // Themes the newly inflated children and builds animators that target the new container
        // and fade image.
        applyTheme(context.getTheme());
        setupAnimators();
    }

    public final void resetViews() {
        setContainerLayoutVisible(false);
        setLoadingViewVisible(false);
        setOobeViewVisible(false);
        hideGuideArrow();
    }

    public final void setupAnimators() {
        // Fades the snapshot image from opaque to clear over 450 ms, then clears its bitmap so the
        // stale snapshot is not kept on screen.
        mContainerFadeOutAnimator = ObjectAnimator.ofPropertyValuesHolder(mFadeOutImage,
                PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f))
                .setDuration(450);
        mContainerFadeOutAnimator.setInterpolator(mFadeInterpolator);
        mContainerFadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ViewSnapshotter.clearImage(mFadeOutImage);
            }
        });

        // Fades the real container in over 500 ms. It starts 150 ms after the fade-out begins, so
        // the two overlap as a cross-fade.
        mContainerFadeInAnimator = ObjectAnimator.
                ofPropertyValuesHolder(mContainer, PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f))
                .setDuration(500);
        mContainerFadeInAnimator.setInterpolator(mFadeInterpolator);
    }

    /**
     * Default portrait stack from the top: weather at its top margin, divider below it, location
     * below the divider, scene list below the location. The main layout is pinned to the parent
     * top on its own margin.
     */
    public final void applyPortraitConstraints(ConstraintSet set, Resources res) {
        // portrait
        set.connect(mLocationLayout.getId(), ConstraintSet.TOP, mDivider.getId(),
                ConstraintSet.BOTTOM, res.getDimensionPixelOffset(R.dimen.smart_things_location_name_margin_top));

        set.connect(mMainLayout.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID,
                ConstraintSet.TOP, res.getDimensionPixelOffset(R.dimen.smart_things_device_list_margin_top));
        set.connect(mSceneList.getId(), ConstraintSet.TOP, mLocationLayout.getId(),
                ConstraintSet.BOTTOM, res.getDimensionPixelOffset(R.dimen.smart_things_scene_list_margin_top));
        set.connect(mDivider.getId(), ConstraintSet.TOP, mWeatherWidget.getId(),
                ConstraintSet.BOTTOM, res.getDimensionPixelOffset(R.dimen.smart_things_divider_margin_top));
        set.connect(mWeatherWidget.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID,
                ConstraintSet.TOP, res.getDimensionPixelOffset(R.dimen.smart_things_weather_margin_top_portrait));
    }

    /**
     * Reverse portrait stack: location and main layout pinned to the parent top, scene list below
     * the main layout, divider below the scene list, weather below the divider.
     */
    public final void applyPortraitReverseConstraints(ConstraintSet set, Resources res) {
        // portrait reverse mode
        set.connect(mLocationLayout.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID,
                ConstraintSet.TOP, 0);
        set.connect(mMainLayout.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID,
                ConstraintSet.TOP, res.getDimensionPixelOffset(R.dimen.smart_things_device_list_margin_top_reverse));
        set.connect(mSceneList.getId(), ConstraintSet.TOP, mMainLayout.getId(),
                ConstraintSet.BOTTOM, res.getDimensionPixelOffset(R.dimen.smart_things_scene_list_margin_top_reverse));
        set.connect(mDivider.getId(), ConstraintSet.TOP, mSceneList.getId(),
                ConstraintSet.BOTTOM, res.getDimensionPixelOffset(R.dimen.smart_things_divider_margin_top_reverse));
        set.connect(mWeatherWidget.getId(), ConstraintSet.TOP, mDivider.getId(),
                ConstraintSet.BOTTOM, res.getDimensionPixelOffset(R.dimen.smart_things_weather_margin_top_portrait_reverse));
    }

    /**
     * Landscape default: location pinned to the top. Its bottom anchor is cleared because the
     * cloned set may still hold the bottom anchor from the reverse order, and keeping both would
     * stretch or center it.
     */
    public final void applyLandscapeConstraints(ConstraintSet set, Resources res) {
        set.connect(mLocationLayout.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID,
                ConstraintSet.TOP, 0);
        set.clear(mLocationLayout.getId(), ConstraintSet.BOTTOM);

        set.connect(mMainLayout.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID,
                ConstraintSet.TOP, res.getDimensionPixelOffset(R.dimen.smart_things_device_list_margin_top));
    }

    /**
     * Landscape reverse: location pinned to the bottom, with the top anchor cleared for the same
     * reason as in the default landscape order.
     */
    public final void applyLandscapeReverseConstraints(ConstraintSet set, Resources res) {
        set.connect(mLocationLayout.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM, res.getDimensionPixelOffset(R.dimen.smart_things_location_name_margin_bottom));
        set.clear(mLocationLayout.getId(), ConstraintSet.TOP);

        set.connect(mMainLayout.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID,
                ConstraintSet.TOP, res.getDimensionPixelOffset(R.dimen.smart_things_device_list_margin_top_reverse));
    }

    @Override
    public void updateLayoutOrder() {
        ConstraintSet set = new ConstraintSet();

        // Starts from the container's current constraints, so only the connections changed by the
        // chosen apply method differ, and any earlier order's connections not overwritten remain.
        set.clone(mContainer);

        Resources res = getResources();

        Logger.debug("BrateLorView", "updateLayoutOrder : " + isPortrait() + ", " + mIsOrderChanged);

        if (isPortrait()) {
            if (mIsOrderChanged) {
                applyPortraitReverseConstraints(set, res);
            } else {
                applyPortraitConstraints(set, res);
            }
        } else {
            if (mIsOrderChanged) {
                applyLandscapeReverseConstraints(set, res);
            } else {
                applyLandscapeConstraints(set, res);
            }
        }

        set.applyTo(mContainer);

        // The arrow position depends on where the device list ends up, so the arrow is shown only
        // after the new constraints have been laid out, once.
        mContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                showGuideArrow();
            }
        });
    }

    @Override
    public void applyTheme(Resources.Theme theme) {
        TypedValue value = new TypedValue();

        // If the theme lacks the style attribute, nothing is themed, including the children, which
        // then keep whatever colors they had.
        if (theme.resolveAttribute(R.attr.brateLorViewTheme, value, true)) {
            TypedArray array = getContext().obtainStyledAttributes(value.resourceId, R.styleable.BrateLorView);
            int pageColor = array.getColor(R.styleable.BrateLorView_brateLorPageBgColor,
                    getContext().getColor(R.color.smart_things_bg_color_light));
            int dividerColor = array.getColor(R.styleable.BrateLorView_commonBrateLorDividerColor, Color.WHITE);

            mBackgroundView.setBackgroundColor(pageColor);

            mMainLayout.applyTheme(theme);
            mLocationLayout.applyTheme(theme);
            mAdapter.applyTheme(theme);
            mWeatherWidget.applyTheme(theme);
            mOobeView.applyTheme(theme);

            mDivider.setBackgroundColor(dividerColor);

            array.recycle();
        }
    }

    public void refreshDevices() {
        mMainLayout.refreshDevices();
    }

    public final void checkSetupState() {
        // Installed: shows the content and hides the setup prompt. If BrateLor is not ready, it
        // shows the add-scene-and-device prompt and reapplies the order, because that prompt hides
        // the scene list, divider and location. Not installed: only the setup prompt is shown.
        if (SetupStateChecker.isBrateLorInstalled(getContext())) {
            mContainer.setVisibility(View.VISIBLE);
            setOobeViewVisible(false);

            if (!BrateLorUtils.isBrateLorReady(getContext())) {
                showAddSceneAndDevice();
                updateLayoutOrder();
            }
        } else {
            setOobeViewVisible(true);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.info("BrateLorView", "onAttachedToWindow");

        // Creates the presenter once per attachment; onDetachedFromWindow nulls it, so a later
        // attach builds a new one.
        if (mPresenter == null) {
            mPresenter = new BrateLorPresenterImpl();
            mPresenter.init(getContext(), this);

            bindPresenter();

            mIsOrderChanged = PrefRepository.AppPrefs.isLayoutOrderChanged();

            // Reapplies the current activation now that a presenter exists. setActivated returns
            // early while the presenter is null, so an activation set before attach takes effect
            // here.
            setActivated(isActivated());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        Logger.info("BrateLorView", "onDetachedFromWindow");

        // Only the jump callback is removed here; a pending show-layout callback is cleared only
        // by deactivation.
        mHandler.removeCallbacks(mJumpRunnable);

        if (mPresenter != null) {
            mPresenter.release();
            mPresenter = null;
        }
        mLocationLayout.release();
        // Stores the opposite of the current order, so the next attach begins with the other
        // section order.
        PrefRepository.AppPrefs.setLayoutOrderChanged(!mIsOrderChanged);

        super.onDetachedFromWindow();
    }

    @Override
    public void showDevices(List deviceList) {
        hideGuideArrow();
        mMainLayout.setDevices(deviceList);
    }

    @Override
    public void showChooseSceneAndDeviceMessage() {
        Logger.info("BrateLorView", "showChooseSceneAndDeviceMessage");
        mSceneList.setVisibility(View.INVISIBLE);
        mContainer.setVisibility(View.VISIBLE);
        // The main layout's display modes are chosen by number: 0 from showMainView, 1 from
        // showAddSceneAndDevice, and 2 here.
        mMainLayout.setBrateLorView(2);
    }

    @Override
    public void showAddSceneAndDevice() {
        Logger.info("BrateLorView", "showAddSceneAndDeviceMessage");
        hideGuideArrow();
        mSceneList.setVisibility(View.INVISIBLE);
        mDivider.setVisibility(View.INVISIBLE);
        mLocationLayout.hideLocation();
        mContainer.setVisibility(View.VISIBLE);
        mMainLayout.setBrateLorView(1);
    }

    @Override
    public void showMainView() {
        mSceneList.setVisibility(View.VISIBLE);
        mMainLayout.setBrateLorView(0);
    }

    @Override
    public void showLocation(List names, String current) {
        Logger.info("BrateLorView", "showLocation locationName - " + current);
        // An empty location name or an empty list leaves the location layout and divider
        // unchanged.
        if (current.isEmpty() || names.isEmpty()) {
            return;
        }

        mLocationLayout.setLocations(names, current);
        mDivider.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLocationLayout() {
        mLocationLayout.hideLocation();
    }

    @Override
    public void setOobeViewVisible(boolean isVisible) {
        // Showing the setup prompt hides the container and loading view first and refreshes the
        // prompt's content, so its button matches the current install state. Hiding it only swaps
        // the prompt and the main layout back.
        if (isVisible) {
            setContainerLayoutVisible(false);
            setLoadingViewVisible(false);

            mOobeView.updateContent();
            mOobeView.setVisibility(View.VISIBLE);
            mMainLayout.setVisibility(View.INVISIBLE);

            hideGuideArrow();
        } else {
            mOobeView.setVisibility(GONE);
            mMainLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setContainerLayoutVisible(boolean isVisible) {
        mContainer.setVisibility(isVisible ? VISIBLE : INVISIBLE);
    }

    @Override
    public void setLoadingViewVisible(boolean isVisible) {
        mLoadingView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void setNetworkDialogVisible(boolean isVisible) {
        // Showing the error clears every other state first, so the dialog appears over a blank
        // page.
        if (isVisible) {
            resetViews();
            showNetworkErrorDialog();
        } else {
            dismissDialog();
        }
    }

    public final void showNetworkErrorDialog() {
        // On an inactive page no dialog is shown; the setup check runs at once instead.
        if (!isActivated()) {
            checkSetupState();

            return;
        }

        // Only one dialog at a time. The close listener clears the reference and rechecks setup,
        // so the page leaves the blank error state once the dialog closes.
        if (mDialog == null) {
            mDialog = DialogFactory.create("NetworkError", getContext())
                    .setOnCloseListener(new HomeModeDialog.OnCloseListener() {
                        @Override
                        public void onClose(HomeModeDialog dialog, boolean confirmed) {
                            mDialog = null;
                            checkSetupState();
                        }
                    })
                    .show();
        }
    }

    public final void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);

        Logger.info("BrateLorView", "setActivated() : activated = " + activated);
        if (mPresenter == null) {
            Logger.info("BrateLorView","setActivated() : presenter is null. not initialized");
            return;
        }

        if (activated) {
            mAllowGuideArrow = true;

            mPresenter.onActivated();
            startAnimation();
        } else {
            // Clearing all callbacks cancels both a pending jump and a pending show-layout step.
            mHandler.removeCallbacksAndMessages(null);
            mMainLayout.onDeactivated();

            stopAnimation();
            hideGuideArrow();
        }
    }

    public final void stopAnimation() {
        Logger.info("BrateLorView", "stopAnimation");
        // An animator is cancelled and nulled only while it is running. startAnimation and
        // hideLayout use them afterwards, and startAnimation rebuilds any that are null.
        if (mContainerFadeOutAnimator != null && mContainerFadeOutAnimator.isRunning()) {
            mContainerFadeOutAnimator.cancel();
            mContainerFadeOutAnimator = null;
        }
        if (mContainerFadeInAnimator != null && mContainerFadeInAnimator.isRunning()) {
            mContainerFadeInAnimator.cancel();
            mContainerFadeInAnimator = null;
        }

        // Puts the container back at full opacity and its untranslated origin, so a stopped page
        // shows unshifted content.
        mAnimationCount = 0;

        if (mContainer.getAlpha() != 1f)
            mContainer.setAlpha(1f);
        mContainer.setTranslationX(0);
        mContainer.setTranslationY(0);
    }

    public final void startAnimation() {
        Logger.info("BrateLorView", "startAnimation");
        if (!isActivated()) {
            Logger.debug("BrateLorView", "startAnimation : page is not activated. so do not start animation");
            return;
        }
        // In multi-window mode the content is left still; no jump is scheduled.
        if (SystemUtils.isMultiWindowMode()) {
            Logger.debug("BrateLorView", "startAnimation : isMultiWindowMode, so do not start animation");
            return;
        }

        mAnimationCount = 0;

        if (mContainerFadeOutAnimator == null || mContainerFadeInAnimator == null) {
            setupAnimators();
        }

        mHandler.removeCallbacks(mJumpRunnable);
        // The first move comes one minute after activation; doJump reschedules itself each time.
        mHandler.postDelayed(mJumpRunnable, 60000L);
    }

    public final void flipLayoutOrder() {
        // The snapshot for the cross-fade is taken before the order changes, so the old order
        // fades out while the new one fades in.
        hideLayout();
        mIsOrderChanged = !mIsOrderChanged;
        updateLayoutOrder();
        doRandomJump2();
        mMainLayout.refreshDevices();
    }

    public final void doJump() {
        // Example: runs 1 to 59 each call doSmallJump; run 60 flips the order and resets the count
        // to 0. At one run a minute, the order flips about once an hour while activated.
        mAnimationCount++;

        if (mAnimationCount >= 60) {
            flipLayoutOrder();
            mAnimationCount = 0;
        } else {
            doSmallJump();
        }

        mHandler.removeCallbacks(mJumpRunnable);
        mHandler.postDelayed(mJumpRunnable, 60000L);
        Logger.debug("BrateLorView", "doJump. mAnimationCount = " + mAnimationCount);
    }

    public final void hideLayout() {
        if (!isActivated()) {
            Logger.info("BrateLorView", "hideLayout : Layout is not activated.");
            return;
        }

        // With animations enabled, a bitmap of the whole page is shown in the fade image and faded
        // out. Either way the real container goes fully transparent and comes back after 150 ms.
        if (PrefRepository.AppPrefs.isAnimationEnabled()) {
            mFadeOutImage.setImageBitmap(ViewSnapshotter.capture(this));
            mFadeOutImage.setAlpha(1f);
            mContainerFadeOutAnimator.start();
        }

        mContainer.setAlpha(0f);

        mHandler.removeCallbacks(mShowLayoutRunnable);
        mHandler.postDelayed(mShowLayoutRunnable, 150L);
    }

    public final void showLayout() {
        if (!isActivated()) {
            Logger.info("BrateLorView", "showLayout : Layout is not activated.");
            return;
        }

        // Without animations the container simply reappears at full opacity.
        if (PrefRepository.AppPrefs.isAnimationEnabled())  {
            mContainerFadeInAnimator.start();
        } else {
            mContainer.setAlpha(1f);
        }
    }

    public final void doSmallJump() {
        Rect movingRect = new Rect();
        // Both rectangles come from getHitRect in parent coordinates, which include current
        // translation. SmallJumpUnit.get turns them into the offset added to the container's
        // translation.
        findViewById(R.id.smart_things_page_random_moving_rect).getHitRect(movingRect);

        Rect pageRect = new Rect();
        mContainer.getHitRect(pageRect);

        try {
            SmallJumpUnit jumpUnit = SmallJumpUnit.get(movingRect, pageRect);
            float y = mContainer.getTranslationY() + jumpUnit.dY;
            float x = mContainer.getTranslationX() + jumpUnit.dX;
            Logger.debug("BrateLorView", "doSmallJump. translationY : " + y + ", translationX : " + x);
            mContainer.setTranslationY(y);
            mContainer.setTranslationX(x);
        } catch (IllegalStateException e) {
            Logger.error("BrateLorView", e.toString());
        }
    }

    public final void doRandomJump2() {
        if (SystemUtils.isMultiWindowMode())
            return;

        Rect movingRect = new Rect();
        mMovingRect.getHitRect(movingRect);

        Rect pageRect = new Rect();
        mContainer.getHitRect(pageRect);

        // Room the container has on each side before it would leave the moving rect; each value is
        // positive when the moving rect extends past the container on that side.
        int top = pageRect.top - movingRect.top;
        int bottom = movingRect.bottom - pageRect.bottom;
        int left = pageRect.left - movingRect.left;
        int right = movingRect.right - pageRect.right;

        try {
            // Example: container top 100, bottom 500; moving rect top 50, bottom 600. Then top 50,
            // bottom 100, nextInt(150) gives 0..149, and the shift is -50..99, so the new edges
            // stay within 50..599. Random.nextInt throws IllegalArgumentException for a bound of
            // zero or less, in which case the jump is skipped and logged.
            float y = mContainer.getTranslationY() + mRandom.nextInt(bottom + top) - top;
            float x = mContainer.getTranslationX() + mRandom.nextInt(right + left) - left;

            Logger.debug("BrateLorView", "doRandomJump(), translationY : " + y + ", translationX : " + x);

            mContainer.setTranslationY(y);
            mContainer.setTranslationX(x);
        } catch (IllegalArgumentException e) {
            Logger.error("BrateLorView", e.toString());
        }
    }

    @Override
    public void showGuideArrow() {
        Logger.info("BrateLorView", "showGuideArrow");
        if (shouldShowGuideArrow()) {
            // Removes any previous arrow first, so at most one arrow child exists, and clears the
            // per-activation permission.
            hideGuideArrow();
            mAllowGuideArrow = false;

            mGuideArrow = new BrateLorGuideArrowView(getContext(), getGuideArrowPosition());
            // Matches the container's horizontal shift, so the arrow lines up with the moved
            // content.
            mGuideArrow.setTranslationX(mContainer.getTranslationX());

            addView(mGuideArrow);
        }
    }

    public final void updateGuideArrowPosition() {
        if (mGuideArrow != null) {
            mGuideArrow.setViewPosition(getGuideArrowPosition());
            mGuideArrow.setTranslationX(mContainer.getTranslationX());
            // After a rebuild the newly inflated children sit above the kept arrow, so it is
            // raised back to the top of the drawing order.
            mGuideArrow.bringToFront();
        }
    }

    @Override
    public void hideGuideArrow() {
        Logger.info("BrateLorView", "hideGuideArrow");
        if (mGuideArrow != null) {
            removeView(mGuideArrow);
            mGuideArrow = null;
        }
    }

    public final boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @NonNull
    @Override
    public Context getEnvironmentContext() {
        return getContext();
    }

}
