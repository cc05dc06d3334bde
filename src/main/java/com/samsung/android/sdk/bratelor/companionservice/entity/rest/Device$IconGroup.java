/*
 * Holds one URL per named icon variant of a REST Device, plus a back-reference to the owning
 * Device that the constructor fixes.
 */
package com.samsung.android.sdk.bratelor.companionservice.entity.rest;

public final class Device$IconGroup {
    public String activatedIconUrl;
    public String animationIconUrl;
    public String coloredIconUrl;
    public String dimmedIconUrl;
    public String disconnectedIconUrl;
    public String inactivatedIconUrl;
    public String runningIconUrl;
    final Device owner;

    public Device$IconGroup(Device device) {
        this.owner = device;
    }
}
