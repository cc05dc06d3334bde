/*
 * Runs one of three deferred actions, chosen by the kind given to the constructor. Kind 0 sets the
 * dark mode type to AUTO, 1 refreshes the battery monitor, and 2 marks calendar data stale and
 * notifies every registered observer.
 */
package app.settings;

import android.content.BroadcastReceiver;

import com.samsung.android.homemode.external.receiver.BatteryEventReceiver;
import com.samsung.android.homemode.infra.common.Constant$DarkMode$Type;

import app.battery.BatteryMonitor;
import app.calendar.AppThemeListener;
import app.calendar.CalendarRepository;
import app.settings2.DailyBoardSettings;

import java.util.ArrayList;

public final class DeferredRunnable implements Runnable {
    public final int kind;
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                DailyBoardSettings.setDarkModeType(Constant$DarkMode$Type.AUTO);
                break;
            }
            case 1: {
                BroadcastReceiver receiver = BatteryEventReceiver.instance;
                BatteryMonitor.refresh();
                break;
            }
            case 2: {
                CalendarRepository repository = CalendarRepository.instance;
                // The flag is set before any listener runs. A listener that reads calendar info
                // inside onCalendarChanged therefore already sees it marked stale.
                CalendarRepository.calendarInfoStale = true;
                for (AppThemeListener listener : (ArrayList<AppThemeListener>) CalendarRepository.observers) {
                    listener.onCalendarChanged();
                }
                break;
            }
            // Any other kind does nothing when run.
            default:
                break;
        }
    }

    public DeferredRunnable(final int kind) {
        this.kind = kind;
    }

    private final void doNothing() {}
}
