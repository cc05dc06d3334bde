/*
 * A Runnable whose kind picks the adapter call it makes when run: kind 0 refreshes the showing
 * list with true, and any other kind calls showItems.
 */
package app.bratelor.device;

public final class DeferredAction implements Runnable {
    public final int kind;
    public final BrateLorDeviceAdapter owner;

    public DeferredAction(BrateLorDeviceAdapter owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                owner.updateShowingList(true);
                break;
            }
            default:
                owner.showItems();
        }
    }
}
