/*
 * A Predicate whose kind picks the check. Kind 0 tests whether a DeviceData is currently in the
 * target adapter's unavailableDevices map. Any other kind tests a String against the target
 * device's actionControlType.
 */
package app.bratelor.device;

import java.util.function.Predicate;

import device.DeviceData;

public final class SceneFilter implements Predicate {
    public final Object target;
    public final int kind;

    public SceneFilter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean test(Object o) {
        switch (kind) {
            case 0: {
                final DeviceData deviceData = (DeviceData) o;
                // An entry mapped to a null value counts as available.
                return ((BrateLorDeviceAdapter) target).unavailableDevices.get(deviceData.id) != null;
            }
            default:
                return ((String) o).equals(((DeviceData) target).actionControlType);
        }
    }
}
