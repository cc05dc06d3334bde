/*
 * Collects string parameters for an analytics event in one map that lives as long as the builder.
 * setEventName must run before buildEvent, which stamps type and time onto the same map and
 * returns a copy of it.
 */
package app.analytics;

import android.text.TextUtils;

import java.util.HashMap;

import homemode.util.HomeModeUtils;

public final class EventLogBuilder {
    public final HashMap params;

    public void putParam(final String name, final String value) {
        final HashMap params = this.params;
        params.put(name, value);
    }

    public void setEventName(final String str) {
        // An empty or null name is reported through logOrThrow, and the name is still stored
        // unless that call throws.
        if (TextUtils.isEmpty(str)) {
            HomeModeUtils.logOrThrow("Failure to build Log : Event id cannot be null");
        }
        this.putParam("en", str);
    }

    public HashMap buildEvent() {
        final HashMap params = this.params;
        final String s = "Failure to build Log : Event name cannot be null";
        if (!params.containsKey("en")) {
            HomeModeUtils.logOrThrow(s);
        }
        // These put calls overwrite the previous values, so each build refreshes "t" and "ts". All
        // other entries carry over between builds.
        this.putParam("t", "ev");
        final long currentTimeMillis = System.currentTimeMillis();
        this.putParam("ts", String.valueOf(currentTimeMillis));
        // The caller gets a shallow copy, so changes to it never reach this builder's params.
        return new HashMap(this.params);
    }

    /**
     * Each branch assigns a new empty HashMap, so n does not change the builder's starting state.
     */
    public EventLogBuilder(final int n) {
        switch (n) {
            case 1: {
                this.params = new HashMap();
                return;
            }
            case 2: {
                this.params = new HashMap();
                return;
            }
            default: {
                this.params = new HashMap();
            }
        }
    }
}
