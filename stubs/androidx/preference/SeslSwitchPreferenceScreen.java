/*
 * Stand-in for the vendor's sesl preference library SeslSwitchPreferenceScreen: a switch row whose
 * body opens its intent or fragment, while only the switch itself toggles the value.
 */
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

public class SeslSwitchPreferenceScreen extends SwitchPreferenceCompat {
    public SeslSwitchPreferenceScreen(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SeslSwitchPreferenceScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        // A tap on the row does not toggle; the switch widget does.
    }
}
