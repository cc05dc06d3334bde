/*
 * Describes a named group of devices: its location and room, switch and dimmer values, icons,
 * ordering, type, capabilities and the ids of its member devices.
 */
package com.samsung.android.sdk.bratelor.companionservice.entity;

import androidx.annotation.Keep;

@Keep
public final class DeviceGroup {
    public int dimmerValue;
    /**
     * Marked deprecated, so any code that reads or writes it draws a compiler warning.
     */
    @Deprecated
    public boolean favorite;
    public String iconActivated;
    public String iconAnimated;
    public String iconDisconnected;
    public String iconInActivated;
    public String id;
    public String locationId;
    public String name;
    public int order;
    public String roomId;
    public boolean switchValue;
    public int type;
    public String[] capabilities;
    public String[] deviceIds;

    public DeviceGroup() {
        this.capabilities = new String[0];
        this.deviceIds = new String[0];
    }
}
