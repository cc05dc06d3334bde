/*
 * Keeps the layout's memo flags and the memo edit icon in step with memo broadcasts. Each known
 * action sets one flag or the icon's visibility. After that, updateMoreButton runs for any intent
 * with a non-null action, unknown ones included, so the more button always reflects the current
 * flags. Intents that are null or have no action are ignored entirely.
 */
package ui.actionbar.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.log.HomeModeLog;
import com.samsung.android.homemode.ui.interfaces.Page;
import com.samsung.android.homemode.ui.widget.actionbar.TopActionBarLayout;

/**
 * Handles top action bar memo edit receiver
 */
public final class MemoEditReceiver extends BroadcastReceiver {
    public final TopActionBarLayout layout;

    public MemoEditReceiver(TopActionBarLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction() != null) {
            HomeModeLog.logDebug("TopActionBarLayout",
                    "registerMemoEditReceiver : " + intent.getAction());

            switch (intent.getAction()) {
                // Leaving edit mode also calls scheduleAutoHide, while entering edit mode sets
                // only the flag.
                case "com.samsung.android.homemode.action.MEMO_EDIT_MODE_DISABLED":
                    layout.setMemoEditMode(false);
                    layout.scheduleAutoHide();
                    break;
                case "com.samsung.android.homemode.action.MEMO_EDIT_MODE_ENABLED":
                    layout.setMemoEditMode(true);
                    break;
                case "com.samsung.android.homemode.action.MEMO_SAVE_AS_IMAGE_BUTTON_ENABLED":
                    layout.setCanSaveAsImage(true);
                    break;
                case "com.samsung.android.homemode.action.MEMO_SAVE_AS_IMAGE_BUTTON_DISABLED":
                    layout.setCanSaveAsImage(false);
                    break;
                case "com.samsung.android.homemode.action.MEMO_DISPLAY_TYPE_BUTTON_ENABLED":
                    layout.setCanChangeLiveMemoMode(true);
                    break;
                case "com.samsung.android.homemode.action.MEMO_DISPLAY_TYPE_BUTTON_DISABLED":
                    layout.setCanChangeLiveMemoMode(false);
                    break;
                case "com.samsung.android.homemode.action.MEMO_EDIT_BUTTON_SHOW":
                    // A show request makes the icon visible only on the memo page, and hides it on
                    // every other page.
                    layout.binding.getMemoEditIcon().setVisibility(
                            layout.getPage() == Page.MemoPage.INSTANCE
                                    ? View.VISIBLE
                                    : View.GONE
                    );
                    break;
                case "com.samsung.android.homemode.action.MEMO_EDIT_BUTTON_HIDE":
                    layout.binding.getMemoEditIcon().setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // Runs after the switch, including for the default case, so it sees the flag just
            // written.
            layout.updateMoreButton();
        }
    }
}
