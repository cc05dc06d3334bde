/*
 * Stand-in for the vendor's sesl picker SeslTimePickerDialog: a time picker in an alert dialog that
 * reports the chosen time when the positive button is pressed.
 */
package androidx.picker.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.picker.widget.SeslTimePicker;

public class SeslTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
    public interface OnTimeSetListener {
        void onTimeSet(SeslTimePicker view, int hourOfDay, int minute);
    }

    private final SeslTimePicker timePicker;
    private final OnTimeSetListener listener;

    public SeslTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context);
        this.listener = listener;
        timePicker = new SeslTimePicker(context);
        timePicker.setIs24HourView(is24HourView);
        timePicker.setHour(hourOfDay);
        timePicker.setMinute(minute);
        setView(timePicker);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && listener != null) {
            listener.onTimeSet(timePicker, timePicker.getHour(), timePicker.getMinute());
        }
    }
}
