/*
 * Any Build.TYPE other than "user", e.g. "userdebug" or "eng", counts as debug.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import android.os.Build;

public abstract class DebugFlags {
    public static final boolean debug = !"user".equals(Build.TYPE);
}
