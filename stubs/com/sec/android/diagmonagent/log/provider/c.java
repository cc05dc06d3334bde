// Stands in for the vendor DiagMon SDK's log-provider setup helper (c): d(context) and a(context)
// set the SDK up for the app after the analytics configuration. No DiagMon agent runs on this
// device, so there is nothing to set up.
package com.sec.android.diagmonagent.log.provider;

import android.content.Context;

public final class c {
    private c() {}

    public static void d(Context context) {}

    public static void a(Context context) {}
}
