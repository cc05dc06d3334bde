/*
 * One callback object whose mode, fixed at construction, selects what each interface method does.
 * As a Consumer, mode 9 posts a Subscriber to its aggregator's handler, mode 11 marks a
 * RequestExecutor disposed and disconnects it, and other modes log the value as a Throwable. As a
 * Function, mode 8 wraps a Subscriber in a buffered Flowable, and any other mode wraps a
 * RequestExecutor in a Single. Activity results change nothing, and every page selection turns on
 * manual brightness.
 */
package app.settings;


import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.log.HomeModeLog;
import com.samsung.android.homemode.infra.manager.BrightnessManager;
import com.samsung.android.homemode.infra.manager.BrightnessMgrHolder;
import com.samsung.android.homemode.ui.activity.oobe.OOBESettingsActivity;
import com.samsung.android.homemode.ui.pages.PageChangeListener;
import com.samsung.android.homemode.ui.pages.PageLayout;
import com.samsung.android.sdk.bratelor.companionservice.DebugFlags;
import com.samsung.android.sdk.bratelor.companionservice.RequestExecutor;
import com.samsung.android.sdk.bratelor.companionservice.Subscriber;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Single;

/**
 * A single class implementing several callback interfaces. Methods that switch on mode pick their
 * behaviour from it. Its library roles (CornerSize apply, onApplyWindowInsets, countLength, which
 * ignored mode and only delegated to material/drawerlayout internals) are in
 * MultiCallbackLibraryRoles.
 */
public final class MultiCallback implements ActivityResultCallback,
        PageChangeListener, io.reactivex.functions.Function, io.reactivex.functions.Consumer {
    public final int mode;


    public MultiCallback(final int mode) {
        this.mode = mode;
    }

    @Override
    public final void onActivityResult(Object object) {
        final int mode = this.mode;
        final ActivityResult result = (ActivityResult) object;
        switch (mode) {
            case 0: {
                return;
            }
            default: {
                final int defaultCode = OOBESettingsActivity.DEFAULT_CODE;
                return;
            }
        }
    }

    @Override
    public final void accept(final Object throwable) {
        final int mode = this.mode;
        switch (mode) {
            case 9: {
                final Subscriber subscriber = (Subscriber) throwable;
                // sendToTarget queues message 1 on the handler's looper, so the subscriber is
                // handled there later, not inside accept.
                subscriber.aggregator.handler.obtainMessage(1, subscriber).sendToTarget();
                return;
            }
            case 11: {
                final RequestExecutor requestExecutor = (RequestExecutor) throwable;
                // The dispose log line is written only when DebugFlags.debug is set; the dispose
                // itself happens either way.
                if (DebugFlags.debug) {
                    com.bumptech.glide.c.INSTANCE.logLibApiInfo(requestExecutor.tag, "dispose", null);
                }
                // disposed is set before disconnect() is called, so it is already true while that
                // call runs.
                requestExecutor.disposed = true;
                requestExecutor.connector.disconnect();
                return;
            }
            default: {
                // Every mode other than 9 and 11 casts the argument to Throwable, so a
                // non-Throwable value throws ClassCastException here.
                HomeModeLog.logError("MemoImageView", ((Throwable) throwable).toString());
            }
        }
    }

    @Override
    public final Object apply(final Object o) {
        final int mode = this.mode;
        switch (mode) {
            case 8: {
                final Subscriber subscriber = (Subscriber) o;
                // With BUFFER, items the downstream has not yet requested are held in memory
                // rather than dropped.
                return Flowable.create(subscriber, BackpressureStrategy.BUFFER);
            }
            default: {
                final RequestExecutor requestExecutor = (RequestExecutor) o;
                // Every mode other than 8 treats the input as a RequestExecutor, which
                // Single.create uses as the subscribe logic.
                return Single.create(requestExecutor);
            }
        }
    }



    @Override
    public final void onPageSelected(final PageLayout pageLayout) {
        final int mode = this.mode;
        float n;
        // All three cases do the same thing: they enable manual brightness through the shared
        // BrightnessMgrHolder instance, whichever page was selected.
        switch (mode) {
            case 5: {
                n = BrightnessManager.MIN_BRIGHTNESS_STEP;
                BrightnessMgrHolder.instance.applyManualBrightnessMode(true);
                return;
            }
            case 6: {
                n = BrightnessManager.MIN_BRIGHTNESS_STEP;
                BrightnessMgrHolder.instance.applyManualBrightnessMode(true);
                return;
            }
            default: {
                n = BrightnessManager.MIN_BRIGHTNESS_STEP;
                BrightnessMgrHolder.instance.applyManualBrightnessMode(true);
                return;
            }
        }
    }
}
