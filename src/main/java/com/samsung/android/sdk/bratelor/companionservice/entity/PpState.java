/*
 * Agreement states with the same four constants as PrivacyPolicy.PrivacyPolicyState.
 */
package com.samsung.android.sdk.bratelor.companionservice.entity;

import androidx.annotation.Keep;

@Keep
public enum PpState {
    DISAGREED,
    AGREED,
    AGREED_BUT_NOT_LATEST,
    UNKNOWN
}
