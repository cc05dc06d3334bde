/*
 * Kinds of value a DeviceCapability records in its valueType field, including UNKNOWN.
 */
package com.samsung.android.sdk.bratelor.companionservice.entity;

public enum DeviceCapability$ValueType {
    ARRAY,
    NUMBER,
    INTEGER,
    STRING,
    OBJECT,
    UNKNOWN
}
