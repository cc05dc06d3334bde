/*
 * Stand-in for the vendor framework's SemFloatingFeature, which reads the device's feature table.
 * This device is a tablet that charges from a charger (TA) and has no pogo dock: its daily board
 * config reads "TA"; it declares no other floating feature (every other flag reads false and every
 * other string "").
 */
package com.samsung.android.feature;

import java.util.HashMap;
import java.util.Map;

public class SemFloatingFeature {
    private static final SemFloatingFeature INSTANCE = new SemFloatingFeature();
    private final Map<String, String> features = new HashMap<>();

    private SemFloatingFeature() {
        features.put("SEC_FLOATING_FEATURE_COMMON_CONFIG_DAILYBOARD", "TA");
    }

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
