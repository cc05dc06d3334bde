/*
 * Describes one device: its names and ids, network addresses, icons, state flags, main and sub
 * actions, running states, supported resource types and audio group info. The constructor sets the
 * four array fields to empty arrays and gives decoration, iconGroup and networkAudioGroupInfo
 * fresh instances. mainAction, mainRunningState and the String fields start null. Decoration,
 * IconGroup and NetworkAudioGroupInfo are inner classes rather than static ones, so each instance
 * is tied to an enclosing Device.
 */
package com.samsung.android.sdk.bratelor.companionservice.entity;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@Keep
public final class Device {
    @Keep
    public static final class DeviceRunningState {
        @Nullable
        public String remainingTime;
        @Nullable
        public String runningState;
        @Nullable
        public String stateTitle;
    }

    @Keep
    public static final class StatusTextColor {
        @Nullable
        public String textColor;
        @Nullable
        public String theme;
    }

    public String batteryStatus;
    public String cloudDeviceState;
    public String deviceName;
    public String displayName;
    public String iconActivated;
    public String iconAnimated;
    public String iconDisconnected;
    public String iconInActivated;
    public String iconSubInformationBadge;
    public String id;
    public boolean isAlert;
    public boolean isConnected;
    public boolean isInvisible;
    public boolean isMyDevice;
    public boolean isRunningIconAnimated;
    public boolean isSupportedContentsPanel;
    public String locationId;
    public String macBle;
    public String macBt;
    public String macP2p;
    public String macWifi;
    /**
     * The constructor does not set this, so it stays null until assigned, unlike the subAction
     * array.
     */
    public DeviceAction mainAction;
    public DeviceRunningState mainRunningState;
    public String nickName;
    public String oicDeviceType;
    public String roomId;
    public String status;
    public String uuidUpnp;
    public String vendorId;

    /**
     * This is an inner class, so building one outside Device needs an existing instance, as in
     * device.new Decoration().
     */
    @Keep
    public final class Decoration {
        public String iconActivated;
        public String iconAnimated;
        public String iconDisconnected;
        public String iconInActivated;
        public String iconSubInformationBadge;
        public boolean isColored;
    }

    @Keep
    public final class IconGroup {
        public String iconActivated;
        public String iconAnimated;
        public String iconDisconnected;
        public String iconInActivated;
        public String lastUpdateDate;
    }

    @Keep
    public final class NetworkAudioGroupInfo {
        @Nullable
        public String channel;
        @Nullable
        public String masterId;
        @Nullable
        public String role;
        @Nullable
        public String status;
    }

    public Decoration decoration;
    public IconGroup iconGroup;
    public DeviceRunningState[] subRunningStates;
    public DeviceAction[] subAction;
    public String[] supportedResourceTypes;
    /**
     * Declared non-null and filled by the constructor; each of its own fields is nullable.
     */
    @NonNull
    public NetworkAudioGroupInfo networkAudioGroupInfo;
    public StatusTextColor[] statusTextColor;

    public Device() {
        // These defaults let readers walk the arrays and nested objects without hitting null until
        // a field is reassigned.
        this.decoration = new Decoration();
        this.iconGroup = new IconGroup();
        this.subRunningStates = new DeviceRunningState[0];
        this.subAction = new DeviceAction[0];
        this.supportedResourceTypes = new String[0];
        this.networkAudioGroupInfo = new NetworkAudioGroupInfo();
        this.statusTextColor = new StatusTextColor[0];
    }
}
