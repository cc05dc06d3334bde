/*
 * Show task for the no-action tip, working like the main tip's task but on the manager's no-action
 * popup, hide task and counter. The popup is created once, positioned, shown at the current
 * placement and reported to the host. After 180000 ms it is hidden by hideNoActionTask.
 */
package app.bratelor.device;

import android.os.Handler;

import com.samsung.android.widget.SemTipPopup;

public final class NoActionTipShowTask extends TipShowTask {

    public final BrateLorTipManager manager;

    public NoActionTipShowTask(BrateLorTipManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        // The reference survives hideNoActionTip, so after the first show later runs stop here.
        if (BrateLorTipManager.getNoActionTip(manager) != null) {
            return;
        }

        SemTipPopup popup = new SemTipPopup(anchor);
        BrateLorTipManager.setNoActionTip(manager, popup);
        BrateLorTipManager.getNoActionTip(manager).setMessage(message);
        BrateLorTipManager.getNoActionTip(manager).setExpanded(true);
        positionPopup(BrateLorTipManager.getNoActionTip(manager));
        BrateLorTipManager.getNoActionTip(manager).show(placement);

        BrateLorDeviceAdapter host = BrateLorTipManager.getHost(manager);
        host.onTipShow();

        int count = com.bumptech.glide.c.getBrateLorNoActionTipCount();
        com.bumptech.glide.c.setBrateLorNoActionTipCount(count + 1);

        Handler handler = BrateLorTipManager.getHandler(manager);
        TipHideTask hideTask = BrateLorTipManager.getHideNoActionTask(manager);
        // Posted only after a successful show, so a run that returned early adds no hide.
        handler.postDelayed(hideTask, 180000L);

        NoActionTipStateListener listener = new NoActionTipStateListener(this);
        BrateLorTipManager.getNoActionTip(manager).setOnStateChangeListener(listener);
    }
}
