package com.samsung.android.sdk.bratelor.companionservice;

import com.samsung.android.sdk.bratelor.companionservice.entity.FavoriteSyncConfigurationState;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class FavoriteSyncConfigurationStateSubscription extends CompanionSubscription {
    @Override
    public boolean matches(SubscriptionResponse response) {
        return accepts((Event) response);
    }

    @Override
    public Type getResultType() {
        return Event.TYPE;
    }

    /**
     * Accepts every event, so matches never filters; since the class is not final, a
     * subclass in this package can override this.
     */
    boolean accepts(Event response) {
        return true;
    }

    @Override
    public int getRequestCode() {
        return 70015;
    }

    public static final class Event extends SubscriptionResponse {
        public static final Type TYPE = new TypeToken<Event>() {}.getType();
        public FavoriteSyncConfigurationState favoriteSyncConfigurationState;
    }
}
