/*
 * Callbacks for state, value and map changes; onEvent has an empty default, so implementers may
 * leave it out.
 */
package com.samsung.android.homemode.external.datasource.bratelor;

import device.ExecuteData;

import java.util.LinkedHashMap;

public interface ModelListener {
    void onStateChanged(String state);
    void onValueChanged(Object value);
    void onMapChanged(LinkedHashMap map);
    default void onEvent(ExecuteData data) {}
}
