package app.bratelor.device;

import com.samsung.android.widget.SemTipPopup;

/**
 * Listener for popup state changes; used to detect hide events for tips.
 */
public final class MainTipStateListener implements SemTipPopup.OnStateChangeListener {

    public final MainTipShowTask task;

    public MainTipStateListener(MainTipShowTask task) {
        this.task = task;
    }

    @Override
    public final void onStateChanged(int state) {
        // On state 0 the no-action tip is hidden too and the adapter is told that a tip went away.
        if (state == 0) {
            task.manager.hideNoActionTip();
            task.manager.host.onTipHide();
            return;
        }

        task.getClass();
    }
}
