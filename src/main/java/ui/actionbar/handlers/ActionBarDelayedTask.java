package ui.actionbar.handlers;

import android.view.View;

import com.samsung.android.homemode.ui.widget.actionbar.TopActionBarLayout;

/**
 * Handles top action bar delayed task
 */
public final class ActionBarDelayedTask implements Runnable {
    /**
     * type selects the action: 0 re-enables the daily info type button, 1 re-enables the slideshow button,
     * and any other value hides the button group.
     */
    public final int type;
    public final TopActionBarLayout layout;

    public ActionBarDelayedTask(TopActionBarLayout layout, int type) {
        this.type = type;
        this.layout = layout;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                layout.binding.getDailyInfoTypeIcon().setInteractive(true);
                break;
            case 1:
                layout.binding.getSlideShowStyleIcon().setInteractive(true);
                break;
            default:
                // Any still-queued hideRunnable post is removed before the group is hidden here.
                layout.handler.removeCallbacks(layout.getHideRunnable());
                layout.binding.getButtonLayout().setVisibility(View.GONE);
                layout.updateMusicInfoVisibility();
                break;
        }
    }
}
