/*
 * A TimerTask that ends a device's unavailable state. It logs a warning, asks the adapter to
 * scroll to the device, and removes the device from unavailableDevices.
 */
package app.bratelor.device;

import java.util.TimerTask;

import app.log.HomeModeLog;
import device.DeviceData;

public final class TimeoutTask extends TimerTask {
    public final DeviceData device;
    public final BrateLorDeviceAdapter owner;

    public TimeoutTask(BrateLorDeviceAdapter owner, DeviceData device) {
        this.owner = owner;
        this.device = device;
    }

    @Override
    public final void run() {
        HomeModeLog.logWarning("BrateLorDeviceAdapter", "timeout - " + device.deviceName);
        final String id = device.id;
        owner.scrollToDevice(id);
        // Removing the entry lets TouchListener resume its touch handling, since it skips all
        // handling while any shown device is in this map.
        owner.unavailableDevices.remove(device.id);
    }
}
