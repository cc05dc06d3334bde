/*
 * Settings row that shows a title and an optional badge, and accepts a badge request before its
 * view exists. setBadgeText either applies the text to the bound badge view or only sets the
 * pending flag. When a request was pending, onBindViewHolder shows the badge_text resource, not
 * the text first passed.
 */
package com.samsung.android.homemode.settings;

import android.content.Context;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.homemode.R;

public class AboutBadgePreference extends Preference {
    /**
     * True when a badge was requested before any view was bound.
     */
    private boolean pendingBadge = false;
    private Context context;
    private TextView badgeView;

    public AboutBadgePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View view = holder.itemView;

        TextView tv = view.findViewById(R.id.title);
        tv.setText(y());

        // Cached here, so setBadgeText reaches only the view from the most recent bind.
        badgeView = view.findViewById(R.id.badge);
        if (pendingBadge) {
            setBadgeText(context.getString(R.string.badge_text));
        }
    }

    public void setBadgeText(String text) {
        // Empty text hides the badge when a view exists and drops any pending badge.
        if (!text.isEmpty()) {
            if (badgeView != null) {
                badgeView.setText(text);
                badgeView.setVisibility(View.VISIBLE);
                pendingBadge = false;
            } else {
                pendingBadge = true;
            }
        } else {
            pendingBadge = false;
            if (badgeView != null) {
                badgeView.setVisibility(View.GONE);
            }
        }
    }
}
