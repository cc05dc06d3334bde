/*
 * Maps integer indexes to disclosure scopes.
 */
package com.samsung.android.sdk.mobileservice.social;

public enum SocialApi$DisclosureScope {
    NOTHING(-1),
    EVERYONE(0),
    CONTACT_ONLY(1);

    private final int mIndex;

    SocialApi$DisclosureScope(int index) {
        this.mIndex = index;
    }

    public int getIndex() {
        return this.mIndex;
    }

    public static SocialApi$DisclosureScope fromIndex(int index) {
        // Any index other than 0 or 1 falls back to NOTHING, e.g. 7 or -1.
        return index == EVERYONE.getIndex() ? EVERYONE : index == CONTACT_ONLY.getIndex() ? CONTACT_ONLY : NOTHING;
    }
}
