/*
 * Writes one String[] filter into a SceneSubscriptionFilter. The raw array goes to putParam under
 * the kind's key, and an Arrays.asList view becomes the list matches() checks. A second call with
 * the same kind overwrites the earlier list.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import java.util.Arrays;
import java.util.function.Consumer;

public final class SceneFilterConsumer implements Consumer {
    // 0 sets the scene id filters, any other value the location id filters
    public final int kind;
    public final SceneSubscriptionFilter subscription;

    public SceneFilterConsumer(SceneSubscriptionFilter subscription, int i) {
        this.kind = i;
        this.subscription = subscription;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        // Throws ClassCastException here for anything but a String[], leaving the subscription
        // untouched.
        String[] filters = (String[]) obj;
        switch (i) {
            case 0:
                SceneSubscriptionFilter sceneSubscriptionFilter = this.subscription;
                sceneSubscriptionFilter.putParam(filters, "sceneId-filters");
                // Duplicates are kept; matching only asks contains().
                sceneSubscriptionFilter.sceneIds =
                        Arrays.asList(filters);
                return;
            default:
                SceneSubscriptionFilter sceneSubscriptionFilter2 =
                        this.subscription;
                sceneSubscriptionFilter2.putParam(filters, "locationId-filters");
                sceneSubscriptionFilter2.locationIds =
                        Arrays.asList(filters);
                return;
        }
    }
}
