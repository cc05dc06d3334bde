/*
 * A Consumer that applies a Boolean toggle result to a device row. It stores the result on the
 * holder and rebinds the row. On success it flushes a pending showItems and starts a timeout, then
 * resets the flag. Finally it dims the row while progress is visible.
 */
package app.bratelor.device;

import java.util.function.Consumer;

import device.DeviceData;

public final class ToggleConsumer implements Consumer {
    public final DeviceData device;
    public final DeviceViewHolder holder;
    public final BrateLorDeviceAdapter owner;

    public ToggleConsumer(BrateLorDeviceAdapter owner, DeviceViewHolder holder, DeviceData device) {
        this.owner = owner;
        this.holder = holder;
        this.device = device;
    }

    @Override
    public final void accept(Object o) {
        final BrateLorDeviceAdapter owner = this.owner;
        // A null argument throws NullPointerException on unboxing.
        final boolean result = (Boolean) o;
        final DeviceViewHolder holder = this.holder;
        holder.switchResult = result;
        final DeviceData device = this.device;
        holder.bind(device);
        if (holder.switchResult) {
            // The pending flag is cleared before showItems runs, so the deferred show happens once
            // per pending request.
            if (owner.pendingShowItems) {
                owner.pendingShowItems = false;
                owner.showItems();
            }
            // A device already tracked as unavailable gets no second timeout.
            if (owner.unavailableDevices.get(device.id) == null) {
                BrateLorDeviceAdapter.startTimeout(holder);
            }
            // switchResult is reset, so a success flag is used once, for the bind just done.
            holder.switchResult = false;
        }
        // Dim the item while its progress view is shown.
        if (holder.runningProgress.getVisibility() == 0) {
            holder.icon.setAlpha(0.4F);
            holder.nameText.setAlpha(0.4F);
        }
    }
}
