/*
 * Holds the main-action and no-action tip popups for a BrateLorDeviceAdapter, along with their
 * show tasks, hide tasks and a main-looper handler. A show task builds its popup once and posts
 * its hide task. hideMainActionTip and hideNoActionTip cancel both pending tasks for a tip, then
 * dismiss it if it is showing. updateTipPositions must run before a show task runs, since it sets
 * the placement that task uses. Static accessors let the task classes read and write this state.
 */
package app.bratelor.device;

import android.os.Handler;
import android.os.Looper;

import app.log.HomeModeLog;
import com.samsung.android.widget.SemTipPopup;

public final class BrateLorTipManager {

    private static final String TAG = "BrateLorDeviceTipManager";

    public final BrateLorDeviceAdapter host;
    /**
     * Main looper, so the posted show and hide tasks touch popups on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final MainTipShowTask mainTipTask = new MainTipShowTask(this);

    public final NoActionTipShowTask noActionTipTask = new NoActionTipShowTask(this);

    /**
     * Kind 0 hides the main tip and kind 1 the no-action tip, as TipHideTask switches on it.
     */
    public final TipHideTask hideMainTask = new TipHideTask(this, 0);
    public final TipHideTask hideNoActionTask = new TipHideTask(this, 1);

    public SemTipPopup mainTip;
    public SemTipPopup noActionTip;

    /**
     * These flags are set by updateTipPositions, not by showing a popup. mainTipShown is set after
     * a call with toggle true, and noActionTipShown after one with toggle false.
     */
    public boolean mainTipShown = false;
    public boolean noActionTipShown = false;

    public BrateLorTipManager(BrateLorDeviceAdapter host) {
        this.host = host;
    }

    public static Handler getHandler(BrateLorTipManager mgr) {
        return mgr.handler;
    }

    public static SemTipPopup getMainTip(BrateLorTipManager mgr) {
        return mgr.mainTip;
    }

    public static TipHideTask getHideMainTask(BrateLorTipManager mgr) {
        return mgr.hideMainTask;
    }

    public static SemTipPopup getNoActionTip(BrateLorTipManager mgr) {
        return mgr.noActionTip;
    }

    public static TipHideTask getHideNoActionTask(BrateLorTipManager mgr) {
        return mgr.hideNoActionTask;
    }

    public static BrateLorDeviceAdapter getHost(BrateLorTipManager mgr) {
        return mgr.host;
    }

    public static void setMainTip(BrateLorTipManager mgr, SemTipPopup popup) {
        mgr.mainTip = popup;
    }

    public static void setNoActionTip(BrateLorTipManager mgr, SemTipPopup popup) {
        mgr.noActionTip = popup;
    }

    public final void hideMainActionTip() {
        HomeModeLog.logDebug(TAG, "hideMainActionTip");
        // Cancelling the pending show task too means a tip that was scheduled but not yet shown
        // will not appear later.
        handler.removeCallbacks(hideMainTask);
        handler.removeCallbacks(mainTipTask);
        // Dismissing keeps the reference, so the show task's null check stops this popup from
        // being created again.
        if (mainTip == null) return;
        if (!mainTip.isShowing()) return;
        mainTip.dismiss(false);
    }

    public final void hideNoActionTip() {
        HomeModeLog.logDebug(TAG, "hideNoActionTip");
        handler.removeCallbacks(hideNoActionTask);
        handler.removeCallbacks(noActionTipTask);
        if (noActionTip == null) return;
        if (!noActionTip.isShowing()) return;
        noActionTip.dismiss(false);
    }

    public final void updateTipPositions(int mode, boolean isMainAccount, boolean toggle) {
        // Mode 2 fixes the main task to placement 0 and the no-action task to 2, and leaves both
        // flags alone. In positionPopup, placement 0 anchors at the view's top edge and any other
        // value at its bottom edge.
        if (mode == 2) {
            if (isMainAccount) {
                mainTipTask.placement = 0;
            } else {
                noActionTipTask.placement = 2;
            }
            return;
        }

        // Example for toggle true: the first call finds mainTipShown false and gives placement 0,
        // then sets the flag, so a second call gives 2.
        if (toggle) {
            if (isMainAccount) {
                mainTipTask.placement = mainTipShown ? 2 : 0;
            } else {
                noActionTipTask.placement = mainTipShown ? 2 : 0;
            }
            mainTipShown = true;
        } else {
            // Toggle false works the other way round: placement is 2 until noActionTipShown is
            // set, and 0 afterwards.
            if (isMainAccount) {
                mainTipTask.placement = !noActionTipShown ? 2 : 0;
            } else {
                noActionTipTask.placement = !noActionTipShown ? 2 : 0;
            }
            noActionTipShown = true;
        }
    }
}
