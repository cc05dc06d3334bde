/*
 * Holds one scene's ids, name and icon references, including its location id and base location id.
 */
package com.samsung.android.sdk.bratelor.companionservice.entity;

import androidx.annotation.Keep;

@Keep
public final class Scene {
    public String baseLocationId;
    public String icon;
    public String iconAnimated;
    public String iconUrl;
    public String id;
    public String locationId;
    public String name;
}
