/*
 * Show task for the main action tip. It creates the popup only once, positions it on its anchor
 * and shows it at the current placement. It then notifies the host and increments the main action
 * tip counter kept through com.bumptech.glide.c. Last, it posts the hide task for 180000 ms (3
 * minutes) and attaches a state listener that reacts when the popup is hidden.
 */
package app.bratelor.device;

import android.os.Handler;

import com.samsung.android.widget.SemTipPopup;

public final class MainTipShowTask extends TipShowTask {

    public final BrateLorTipManager manager;

    public MainTipShowTask(BrateLorTipManager manager) {
        this.manager = manager;
    }

    /**
     * Create and show the main action tip popup, register state handlers and schedule hide.
     */
    @Override
    public final void run() {
        // hideMainActionTip dismisses the popup but keeps the reference, so every run after the
        // first returns here.
        if (BrateLorTipManager.getMainTip(manager) != null) {
            return;
        }

        SemTipPopup popup = new SemTipPopup(anchor);
        BrateLorTipManager.setMainTip(manager, popup);
        BrateLorTipManager.getMainTip(manager).setMessage(message);
        BrateLorTipManager.getMainTip(manager).setExpanded(true);
        // Positioned before show so the target position applies to this showing.
        positionPopup(BrateLorTipManager.getMainTip(manager));
        BrateLorTipManager.getMainTip(manager).show(placement);

        BrateLorDeviceAdapter host = BrateLorTipManager.getHost(manager);
        host.onTipShow();

        int count = com.bumptech.glide.c.getBrateLorMainActionTipCount();
        com.bumptech.glide.c.setBrateLorMainActionTipCount(count + 1);

        Handler handler = BrateLorTipManager.getHandler(manager);
        TipHideTask hideTask = BrateLorTipManager.getHideMainTask(manager);
        // The hide task also cancels any pending show, so the tip closes after 3 minutes unless it
        // was dismissed earlier.
        handler.postDelayed(hideTask, 180000L);

        MainTipStateListener listener = new MainTipStateListener(this);
        BrateLorTipManager.getMainTip(manager).setOnStateChangeListener(listener);
    }
}
