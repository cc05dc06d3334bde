/*
 * Shows an update-available card as a preference and turns taps on its buttons into a preference
 * callback. onBindViewHolder sets up a newly bound item view once: it formats the body message
 * with the app name, sizes the texts through TurnOffTimeRegistry.applyTextSize, rounds the card
 * layout's corners and registers this object as the click listener of the update and close
 * buttons. Taps on either button reach onClick, which records the tapped view's id under "view_id"
 * through t() and then calls a(this) on what K() returns, when that is not null.
 */
package com.samsung.android.homemode.settings;

import android.content.Context;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceViewHolder;
import android.support.v7.preference.p;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.homemode.R;

import java.util.Optional;

public class UpdateTipCardPreference extends Preference implements View.OnClickListener {
    /**
     * Set on the first bind, so the views are wired only once per item view. Later binds with
     * the same item view skip the setup; a different item view is wired again.
     */
    private boolean bound = false;
    private View boundView;
    private Context context;

    public UpdateTipCardPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        a(R.layout.daily_board_update_card);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        if (!this.bound || this.boundView != holder.itemView) {
            this.bound = true;
            this.boundView = holder.itemView;
            float font_size = this.context.getResources().getDimension(R.dimen.update_card_title_text_size);
            // Built before the lookups so the lambdas below can capture it; the app name fills the
            // message's format argument.
            CharSequence sequence = this.context.getString(R.string.new_version_available, new Object[]{this.context.getString(R.string.app_name)});
            Optional.ofNullable(holder.itemView.findViewById(R.id.update_card_body_text)).filter(u -> u instanceof TextView).map(u -> (TextView) u).ifPresent(u -> TurnOffTimeRegistry.applyTextSize(this.context, u, font_size));
            float body_font_size = this.context.getResources().getDimension(R.dimen.update_card_body_text_size);
            Optional.ofNullable(holder.itemView.findViewById(R.id.update_card_body_text)).filter(u -> u instanceof TextView).map(u -> (TextView) u).ifPresent(u -> {
                u.setText(sequence);
                TurnOffTimeRegistry.applyTextSize(this.context, u, body_font_size);
            });
            // Each lookup goes through Optional, so an id missing from the layout, or a view that
            // is not a TextView, is skipped rather than throwing; a Button passes the filter
            // because it extends TextView.
            Optional.ofNullable(holder.itemView.findViewById(R.id.update_card_update_btn)).filter(u -> u instanceof TextView).map(u -> (TextView) u).ifPresent(u -> {
                u.setOnClickListener(this);
                TurnOffTimeRegistry.applyTextSize(this.context, u, body_font_size);
            });
            // The close button only needs a listener, so no type filter is applied; both buttons
            // share onClick.
            Optional.ofNullable(holder.itemView.findViewById(R.id.update_card_close_btn)).map(u -> (View) u).ifPresent(u -> u.setOnClickListener(this));
            Optional.ofNullable(holder.itemView.findViewById(R.id.update_card_layout)).map(u -> (View) u).ifPresent(u -> {
                u.semSetRoundedCorners(15);
                u.semSetRoundedCornerColor(15, this.context.getColor(R.color.settings_behind_background_color));
            });
        }
    }

    @Override
    public void onClick(View v) {
        p listener = K();
        // The id is written before the callback so it is already present when a(this) runs; it is
        // the only thing that separates the update button from the close button here.
        t().putInt("view_id", v.getId());
        if (listener != null) {
            listener.a(this);
        }
    }
}
