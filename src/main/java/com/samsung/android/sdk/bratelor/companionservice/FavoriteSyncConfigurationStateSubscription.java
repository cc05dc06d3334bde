package com.samsung.android.sdk.bratelor.companionservice;

import com.samsung.android.sdk.bratelor.companionservice.entity.FavoriteSyncConfigurationState;

import java.lang.reflect.Type;

public class FavoriteSyncConfigurationStateSubscription extends CompanionSubscription {
    @Override
    boolean shouldDeliver(SubscriptionResponse response) {
        return accepts((Event) response);
    }

    @Override
    Type getType() {
        return Event.TYPE;
    }

    /**
     * Accepts every event, so shouldDeliver never filters; since the class is not final, a
     * subclass in this package can override this.
     */
    boolean accepts(Event response) {
        return true;
    }

    @Override
    int getApiId() {
        return 70015;
    }

    public static final class Event extends SubscriptionResponse {
        public static final Type TYPE = new FavoriteSyncStateEventType().getType();
        public FavoriteSyncConfigurationState favoriteSyncConfigurationState;
    }
}
