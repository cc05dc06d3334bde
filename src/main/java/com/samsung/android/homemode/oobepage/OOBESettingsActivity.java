/*
 * Shows a first-run welcome screen with an app description, a disclaimer and an agree button, then
 * hands off to the main screen once the user agrees. onCreate wires the views and text sizes,
 * applies margins and day or night colors, and routes the launch through PogoDockManager depending
 * on where the intent came from. onStart plays the staggered fade-in each time the activity
 * becomes visible. Orientation and night mode are cached so that onConfigurationChanged redoes
 * only the layout or color work that actually changed, and a local broadcast receiver stays
 * registered for the activity's whole life.
 */
package com.samsung.android.homemode.oobepage;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.homemode.R;
import com.samsung.android.homemode.analytics.logging.AnalyticsLogger;
import com.samsung.android.homemode.dock.PogoDockManager;
import com.samsung.android.homemode.settings.TurnOffTimeRegistry;
import com.samsung.android.homemode.util.AppLog;
import com.samsung.android.homemode.util.DeviceCapabilities;
import com.samsung.android.homemode.util.HomeModeSettings;
import com.samsung.android.homemode.util.ViewUtils;

public class OOBESettingsActivity extends Activity {

    private static final String TAG = "OOBESettingsActivity";

    View welcomeDescriptionLayout;
    TextView disclaimerView;
    Button agreeButton;

    private View container;
    private TextView titleView;
    private TextView descriptionView;
    /**
     * Last seen orientation and night bits of uiMode, compared in onConfigurationChanged to skip
     * work that did not change.
     */
    private int orientation;
    private int uiMode;
    private BroadcastReceiver finishReceiver;

    /**
     * True only when the launch intent says it came from the dock; the value is forwarded to the
     * main screen on agree.
     */
    private boolean fromPogoDock = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.info(TAG, "onCreate");

        // Asks the window to turn the screen on when this activity is shown, and is set before the
        // layout is inflated.
        setTurnScreenOn(true);
        setContentView(R.layout.settings_oobe_welcome_layout);
        // Registered early so the finish broadcast is heard for the activity's whole life;
        // onDestroy unregisters it.
        registerFinishReceiver();

        Configuration configuration = getResources().getConfiguration();
        orientation = configuration.orientation;
        // Only the night bits are kept, so changes to other uiMode bits do not trigger a recolor.
        uiMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;

        container = findViewById(R.id.oobe_container_layout);
        welcomeDescriptionLayout = findViewById(R.id.oobe_welcome_app_description_layout);
        titleView = findViewById(R.id.welcome_app_title);
        descriptionView = findViewById(R.id.app_description);

        // The extra paragraph depends on whether DeviceCapabilities reports a pogo model; a
        // newline separates it from the layout's text.
        String description = DeviceCapabilities.isPogoModel() ? "\n" + getString(R.string.settings_screen_additional_description_for_pogo_model)
                : "\n" + getString(R.string.settings_screen_additional_description_without_pogo_model);
        descriptionView.append(description);

        disclaimerView = findViewById(R.id.oobe_welcome_disclaimer_text);
        agreeButton = findViewById(R.id.oobe_welcome_disclaimer_agree_button);
        agreeButton.setOnClickListener(view -> finishAndOpenMain());

        TurnOffTimeRegistry.applyTextSize(this, descriptionView, getResources().getDimensionPixelSize(R.dimen.oobe_text_content_description_text_size));
        TurnOffTimeRegistry.applyTextSize(this, disclaimerView, getResources().getDimensionPixelSize(R.dimen.oobe_disclaimer_text_size));
        TurnOffTimeRegistry.applyTextSize(this, agreeButton, getResources().getDimensionPixelSize(R.dimen.oobe_agree_button_text_size));
        
        // Margins and colors are applied in code so they match the current configuration from the
        // first frame.
        adjustContainerLayout2();
        updateDayNightColor2(ViewUtils.isNightMode(this));

