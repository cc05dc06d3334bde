/*
 * Health states a DeviceHealthInfo can hold; UNKNOWN is the one it starts with.
 */
package com.samsung.android.sdk.bratelor.companionservice.entity;

public enum DeviceHealthInfo$Status {
    OFFLINE,
    ONLINE,
    UNHEALTHY,
    UNKNOWN
}
