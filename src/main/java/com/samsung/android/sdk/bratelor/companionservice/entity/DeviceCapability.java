/*
 * Plain record for one capability attribute of a device, identified by location, device,
 * component, capability and attribute, carrying a raw JSON value with its unit, timestamp and
 * value kind.
 */
package com.samsung.android.sdk.bratelor.companionservice.entity;

import com.google.gson.JsonElement;

public final class DeviceCapability {
    public String attributeName;
    public String capabilityId;
    public String componentId;
    public String deviceId;
    public String locationId;
    public long timestamp;
    public String unit;
    public JsonElement value;
    public DeviceCapability$ValueType valueType;
}
