/*
 * Stand-in for the vendor's sesl preference library SeslSwitchPreferenceScreen: a switch row whose
 * body opens its intent or fragment, while only the switch itself toggles the value.
 */
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SeslSwitchPreferenceScreen extends SwitchPreferenceCompat {
    public SeslSwitchPreferenceScreen(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SeslSwitchPreferenceScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The switch takes its own taps; the listener SwitchPreferenceCompat gave it asks the
        // change listener before the value changes.
        View switchView = holder.findViewById(R.id.switchWidget);
        if (switchView != null) {
            switchView.setClickable(true);
        }
    }

    @Override
    protected void onClick() {
        // A tap on the row does not toggle; the switch widget does.
    }
}
