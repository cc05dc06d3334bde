/*
 * Shows the bundled open-source notices in a WebView. onCreate sets up the action bar first;
 * setupWebView then inflates the layout, reads NOTICE.txt from the assets, escapes it into a
 * preformatted HTML page tinted for the current theme, and loads it with zoom enabled. onDestroy
 * tears the WebView down.
 */
package com.samsung.android.homemode.settings.aboutpage;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.samsung.android.homemode.R;
import app.log.HomeModeLog;
import com.samsung.android.homemode.ui.utils.UiUtilsKt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class OpenSourceLicenseActivity extends AppCompatActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        setupWebView();
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.open_source_licences);
        }
        Configuration config = getResources().getConfiguration();
        // As in the other About pages, landscape (2) hides the status bar with FLAG_FULLSCREEN
        // (1024).
        if (config != null && config.orientation == 2) {
            getWindow().setFlags(1024, 1024);
        }
    }

    private void setupWebView() {
        setContentView(R.layout.activity_open_source_license);
        this.webView = (WebView) findViewById(R.id.license_web);
        try {
            if (this.webView != null) {
                StringBuilder stringBuilder;
                String template;
                // Only the font color differs between themes: lighter grey text on the dark theme,
                // darker grey on the light one.
                if (UiUtilsKt.isDarkTheme(getApplicationContext())) {
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("<font color='#b0b0b0'>");
                    stringBuilder.append("<html><head></head><meta name='viewport' content='width=device-width, user-scalable=yes'/><body><pre>%s</pre></body></html>");
                    stringBuilder.append("</font>");
                    template = stringBuilder.toString();
                } else {
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("<font color='#505050'>");
                    stringBuilder.append("<html><head></head><meta name='viewport' content='width=device-width, user-scalable=yes'/><body><pre>%s</pre></body></html>");
                    stringBuilder.append("</font>");
                    template = stringBuilder.toString();
                }
                // htmlEncode escapes characters such as < and & so the notices show literally
                // inside the pre block; URLEncoder then percent-encodes the page but writes spaces
                // as '+', which loadData would show as plus signs, so each is rewritten to %20,
                // turning "a b" into "a+b" and then "a%20b".
                this.webView.loadData(URLEncoder.encode(String.format(template, TextUtils.htmlEncode(readNoticeText())), "utf-8").replaceAll("\\+", "%20"), "text/html", "utf-8");
                this.webView.setBackgroundColor(getColor(R.color.about_page_background_color));
                WebSettings settings = this.webView.getSettings();
                settings.setUseWideViewPort(true);
                settings.setSupportZoom(true);
                settings.setBuiltInZoomControls(true);
                settings.setDisplayZoomControls(false);
                settings.setLoadWithOverviewMode(true);
                settings.setDefaultFontSize(13);
            }
        } catch (UnsupportedEncodingException e) {
            HomeModeLog.logError("OpenSourceLicense", e.toString());
        }
    }

    private String readNoticeText() {
        StringBuilder notices = new StringBuilder();
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(getApplicationContext().getAssets().open("NOTICE.txt"), StandardCharsets.UTF_8))) {
            // A newline goes before every line, so the text starts with an empty line and has no
            // trailing newline; a missing or unreadable file yields whatever was read so far,
            // possibly nothing.
            for (String line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine()) {
                notices.append('\n');
                notices.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return notices.toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // 16908332 is android.R.id.home, the Up arrow, which closes the page.
        if (item.getItemId() == 16908332) {
            finish();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.webView != null) {
            // Child views are removed, and the WebView is destroyed and dropped so it does not
            // outlive the activity.
            this.webView.removeAllViews();
            this.webView.destroy();
            this.webView = null;
        }
    }
}
