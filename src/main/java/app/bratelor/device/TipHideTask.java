/*
 * Runnable that the show tasks post after a delay to close a tip. Kind 0 hides the main tip and
 * any other kind the no-action tip. Each goes through the manager's hide method, which also
 * cancels the pending tasks.
 */
package app.bratelor.device;

public final class TipHideTask implements Runnable {

    public final int kind;
    public final BrateLorTipManager tipManager;

    public TipHideTask(BrateLorTipManager manager, int kind) {
        this.kind = kind;
        this.tipManager = manager;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                tipManager.hideMainActionTip();
                break;
            }
            default: {
                tipManager.hideNoActionTip();
                break;
            }
        }
    }
}
