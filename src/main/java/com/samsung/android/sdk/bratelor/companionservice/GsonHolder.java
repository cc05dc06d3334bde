/*
 * Holds one shared Gson that writes null fields as explicit JSON nulls.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public abstract class GsonHolder {
    public static final Gson gson = new GsonBuilder().serializeNulls().create();
}