        Intent intent = getIntent();
        if (intent != null) {
            String from = intent.getStringExtra("com.samsung.android.homemode.extra.FROM_WHERE");

            // A launch from the notification is logged as an analytics event and never counts as a
            // dock launch.
            if ("com.samsung.android.homemode.extra.FROM_NOTIFICATION".equals(from)) {
                AnalyticsLogger.logEvent("103", "1017"); // EventID 1017 : From Notification on OOBE Welcome page
                fromPogoDock = false;
            } else if ("com.samsung.android.homemode.extra.FROM_POGO_DOCK".equals(from)) {
                fromPogoDock = true;
            }

            // With a null intent, neither launch handler runs.
            if (fromPogoDock) {
                PogoDockManager.getInstance().handleLaunchFromPogoDock(this);
            } else {
                PogoDockManager.getInstance().handleDefaultLaunch(this);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLog.info(TAG, "onStart");
        // Runs on every start, so the welcome animation is replayed each time the activity is
        // started again.
        startWelcomeAnimation2();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.info(TAG, "onResume");
    }

    @Override
    protected void onDestroy() {
        AppLog.info(TAG, "onDestroy");
        // Unregistered before super.onDestroy so the receiver does not outlive the activity.
        unregisterFinishReceiver();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Margins are re-read only on an orientation change, because their dimensions are resolved
        // from the new configuration.
        if (orientation != newConfig.orientation) {
            adjustContainerLayout2();
        }

        int newUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (uiMode != newUiMode) {
            updateDayNightColor2(ViewUtils.isNightMode(this));
        }

        // The cached values are updated after the comparisons, so both checks compare against the
        // previous configuration.
        orientation = newConfig.orientation;
        uiMode = newUiMode;
    }

    private void finishAndOpenMain() {
        AppLog.info(TAG, "finishAndRunMain()");
        // Agreement is stored before the main screen is started, so it is kept even if that start
        // fails.
        HomeModeSettings.setDisclaimerAgreed(this, true);

        try {
            Intent intent = new Intent("com.samsung.android.homemode.main");
            // The extra is null unless the screen was opened from the dock.
            intent.putExtra("com.samsung.android.homemode.extra.FROM_WHERE", fromPogoDock ? "com.samsung.android.homemode.extra.FROM_POGO_DOCK" : null);
            startActivity(intent);
        } catch (Exception e) {
            AppLog.exception(TAG, "Can not start HomeModeActivity !!", e);
        }
        // This screen closes whether or not the main screen started.
        finish();
    }

    private void startWelcomeAnimation2() {
        AppLog.info(TAG, "startWelcomeAnimation()");

        AnimatorSet animatorSet = new AnimatorSet();

        final long initialDelay = 200;
        Animator descriptionAnimator = createAlphaAnimator(welcomeDescriptionLayout, initialDelay, 600);
        // Each delay chains off the previous delay, not off its end. The description starts at 200
        // ms and runs 600 ms, the disclaimer starts at 400 ms and runs 450 ms, and the button
        // starts at 600 ms and runs 450 ms, so the three overlap.
        Animator disclaimerAnimator = createAlphaTranslateAnimator(disclaimerView, descriptionAnimator.getStartDelay() + initialDelay, 450);
        Animator agreeButtonAnimator = createAlphaAnimator(agreeButton, disclaimerAnimator.getStartDelay() + initialDelay, 450);

        // playTogether starts all three at once, and the staggering comes only from their start
        // delays.
        animatorSet.playTogether(descriptionAnimator, disclaimerAnimator, agreeButtonAnimator);
        animatorSet.addListener(new WelcomeAnimatorListener(this));
        animatorSet.start();
    }

    private Animator createAlphaAnimator(View view, long startDelay, long duration) {
        // A fresh animator is inflated on each call, since one instance can target only one view.
        Animator animator = AnimatorInflater.loadAnimator(getApplicationContext(), R.animator.oobe_welcome_alpha_animator);
        animator.setTarget(view);
        animator.setStartDelay(startDelay);
        // setDuration returns the same animator, so the configured instance is handed back.
        return animator.setDuration(duration);
    }

    private Animator createAlphaTranslateAnimator(View view, long startDelay, long duration) {
        Animator animator = AnimatorInflater.loadAnimator(getApplicationContext(), R.animator.oobe_welcome_alpha_translate_animator);
        animator.setTarget(view);
        animator.setStartDelay(startDelay);
        return animator.setDuration(duration);
    }

    private void adjustContainerLayout2() {
        AppLog.info(TAG, "adjustContainerLayout()");

        final Resources resources = getResources();
        int margin = resources.getDimensionPixelSize(R.dimen.oobe_container_layout_margin_horizontal);

        // The casts assume the container sits in a FrameLayout and the other views sit in
        // LinearLayouts; any other parent type makes them throw ClassCastException.
        FrameLayout.LayoutParams containerLayoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
        // Only the horizontal margins are set, and the top and bottom margins are forced to zero.
        containerLayoutParams.setMargins(margin, 0, margin, 0);
        container.setLayoutParams(containerLayoutParams);
        
        // adjust margin for description layout
        margin = resources.getDimensionPixelSize(R.dimen.oobe_app_description_layout_margin_top);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) welcomeDescriptionLayout.getLayoutParams();
        layoutParams.topMargin = margin;
        welcomeDescriptionLayout.setLayoutParams(layoutParams);

        margin = resources.getDimensionPixelSize(R.dimen.oobe_text_content_description_text_margin_top);

        LinearLayout.LayoutParams descLayoutParams = (LinearLayout.LayoutParams) descriptionView.getLayoutParams();
        descLayoutParams.topMargin = margin;
        descriptionView.setLayoutParams(descLayoutParams);
        
        margin = resources.getDimensionPixelSize(R.dimen.oobe_agree_button_margin_top);

        LinearLayout.LayoutParams agreeButtonLayout = (LinearLayout.LayoutParams) agreeButton.getLayoutParams();
        agreeButtonLayout.topMargin = margin;
        margin = resources.getDimensionPixelSize(R.dimen.oobe_agree_button_margin_bottom);
        agreeButtonLayout.bottomMargin = margin;
        agreeButton.setLayoutParams(agreeButtonLayout);

    }

