/*
 * Holds the four network addresses of one ContinuityDevice, with a back-reference to that device
 * fixed at construction.
 */
package com.samsung.android.sdk.bratelor.companionservice.entity;

public class ContinuityDevice$Address {
    public String bleMac;
    public String btMac;
    public String p2pMac;
    public String upnpUUID;
    final ContinuityDevice owner;

    public ContinuityDevice$Address(ContinuityDevice device) {
        this.owner = device;
    }
}
