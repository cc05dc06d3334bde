/*
 * Two-valued setting for whether notifications are enabled or disabled.
 */
package com.samsung.android.sdk.bratelor.companionservice.entity;

import androidx.annotation.Keep;

@Keep
public enum NotificationConfigurationState {
    ENABLED,
    DISABLED
}
