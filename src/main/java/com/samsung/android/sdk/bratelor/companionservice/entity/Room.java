/*
 * Identifies one room by its id and name within a location.
 */
package com.samsung.android.sdk.bratelor.companionservice.entity;

import androidx.annotation.Keep;

@Keep
public final class Room {
    public String id;
    public String locationId;
    public String name;
}
