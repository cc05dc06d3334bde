/*
 * Plain data record for one continuity device: ids, names, state text and its nested address
 * holder, with no logic.
 */
package com.samsung.android.sdk.bratelor.companionservice.entity;

public final class ContinuityDevice {
    public String deviceType;
    public String id;
    public ContinuityDevice$Address macAddress;
    public String name;
    public String nickName;
    public String state;
}
