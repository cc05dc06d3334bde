/*
 * Holds the agreed and latest policy versions, the country code, the agreement and notice URLs,
 * and the agreement state.
 */
package com.samsung.android.sdk.bratelor.companionservice.entity;

import androidx.annotation.Keep;

@Keep
public final class PrivacyPolicy {
    @Keep
    public enum PrivacyPolicyState {
        DISAGREED,
        AGREED,
        AGREED_BUT_NOT_LATEST,
        UNKNOWN
    }

    public String agreedVersion;
    public String agreementUrl;
    public String countryCode;
    public String latestVersion;
    public String noticeUrl;
    public PrivacyPolicyState privacyPolicyState;

    public PrivacyPolicy() {
        // Starts as UNKNOWN, so the state is non-null before any value is assigned.
        this.privacyPolicyState = PrivacyPolicyState.UNKNOWN;
    }
}
