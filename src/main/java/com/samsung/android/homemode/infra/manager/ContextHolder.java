/*
 * Static holder for a shared instance slot, a Context, a DeviceIdServiceConnection and a pool
 * built with 20; sInstance is volatile so every thread sees its latest write.
 */
package com.samsung.android.homemode.infra.manager;

import android.content.Context;

import decoders.AppState;

public final class ContextHolder {
    public static final AppState pool = new AppState(20);
    public static volatile ContextHolder sInstance;
    public Context context;
    public DeviceIdServiceConnection settings;
}
