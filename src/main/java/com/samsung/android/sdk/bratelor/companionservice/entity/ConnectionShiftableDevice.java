/*
 * Describes one device together with the devices connected to it, each flagged for whether its
 * connection can be shifted.
 */
package com.samsung.android.sdk.bratelor.companionservice.entity;

import androidx.annotation.Keep;

@Keep
public class ConnectionShiftableDevice {
    @Keep
    public static class ConnectedDevice {
        public int icon;
        public String mac;
        public String name;
        public String networkType;
        public boolean supportConnectionShift;
        public int type;
    }

    public int icon;
    public String id;
    public String macBt;
    public String name;
    public int type;
    /**
     * No constructor fills this, so it stays null until assigned.
     */
    public ConnectedDevice[] connectedDevices;
}
