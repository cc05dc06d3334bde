/*
 * A welcome frame that inflates its layout and shows a message with an icon drawn in place of the
 * %s placeholder. Accessibility reads words in place of the icon. On attach and on every
 * configuration change, the container is resized to a square as wide as the window's shorter side.
 * A task posted on attach runs three minutes later unless the view is detached first. setTheme
 * swaps the image background and the text color between the dark and light variants.
 */
package app.callback;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import analytics.BrightnessHandler;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.resources.ColorIds;
import app.resources.DimensionIds;
import app.resources.DrawableIds;
import app.resources.InterpolatorIds;
import app.resources.Layout;
import app.resources.Strings;
import app.resources.ViewIds;
import app.settings.ActionRunner;

public final class MemoWelcomeView extends FrameLayout {
    public final Interpolator interpolator;
    public final Handler handler;
    public final View welcomeLayout;
    public final View welcomeImage;
    public final View welcomeContainer;
    public final TextView welcomeText;
    public final ActionRunner dismissTask;

    public MemoWelcomeView(Context context) {
        super(context);
        // Using the main looper makes the delayed task run on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.dismissTask = new ActionRunner(18, this);
        inflate(context, Layout.memo_welcome_layout, this);
        welcomeLayout = this.findViewById(ViewIds.memo_welcome_layout);
        welcomeContainer = this.findViewById(ViewIds.memo_welcome_container_layout);
        welcomeImage = this.findViewById(ViewIds.memo_welcome_image);
        welcomeText = (TextView) this.findViewById(ViewIds.memo_welcome_text);
        interpolator = AnimationUtils.loadInterpolator(context, InterpolatorIds.sine_in_out_33);

        String welcomeMessage = this.getResources().getString(Strings.memo_welcome_message);

        SpannableString spannableText = new SpannableString(welcomeMessage);

        Drawable drawable = ResourcesCompat.getDrawable(this.getResources(), DrawableIds.dailyboard_btn_memo, null);

        if (drawable != null) {
            // The icon is drawn as a square whose side, in pixels, comes from a dimension
            // resource.
            int iconSize = this.getResources().getDimensionPixelOffset(DimensionIds.memo_welcome_text_size);
            drawable.setBounds(0, 0, iconSize, iconSize);
            // Alignment 0 is ImageSpan.ALIGN_BOTTOM.
            ImageSpan imageSpan = new ImageSpan(drawable, 0);

            // The message must contain %s: if it does not, indexOf returns -1 and setSpan throws
            // IndexOutOfBoundsException. Adding 2 covers both characters of %s.
            int startIndex = welcomeMessage.indexOf("%s");
            int endIndex = startIndex + 2;

            spannableText.setSpan(imageSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        String memoText = this.getContext().getString(Strings.memo_edit);
        String buttonText = this.getResources().getString(Strings.button);
        // The spoken description formats the same message with text in place of the icon: the memo
        // label and the button label joined by a space.
        String contentDescription = this.getContext().getString(Strings.memo_welcome_message, memoText + " " + buttonText);

        welcomeText.setText(spannableText);
        welcomeText.setContentDescription(contentDescription);

        welcomeImage.setContentDescription(contentDescription);
    }

    public final void updateContainerSize() {
        LayoutParams layoutParams = (LayoutParams) welcomeContainer.getLayoutParams();
        Rect maximumWindowBounds = BrightnessHandler.getMaximumWindowBounds(this.getContext());
        // Taking the shorter side means a 1080 by 2340 window gives a 1080 square, which fits in
        // either orientation.
        int size = Math.min(maximumWindowBounds.height(), maximumWindowBounds.width());
        layoutParams.width = layoutParams.height = size;
        welcomeContainer.setLayoutParams(layoutParams);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateContainerSize();
        // 180000 ms is three minutes. The task is removed again on detach, so it does not run
        // after the view leaves the window.
        handler.postDelayed(dismissTask, 180000L);
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        // The window bounds can change with any configuration change, so the square is recomputed
        // before the superclass handles it.
        updateContainerSize();
        super.onConfigurationChanged(configuration);
    }

    @Override
    public final void onDetachedFromWindow() {
        handler.removeCallbacks(dismissTask);
        super.onDetachedFromWindow();
    }

    public void setTheme(boolean isDarkTheme) {
        if (isDarkTheme) {
            welcomeImage.setBackgroundResource(DrawableIds.dailyboard_memo_welcome_dark);
            welcomeText.setTextColor(ContextCompat.getColor(getContext(), ColorIds.memo_welcome_text_dark_color));
        } else {
            welcomeImage.setBackgroundResource(DrawableIds.dailyboard_memo_welcome);
            welcomeText.setTextColor(ContextCompat.getColor(getContext(), ColorIds.memo_welcome_text_light_color));
        }
    }
}
