/*
 * Turns a tap on a top action bar control into one of several actions, picked by the type code
 * fixed at construction. Every branch works through the shared TopActionBarLayout: its context for
 * system services and broadcasts, its binding for the views, and its handler for delayed work.
 * Several branches only send in-process local broadcasts, so their effect depends on receivers
 * registered with the same LocalBroadcastManager. Some branches also record an analytics event
 * through AppUtils.insertSALog.
 */
package ui.actionbar.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import analytics.AppUtils;
import homemode.util.HomeModeUtils;
import app.log.HomeModeLog;
import com.samsung.android.homemode.ui.popup.PopupAnchorType;
import com.samsung.android.homemode.ui.utils.UiUtilsKt;
import com.samsung.android.homemode.ui.widget.actionbar.TopActionBarLayout;

/**
 * Handles top action bar click Listener
 */
public final class ActionBarClickListener implements View.OnClickListener {
    /**
     * Read on every click: values 0 to 8 pick their own branch, and any other value falls to the
     * default music expand branch.
     */
    public final int type;
    public final TopActionBarLayout layout;

    public ActionBarClickListener(TopActionBarLayout layout, int type) {
        this.type = type;
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        // One listener class serves many buttons, and type alone tells them apart.
        switch (type) {
            case 0:
                // show the music volume panel
                AudioManager manager = (AudioManager) layout.getContext()
                        .getSystemService(Context.AUDIO_SERVICE);
                // getSystemService may return null, and then the volume step is skipped rather
                // than throwing, while the log call below still runs.
                if (manager != null) {
                    // ADJUST_SAME with FLAG_SHOW_UI leaves the music level unchanged and only
                    // brings up the system volume panel.
                    manager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_SAME,
                            AudioManager.FLAG_SHOW_UI);
                }
                AppUtils.insertSALog("106", "1039");
                break;
            case 1:
                AppUtils.insertSALog(null, "1010");
                // The popup is assigned to layout.settingsPopup before show runs, so layout keeps it
                // even when show throws IllegalArgumentException.
                try {
                    (layout.settingsPopup = HomeModeUtils.createPopupWindow(PopupAnchorType.TOP_START, layout.getContext(), new Bundle()))
                            .show(layout.binding.getBrightnessIcon());
                } catch (IllegalArgumentException e) {
                    // the popup could not be shown; ignored
                }
                break;
            case 2:
                // exit
                AppUtils.insertSALog(null, "1100");
                // The context may not be backed by an Activity, and then nothing is finished.
                Activity activity = UiUtilsKt.getActivity(layout.getContext());
                if (activity != null) {
                    // finishAffinity closes this activity and the ones below it in the task that
                    // share its affinity.
                    activity.finishAffinity();
                }
                break;
            case 3:
                TopActionBarLayout.Companion.onMoreClicked(layout);
                break;
            case 4:
                // enter memo edit mode
                layout.binding.getButtonLayout().setVisibility(View.GONE);
                // The button group and music info are hidden before the broadcast goes out, so the
                // bar is already cleared when receivers react to edit mode.
                layout.binding.getMusicInfoLayout().setVisibility(View.GONE);
                LocalBroadcastManager.getInstance(layout.getContext())
                        .sendBroadcast(new Intent("com.samsung.android.homemode.action.MEMO_EDIT_MODE"));
                break;
            case 5:
                // hide music player
                LocalBroadcastManager.getInstance(layout.getContext())
                        .sendBroadcast(new Intent("com.samsung.android.homemode.action.HIDE_MUSIC_BOARD"));
                break;
            case 6:
                TopActionBarLayout.Companion.onSlideShowClicked(layout);
                break;
            case 7:
                // toggle view mode
                HomeModeLog.logDebug("TopActionBarLayout", "mDailyInfoTypeIcon onClick");
                LocalBroadcastManager.getInstance(layout.getContext())
                        .sendBroadcast(new Intent("com.samsung.android.homemode.action.TOGGLE_PAGE_MODE"));
                AppUtils.insertSALog(null, "1023");
                // The daily info type button stays disabled until clockRunnable runs 750 ms later,
                // so repeated taps cannot fire toggles back to back.
                layout.binding.getDailyInfoTypeIcon().setInteractive(false);
                layout.handler.postDelayed(layout.getClockRunnable(), 750L);

                break;
            case 8:
                // Unlike the exit branch, this passes the layout context straight to the utility,
                // with no Activity lookup or null check here.
                UiUtilsKt.finishAllAfterUnlock(layout.getContext());
                break;
            default:
                // music expand
                LocalBroadcastManager.getInstance(layout.getContext())
                        .sendBroadcast(new Intent("com.samsung.android.homemode.action.SHOW_MUSIC_BOARD"));
                // Runs after the broadcast is sent.
                AppUtils.insertSALog(null, "1009");
                break;
        }
    }
}
