/*
 * Stand-in for the vendor framework's SemFloatingFeature, which reads the device's feature table.
 * This device declares no floating features: every flag reads false and every string "".
 */
package com.samsung.android.feature;

import java.util.HashMap;
import java.util.Map;

public class SemFloatingFeature {
    private static final SemFloatingFeature INSTANCE = new SemFloatingFeature();
    private final Map<String, String> features = new HashMap<>();

    public static SemFloatingFeature getInstance() {
        return INSTANCE;
    }

    public boolean getBoolean(String name) {
        return Boolean.parseBoolean(features.get(name));
    }

    public String getString(String name) {
        String value = features.get(name);
        return value == null ? "" : value;
    }
}
