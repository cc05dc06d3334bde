/*
 * Subscription for scene events with its own request code and event Type. matches() requires both
 * the scene id and the location id to pass, and each filter is off while its list is null.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import com.samsung.android.sdk.bratelor.companionservice.entity.Scene;

import java.lang.reflect.Type;
import java.util.List;

public final class SceneSubscriptionFilter extends FilteredSubscription {
    public List sceneIds;
    public List locationIds;

    @Override
    public final Type getResultType() {
        return SceneSubscription.Event.TYPE;
    }

    @Override
    public final int getRequestCode() {
        return 70006;
    }

    /**
     * Throws ClassCastException for any event other than SceneSubscription.Event.
     */
    @Override
    public final boolean matches(SubscriptionResponse subscriptionResponse) {
        Scene scene = ((SceneSubscription.Event) subscriptionResponse).scene;
        boolean sceneMatches;
        // Example: sceneIds ["s1","s2"] with scene id "s2" passes this check, while an empty list
        // would fail every scene.
        if (this.sceneIds != null && !this.sceneIds.contains(scene.id)) {
            sceneMatches = false;
        } else {
            sceneMatches = true;
        }

        boolean locationMatches;
        if (this.locationIds != null && !this.locationIds.contains(scene.locationId)) {
            locationMatches = false;
        } else {
            locationMatches = true;
        }

        return sceneMatches && locationMatches;
    }
}
