/*
 * Pairs a device id with a health status.
 */
package com.samsung.android.sdk.bratelor.companionservice.entity;

public final class DeviceHealthInfo {
    public String deviceId;
    /**
     * Starts as UNKNOWN, so status is non-null until something assigns it.
     */
    public DeviceHealthInfo$Status status = DeviceHealthInfo$Status.UNKNOWN;
}