    private void updateDayNightColor2(boolean isNightMode) {
        AppLog.info(TAG, "updateDayNightColor()");

        // Colors are read from resources, which resolve against the current night mode, so the
        // same ids give day or night values.
        int bgColor = getColor(R.color.oobe_background_color);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(bgColor));
        window.setStatusBarColor(bgColor);
        window.setNavigationBarColor(bgColor);

        View decorView = window.getDecorView();
        int systemUi = decorView.getSystemUiVisibility();
        // In night mode the light bar flags are cleared so the bar icons are drawn light on a dark
        // background; in day mode they are set so the icons are drawn dark.
        if (isNightMode) {
            systemUi &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            systemUi &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        } else {
            systemUi |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            systemUi |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        decorView.setSystemUiVisibility(systemUi);

        titleView.setTextColor(getColor(R.color.oobe_welcome_text_color));
        descriptionView.setTextColor(getColor(R.color.oobe_description_text_color));
        disclaimerView.setTextColor(getColor(R.color.oobe_disclaimer_text_color));
        agreeButton.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.oobe_agree_button_background_color)));
    }

    private void registerFinishReceiver() {
        // The guard keeps the receiver from being registered twice.
        if (finishReceiver == null) {
            finishReceiver = new FinishReceiver(this);
            LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(finishReceiver, new IntentFilter("com.samsung.android.homemode.action.HOMEMODE_FINISH"));
        }
    }

    private void unregisterFinishReceiver() {
        if (finishReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(finishReceiver);
            // Nulled so that a second call does nothing.
            finishReceiver = null;
        }
    }
}
