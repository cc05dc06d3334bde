/*
 * Four phone number types, declared without fields or methods.
 */
package com.samsung.android.sdk.mobileservice.social.social.result;

public enum PhoneNumberInfo$Type {
    IMS,
    SIM,
    SERVICE_NUMBER,
    UNKNOWN
}
