/*
 * Maps authority strings to their enum constant, falling back to INVALID.
 */
package com.samsung.android.sdk.mobileservice.social.group;

import android.text.TextUtils;

public enum GroupAuthority$AuthorityType {
    INVALID(""),
    READ_ONLY("R/O"),
    READ_WRITE("R/W");
    
    private String authority;

    private GroupAuthority$AuthorityType(String authority) {
        this.authority = authority;
    }

    public String getAuthority() {
        return this.authority;
    }

    public static GroupAuthority$AuthorityType toAuthorityType(String authority) {
        // Null or empty input returns INVALID without looping.
        if (TextUtils.isEmpty(authority)) {
            return INVALID;
        }
        for (GroupAuthority$AuthorityType authorityType : values()) {
            // Exact, case-sensitive comparison: "R/W" gives READ_WRITE, but "r/w" or " R/W" fall
            // through to INVALID.
            if (authority.equals(authorityType.getAuthority())) {
                return authorityType;
            }
        }
        return INVALID;
    }
}
