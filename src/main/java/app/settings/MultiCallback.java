package app.settings;

import android.text.Editable;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.functions.MapFunction;
import app.functions.ValueConsumer;
import app.log.HomeModeLog;
import app.stream.StreamConfig;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.textfield.TextInputLayout;
import com.samsung.android.homemode.infra.manager.BrightnessManager;
import com.samsung.android.homemode.infra.manager.BrightnessMgrHolder;
import com.samsung.android.homemode.ui.activity.oobe.OOBESettingsActivity;
import com.samsung.android.homemode.ui.pages.PageChangeListener;
import com.samsung.android.homemode.ui.pages.SettingPageLayout;
import com.samsung.android.sdk.bratelor.companionservice.o_2;
import com.samsung.android.sdk.bratelor.companionservice.q0_2;

import io.reactivex.BackpressureStrategy;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.flowable.FlowableCreate;

/**
 * A single class implementing several callback interfaces. Methods that switch on mode pick their
 * behaviour from it. The CornerSize apply, onApplyWindowInsets and countLength ignore mode and
 * only delegate.
 */
public final class MultiCallback implements ActivityResultCallback, OnApplyWindowInsetsListener,
        ShapeAppearanceModel.CornerSizeUnaryOperator, TextInputLayout.LengthCounter,
        PageChangeListener, MapFunction, ValueConsumer {
    public final int mode;


    @Override
    public final CornerSize apply(CornerSize cornerSize) {
       return MaskableFrameLayout.a(cornerSize);
    }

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
                final q0_2 subscriber = (q0_2) throwable;
                // Queued as message 1 with the subscriber as its object, so it is handled later on
                // the target handler's thread rather than inline.
                subscriber.b.a.obtainMessage(1, subscriber).sendToTarget();
                return;
            }
            case 11: {
                final o_2 requestExecutor = (o_2) throwable;
                // The call with "dispose" runs only when this static flag is true; the steps after
                // it run either way.
                if (com.samsung.android.sdk.bratelor.companionservice.b_2.a) {
                    com.bumptech.glide.c.A(requestExecutor.a, "dispose", null);
                }
                // j is set before d.b() is called, so it is already true while that call runs.
                requestExecutor.j = true;
                requestExecutor.d.b();
                return;
            }
            default: {
                HomeModeLog.logError("MemoImageView", ((Throwable) throwable).toString());
            }
        }
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(final View view, final WindowInsetsCompat windowInsetsCompat) {
        return DrawerLayout.a(view, windowInsetsCompat);
    }

    @Override
    public final Object apply(final Object o) {
        final int mode = this.mode;
        switch (mode) {
            case 8: {
                final q0_2 subscriber = (q0_2) o;
                final BackpressureStrategy buffer = BackpressureStrategy.BUFFER;
                final int bufferSize = StreamConfig.bufferSize;
                ObjectHelper.requireNonNull(subscriber, "source is null");
                ObjectHelper.requireNonNull(buffer, "mode is null");
                return new FlowableCreate(subscriber, buffer);
            }
            default: {
                final o_2 requestExecutor = (o_2) o;
                ObjectHelper.requireNonNull(requestExecutor, "source is null");
                return new io.reactivex.internal.operators.single.b_2(0, requestExecutor);
            }
        }
    }


    @Override
    public final int countLength(final Editable editable) {
        return TextInputLayout.b(editable);
    }


    @Override
    public final void onPageSelected(final SettingPageLayout settingPageLayout) {
        final int mode = this.mode;
        float n;
        switch (mode) {
            case 5: {
                n = BrightnessManager.MIN_BRIGHTNESS_STEP;
                BrightnessMgrHolder.instance.setManualMode(true);
                return;
            }
            case 6: {
                n = BrightnessManager.MIN_BRIGHTNESS_STEP;
                BrightnessMgrHolder.instance.setManualMode(true);
                return;
            }
            default: {
                n = BrightnessManager.MIN_BRIGHTNESS_STEP;
                BrightnessMgrHolder.instance.setManualMode(true);
                return;
            }
        }
    }
}
