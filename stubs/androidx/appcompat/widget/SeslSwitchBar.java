/*
 * Stand-in for the vendor's sesl appcompat SeslSwitchBar: a bar with an on/off label and a switch.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SeslSwitchBar extends LinearLayout {
    private final TextView label;
    private final SwitchCompat switchView;
    private int onTextId;
    private int offTextId;

    public SeslSwitchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        switchView = new SwitchCompat(context);
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(switchView);
        switchView.setOnCheckedChangeListener((button, checked) -> updateText());
    }

    public void setSwitchBarText(int onTextId, int offTextId) {
        this.onTextId = onTextId;
        this.offTextId = offTextId;
        updateText();
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
        updateText();
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    public SwitchCompat getSwitch() {
        return switchView;
    }

    private void updateText() {
        int id = switchView.isChecked() ? onTextId : offTextId;
        if (id != 0) {
            label.setText(id);
        }
    }
}
