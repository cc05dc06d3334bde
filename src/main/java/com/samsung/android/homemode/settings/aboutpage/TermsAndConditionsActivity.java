/*
 * Shows the terms-and-conditions layout under a titled action bar whose Up arrow finishes the
 * activity, and goes fullscreen (flag 1024) when the orientation is landscape (2).
 */
package com.samsung.android.homemode.settings.aboutpage;

import android.content.res.Configuration;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;

import com.samsung.android.homemode.R;

public class TermsAndConditionsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is configured before setContentView, the same order the license page
        // uses.
        setupActionBar();
        setContentView(R.layout.activity_terms_and_conditions);
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.terms_and_conditions);
        }
        Configuration config = getResources().getConfiguration();
        if (config != null && config.orientation == 2) {
            getWindow().setFlags(1024, 1024);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // 16908332 is android.R.id.home; every other item falls back to the default handling.
        if (item.getItemId() == 16908332) {
            finish();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
