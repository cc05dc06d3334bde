/*
 * Stand-in for the vendor's sesl picker SeslTimePicker; the platform TimePicker does its work. The
 * sesl picker can switch to typed entry; the platform one has no such mode, so the mode is only
 * remembered.
 */
package androidx.picker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TimePicker;

public class SeslTimePicker extends TimePicker {
    private boolean editTextMode;

    public SeslTimePicker(Context context) {
        super(context);
    }

    public SeslTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isEditTextMode() {
        return editTextMode;
    }

    public void setEditTextMode(boolean editTextMode) {
        this.editTextMode = editTextMode;
    }
}
