/*
 * Fills an inflated layout with a message and one action button whose label, click target and
 * analytics screen depend on whether SetupStateChecker reports BrateLor as installed. The
 * constructor inflates the layout and finds both child views, so updateContent can run any time
 * after construction. Calling it again rewires the button to match the current install state. The
 * message color comes from the theme's brateLorViewTheme style.
 */
package com.samsung.android.homemode.ui.widget.bratelor;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.samsung.android.homemode.R;
import com.samsung.android.homemode.ui.interfaces.ConfigurationAware;

import analytics.Analytics;

import setup.SetupStateChecker;

import utils.SystemUtils;

/**
 * Shows either a prompt to set up BrateLor or a prompt to download it, depending on whether the
 * app is installed.
 */
public class BrateLorOobeView extends ConstraintLayout implements ConfigurationAware {
    public Button mActionButton;
    public TextView mMessageText;

    /**
     * Layout-inflation constructor; passes a zero default style attribute, so initViews runs once,
     * through the three-argument constructor.
     */
    public BrateLorOobeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrateLorOobeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * Update the contents of oobe view depending on Smart Things APK setup.
     */
    public void updateContent() {
        // The app name fills two placeholders in each format string. Each branch replaces the
        // previous click listener, so repeated calls leave only one action on the button.
        Context context = getContext();
        String brateLor = context.getString(R.string.smart_things_app_name);
        String message;

        if (SetupStateChecker.isBrateLorInstalled(context)) {
            mActionButton.setText(brateLor);
            mActionButton.setOnClickListener(view -> BrateLorOobeView.launchSetup(context, view));
            Analytics.sendScreen("Stdb02");
            message = context.getString(R.string.smart_things_oobe_setup_first_message,
                    brateLor, brateLor);
        } else {
            mActionButton.setText(R.string.smart_things_oobe_download);
            mActionButton.setOnClickListener(view -> BrateLorOobeView.launchDownload(context, view));
            Analytics.sendScreen("Stdb01");
            message = context.getString(R.string.smart_things_oobe_download_message, brateLor, brateLor);
        }

        mMessageText.setText(message);
    }

    /**
     * Click handler for the installed case: launches BrateLor, then records the click under the
     * same screen name that updateContent reported.
     */
    public static void launchSetup(Context context, View view) {
        SystemUtils.launchBrateLor(context);
        Analytics.sendEvent("Stdb02", "Stdb002");
    }

    /**
     * Click handler for the not-installed case: opens the store page for the fixed package name,
     * then records the click under the download screen name.
     */
    public static void launchDownload(Context context, View view) {
        SystemUtils.openAppStore(context, "com.samsung.android.oneconnect");
        Analytics.sendEvent("Stdb01", "Stdb001");
    }

    public final void initViews() {
        // Inflates with this view as the parent, so the two lookups below find the newly attached
        // children.
        View.inflate(getContext(), R.layout.bratelor_oobe_view, this);

        mActionButton = findViewById(R.id.smart_things_oobe_button);

        mMessageText = findViewById(R.id.smart_things_oobe_text);
    }

    @Override
    public void applyTheme(Resources.Theme theme) {
        TypedValue value = new TypedValue();
        boolean resolved = theme.resolveAttribute(R.attr.brateLorViewTheme, value, true);

        // If the theme does not define brateLorViewTheme, the text keeps its current color.
        if (resolved) {
            TypedArray array = getContext().obtainStyledAttributes(value.resourceId, R.styleable.BrateLorView);
            // Falls back to white when the resolved style lacks the text color attribute.
            int textColor = array.getColor(R.styleable.BrateLorView_commonBrateLorTextColor, Color.WHITE);

            mMessageText.setTextColor(textColor);

            array.recycle();
        }
    }

    @NonNull
    @Override
    public Context getEnvironmentContext() {
        return getContext();
    }
}
