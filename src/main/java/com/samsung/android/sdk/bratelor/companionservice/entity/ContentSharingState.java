/*
 * Lists the states a content-sharing transfer can report, plus UNKNOWN.
 */
package com.samsung.android.sdk.bratelor.companionservice.entity;

import androidx.annotation.Keep;

@Keep
public enum ContentSharingState {
    PREPARING,
    UPLOADING,
    UPLOADED,
    SENT,
    COMPLETED,
    ERROR,
    CANCELLED,
    UNKNOWN
}
