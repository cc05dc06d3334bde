/*
 * Maps quota limit strings to enum constants, with SIZE as the fallback.
 */
package com.samsung.android.sdk.mobileservice.social.share;

import android.text.TextUtils;

public enum Quota$LimitType {
    SIZE("size"),
    COUNT("count"),
    UNLIMITED("unlimited");
    
    private String limitType;

    private Quota$LimitType(String str) {
        this.limitType = str;
    }

    public String getLimitType() {
        return this.limitType;
    }

    public static Quota$LimitType toLimitType(String type) {
        // Null or empty input means SIZE.
        if (TextUtils.isEmpty(type)) {
            return SIZE;
        }
        for (Quota$LimitType quotaLimitType : values()) {
            // Case-sensitive: "count" gives COUNT, but "COUNT" or an unknown string like "bytes"
            // ends at SIZE.
            if (type.equals(quotaLimitType.getLimitType())) {
                return quotaLimitType;
            }
        }
        return SIZE;
    }
}
