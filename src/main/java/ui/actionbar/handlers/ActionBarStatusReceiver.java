/*
 * Receives four kinds of broadcast, chosen by the type code fixed at construction: battery
 * changes, page changes, requests to show or hide parts of the action bar, and volume or headset
 * events. Each branch turns the intent into updates on the shared TopActionBarLayout, either by
 * writing its cached battery fields or by calling its update methods. Every branch checks for a
 * null intent before it touches the layout.
 */
package ui.actionbar.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.view.View;

import app.log.HomeModeLog;
import com.samsung.android.homemode.ui.interfaces.Page;
import com.samsung.android.homemode.ui.widget.actionbar.TopActionBarLayout;

/**
 * Handles top action bar status receiver
 */
public final class ActionBarStatusReceiver extends BroadcastReceiver {
    /**
     * 0 handles battery, 1 page changes, 2 action bar visibility requests, and any other value
     * volume and headset events.
     */
    public final int type;
    public final TopActionBarLayout layout;

    public ActionBarStatusReceiver(TopActionBarLayout layout, int type) {
        super();
        this.type = type;
        this.layout = layout;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (type) {
            case 0:
                if (intent != null && Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                    // A missing extra gives -1, which then counts as not charging.
                    final int batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                    HomeModeLog.logInfo("TopActionBarLayout",
                            "onReceive ACTION_BATTERY_CHANGED - STATUS:" + batteryStatus);
                    // Only BATTERY_STATUS_CHARGING counts, so a full or discharging status reads
                    // as not charging even while plugged in.
                    final boolean isCharging =
                            batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING;
                    // The percentage is not read from this intent; the layout companion computes
                    // it.
                    final int levelPercent = TopActionBarLayout.Companion.batteryPercentOf(layout);

                    // The battery view is redrawn only on a change. For example, a cached 80 with
                    // charging, then a broadcast with 80 and charging, does nothing, while 81
                    // redraws.
                    if (levelPercent != layout.batteryPercent ||
                            isCharging != layout.getBatteryPlugged()) {
                        final boolean isDisplay = layout.getDisplayFlag();
                        layout.binding.getBatteryLayout().setBatteryStatus(
                                levelPercent,
                                isCharging,
                                isDisplay
                        );
                        // The cache is written after the redraw, so the next broadcast is compared
                        // with what is now shown.
                        layout.batteryPercent = levelPercent;
                        layout.setBatteryPlugged(isCharging);
                        layout.setDisplayFlag(isDisplay);
                    }
                }
                break;
            case 1:
                HomeModeLog.logInfo("TopActionBarLayout", "onReceive onPageChanged : " + intent);
                // Returns at once instead of breaking, and logs why the intent was dropped.
                if (intent == null || intent.getAction() == null) {
                    HomeModeLog.logDebug("TopActionBarLayout", "Ignore intent is null or action is null");
                    return;
                }
                if ("com.samsung.android.homemode.action.PAGE_CHANGED".equals(intent.getAction())) {
                    // Yields null when the extra is absent or of another type, and that null is
                    // passed on to onPageChanged as it is.
                    final Page page =
                            intent.getSerializableExtra("com.samsung.android.homemode.extra.PAGE_TYPE", Page.class);
                    layout.onPageChanged(page);
                }
                break;
            case 2:
                if (intent != null && intent.getAction() != null) {
                    HomeModeLog.logDebug("TopActionBarLayout",
                            "registerShowActionBarReceiver : " + intent.getAction());

                    switch (intent.getAction()) {
                        case "com.samsung.android.homemode.action.SHOW_BUTTON_GROUP_ACTION_BAR":
                            // A show request while the group is already visible is ignored, so
                            // scheduleAutoHide is not called again.
                            if (layout.binding.getButtonLayout().getVisibility() != View.VISIBLE) {
                                layout.scheduleAutoHide();
                            }
                            break;
                        case "com.samsung.android.homemode.action.HIDE_WHOLE_ACTION_BAR":
                            // These visibility checks make repeated hide or show requests do
                            // nothing after the first.
                            if (layout.binding.getRootLayout().getVisibility() == View.VISIBLE) {
                                layout.binding.getRootLayout().setVisibility(View.GONE);
                            }
                            break;
                        case "com.samsung.android.homemode.action.SHOW_WHOLE_ACTION_BAR":
                            if (layout.binding.getRootLayout().getVisibility() != View.VISIBLE) {
                                // Page and theme are pushed to the battery view before the root
                                // becomes visible, so it never appears with stale styling.
                                layout.binding.getBatteryLayout().setPage(layout.getPage(), layout.getDarkTheme());
                                layout.binding.getRootLayout().setVisibility(View.VISIBLE);
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                if (intent != null) {
                    if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
                        // A missing extra gives -1, which never matches STREAM_MUSIC, so such
                        // broadcasts change nothing.
                        final int stream =
                                intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);

                        if (stream == AudioManager.STREAM_MUSIC) {
                            layout.updateVolumeButton();
                        }
                    } else if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                        // A headset plug change refreshes the button whatever the stream, since no
                        // stream extra is checked here.
                        layout.updateVolumeButton();
                    }
                }
                break;
        }
    }
}
