// Stand-in for the vendor framework's CSC (country/carrier) feature table, absent from the
// public SDK. This device declares no CSC features: every lookup gives the empty string.
package com.samsung.android.feature;

public class SemCscFeature {
    private static final SemCscFeature INSTANCE = new SemCscFeature();

    public static SemCscFeature getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return "";
    }
}
