/*
 * Holds one location's identity, owner, permission and coordinates with a radius.
 */
package com.samsung.android.sdk.bratelor.companionservice.entity;

import androidx.annotation.Keep;

@Keep
public final class Location {
    public String groupType;
    public String id;
    public String imageUri;
    public boolean isPersonal;
    public float latitude;
    public float longitude;
    /**
     * A boxed Integer, so it can be null when unset, whereas the float fields read 0.
     */
    public Integer memberCount;
    public String nickName;
    public String ownerName;
    public String permission;
    public float radius;
}
