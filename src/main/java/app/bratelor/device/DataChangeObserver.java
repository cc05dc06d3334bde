/*
 * Registered as an adapter data observer, it turns off the owning adapter's tips on each full data
 * change; range-only notifications leave tips alone.
 */
package app.bratelor.device;

import androidx.recyclerview.widget.RecyclerView;

public final class DataChangeObserver extends RecyclerView.AdapterDataObserver {
    public final BrateLorDeviceAdapter owner;

    public DataChangeObserver(BrateLorDeviceAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged() {
        owner.setTipsEnabled(false);
    }
}
