/*
 * Maps each content kind to its resource-type string and back. toResourceType returns the string a
 * constant was built with, and fromResourceType matches a string exactly against the same
 * literals.
 */
package com.samsung.android.sdk.bratelor.companionservice.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public enum ContentType {
    RENDERER("x.com.samsung.contents.renderer"),
    IMAGE("x.com.samsung.contents.renderer.image"),
    AUDIO("x.com.samsung.contents.renderer.audio"),
    VIDEO("x.com.samsung.contents.renderer.video"),
    MEMO("x.com.samsung.contents.renderer.memo"),
    CALENDAR("x.com.samsung.contents.renderer.calendar"),
    LIVECAST("x.com.samsung.contents.renderer.live_cast"),
    UNKNOWN("x.com.samsung.contents.renderer.unknown");

    @NonNull
    private final String mResourceType;

    private ContentType(@NonNull String resourceType) {
        mResourceType = resourceType;
    }

    @NonNull
    public ContentType fromResourceType(@Nullable String resourceType) {
        // A switch on a null String throws NullPointerException, so null is mapped to UNKNOWN
        // first.
        if (resourceType == null) {
            return UNKNOWN;
        }

        String key = resourceType;

        switch(key) {
            case "x.com.samsung.contents.renderer.live_cast":
                return LIVECAST;
            case "x.com.samsung.contents.renderer.audio":
                return AUDIO;
            case "x.com.samsung.contents.renderer.image":
                return IMAGE;
            case "x.com.samsung.contents.renderer.video":
                return VIDEO;
            case "x.com.samsung.contents.renderer.memo":
                return MEMO;
            case "x.com.samsung.contents.renderer.calendar":
                return CALENDAR;
            case "x.com.samsung.contents.renderer":
                return RENDERER;
            // Matching is exact and case-sensitive, so any other string, including one that
            // differs only in case or spacing, yields UNKNOWN.
            default:
                return UNKNOWN;
        }
    }

    @NonNull
    public String toResourceType() {
        return mResourceType;
    }
}
