/*
 * Groups a device's capability array with its health info; neither is initialised, so both start
 * null.
 */
package com.samsung.android.sdk.bratelor.companionservice.entity;

public final class DeviceStatusInfo {
    public DeviceCapability[] deviceCapabilities;
    public DeviceHealthInfo deviceHealthInfo;
}
