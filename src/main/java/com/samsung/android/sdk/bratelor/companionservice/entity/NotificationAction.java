/*
 * One notification button, stored as a button string and a button code.
 */
package com.samsung.android.sdk.bratelor.companionservice.entity;

import androidx.annotation.Keep;

@Keep
public final class NotificationAction {
    public String button;
    public String buttonCode;
}
