/*
 * Plain record for a device in the rest entity package: ids, names, manufacturer, OCF type,
 * location, room, shared location ids and an icon group.
 */
package com.samsung.android.sdk.bratelor.companionservice.entity.rest;

import java.util.List;

public final class Device {
    public String deviceId;
    public String displayName;
    public Device$IconGroup iconGroup;
    public String locationId;
    public String manufacturerCode;
    public String manufacturerName;
    public String ocfDeviceType;
    public String roomId;
    public List<String> sharedLocationIds;
    /**
     * Defaults to the text "UNKNOWN" rather than null, so readers get that value until it is set.
     */
    public String integrationType = "UNKNOWN";
}
