package app.bratelor.device;

import com.samsung.android.widget.SemTipPopup;

/**
 * Listener for popup state changes; used to detect hide events for no-action tips.
 */
public final class NoActionTipStateListener implements SemTipPopup.OnStateChangeListener {

    public final NoActionTipShowTask task;

    public NoActionTipStateListener(NoActionTipShowTask task) {
        this.task = task;
    }

    @Override
    public final void onStateChanged(int state) {
        // On state 0 the main action tip is hidden too and the adapter is told that a tip went
        // away.
        if (state == 0) {
            task.manager.hideMainActionTip();
            task.manager.host.onTipHide();
            return;
        }

        task.getClass();
    }
}
