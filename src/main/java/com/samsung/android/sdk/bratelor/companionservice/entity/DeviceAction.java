/*
 * Describes one control a device offers: its control and key types, current key, labels and state,
 * together with the key lists for active, inactive and general use and the label list for each.
 */
package com.samsung.android.sdk.bratelor.companionservice.entity;

import androidx.annotation.Keep;

@Keep
public final class DeviceAction {
    public String actionAttribute;
    public boolean actionAvailable;
    public boolean actionActiveState;
    public String actionControlType;
    public String actionCurrentKey;
    public String actionKeyBaseType;
    public String actionKeyType;
    public String actionLabel;
    public String actionUri;
    public String groupIcon;
    public String groupName;
    public String stateLabelDisplay;
    public String stateRunningState;
    public boolean stateActiveState;
    public String[] actionActiveKeyList;
    public String[] actionInActiveKeyList;
    public String[] actionKeyList;
    public String[] actionActiveKeyLabelList;
    public String[] actionInActiveKeyLabelList;
    public String[] actionKeyLabelList;

    /**
     * Each of the six lists starts as an empty array, so code that iterates them sees zero entries
     * rather than null until a list is assigned.
     */
    public DeviceAction() {
        this.actionActiveKeyList = new String[0];
        this.actionInActiveKeyList = new String[0];
        this.actionKeyList = new String[0];
        this.actionActiveKeyLabelList = new String[0];
        this.actionInActiveKeyLabelList = new String[0];
        this.actionKeyLabelList = new String[0];
    }
}
