/*
 * A settings header row that pairs a text label with a switch and keeps both in step with one
 * enabled state and one checked state. The constructor inflates a single-line row layout into this
 * frame and finds the text and switch children. setChecked then updates the row's activated flag,
 * the switch, the switch's stroke colour and the on/off label together. setEnabled dims the whole
 * row, and click listeners are given to both the row and its switch so a tap on either reaches the
 * same handler.
 */
package com.samsung.android.homemode.settings.autostart;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.g.k;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.samsung.android.homemode.R;

public final class MasterSwitchView extends FrameLayout implements EnableToggle {
    private final k backgroundDecor;
    private final TextView bodyText;
    private final SwitchCompat switchView;

    /**
     * The inflated layout must contain body_text as a TextView and setting_item_switch as a
     * SwitchCompat; if either id is absent its field is null, and a view of another type makes the
     * cast fail.
     */
    public MasterSwitchView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(context, R.layout.common_list_item_single_line_with_switch, this);
        this.bodyText = (TextView) findViewById(R.id.body_text);
        this.switchView = (SwitchCompat) findViewById(R.id.setting_item_switch);
        this.backgroundDecor = new k(context, true);
        this.backgroundDecor.a(15);
        this.backgroundDecor.a(15, context.getColor(R.color.settings_behind_background_color));
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
        // A clickable child handles its own touches, so the switch gets the same listener; without
        // this, a tap landing on the switch would not reach the row's handler.
        this.switchView.setOnClickListener(onClickListener);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Runs only after the children have been drawn onto this canvas.
        this.backgroundDecor.a(this, canvas);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.switchView.setEnabled(enabled);
        // Disabled rows show at 40% opacity and enabled rows are fully opaque, so the dimming
        // always follows the enabled state.
        setAlpha(enabled ? 1.0f : 0.4f);
    }

    @Override
    public void disable() {
        setEnabled(false);
    }

    @Override
    public void enable() {
        setEnabled(true);
    }

    void setChecked(boolean checked) {
        // The activated flag is set to the same value as the switch, so the row and the switch
        // always agree.
        setActivated(checked);
        this.switchView.setChecked(checked);
        if (checked) {
            this.switchView.a(getContext().getColor(R.color.settings_master_switch_on_track_stroke_color));
            this.bodyText.setText(R.string.master_on);
            return;
        }
        this.switchView.a(getContext().getColor(R.color.settings_master_switch_off_track_stroke_color));
        this.bodyText.setText(R.string.master_off);
    }

    /**
     * Only the switch reports checked changes, and setChecked also sets the switch, so this
     * listener fires for changes made in code as well as by the user.
     */
    void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.switchView.setOnCheckedChangeListener(onCheckedChangeListener);
    }
}
