/*
 * Preference that lets the user pick the turn-off time in a time picker dialog. g() opens the
 * dialog preset from the stored value. onTimeSet writes the chosen time back as milliseconds into
 * the day and logs the hour for analytics. The constructor also registers the instance with
 * TurnOffTimeRegistry.
 */
package com.samsung.android.homemode.settings;

import android.content.Context;
import android.support.v7.preference.Preference;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import com.samsung.android.app.SemTimePickerDialog;
import com.samsung.android.homemode.analytics.logging.AnalyticsLogger;
import com.samsung.android.homemode.util.AppLog;
import com.samsung.android.homemode.util.HomeModeSettings;
import com.samsung.android.widget.SemTimePicker;

import java.util.Locale;

public class TurnOffSetTimePreference extends Preference implements SemTimePickerDialog.OnTimeSetListener {
    private Context context;

    public TurnOffSetTimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        TurnOffTimeRegistry.register(context, this);
    }

    @Override
    protected void g() {
        super.g();

        // the stored turn-off time is a time of day in milliseconds
        long time = HomeModeSettings.getTurnOffTime(M());
        // Example: 27,000,000 ms gives hour 7, and the 1,800,000 ms left over gives minute 30, so
        // the dialog opens at 07:30.
        int hour = (int) (time / 3600000L);
        int min = (int) ((time % 3600000L) / 60000L);
        // 24-hour mode follows the system time format setting.
        new SemTimePickerDialog(M(), this, hour, min,
                DateFormat.is24HourFormat(M())).show();
    }

    @Override
    public void onTimeSet(SemTimePicker view, int hourOfDay, int minute) {
        AppLog.info("TurnOffSetTimePreference", "onTimeSet() : " + hourOfDay + " - " + minute);

        // Reverses the split in g(): 7 and 30 give 25,200,000 + 1,800,000 = 27,000,000; the long
        // literals keep the arithmetic in long.
        long ms = hourOfDay * 3600000L + minute * 60000L;
        HomeModeSettings.setTurnOffTime(context, ms);

        // Only the hour is logged, padded to two digits so 7 becomes "07"; Locale.US keeps the
        // digits ASCII.
        AnalyticsLogger.logEventWithDetail(context, "201", "2009",
                String.format(Locale.US, "%02d", hourOfDay));
    }
}
