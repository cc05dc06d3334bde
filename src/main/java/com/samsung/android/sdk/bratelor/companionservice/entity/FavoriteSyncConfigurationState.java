/*
 * Two-valued setting for whether favorite sync is enabled or disabled.
 */
package com.samsung.android.sdk.bratelor.companionservice.entity;

import androidx.annotation.Keep;

@Keep
public enum FavoriteSyncConfigurationState {
    ENABLED,
    DISABLED
}
