/*
 * Defines a subscription to Scene events that can be narrowed by scene IDs and location IDs.
 * create() builds the instance, then for each non-null builder array sends it as a request
 * parameter and stores it as a list. matchesEvent later tests each incoming Event's scene against
 * those lists, treating a null list as no filter.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.samsung.android.sdk.bratelor.companionservice.entity.Scene;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Callable;

public final class SceneSubscription extends CompanionSubscription {
    @Nullable
    public List<String> sceneIds;
    @Nullable
    public List<String> locationIds;

    public boolean matchesEvent(@NonNull Event event) {

        Scene scene = event.scene;

        // Both conditions must hold: with sceneIds [s1, s2] and locationIds [L1], scene s2 in L1
        // matches and s2 in L2 does not; hasMatchingRoom tests scene IDs.
        boolean hasMatchingRoom = sceneIds == null || sceneIds.contains(scene.id);
        boolean hasMatchingLocation = locationIds == null || locationIds.contains(scene.locationId);

        return hasMatchingRoom && hasMatchingLocation;
    }

    @NonNull
    public static Builder builder() {
        return new Builder(SceneSubscription::new);
    }

    @Override
    public Type getResultType() {
        return Event.TYPE;
    }

    @Override
    public int getRequestCode() {
        return 70006;
    }

    @Override
    public boolean matches(SubscriptionResponse response) {
        return matchesEvent((Event) response);
    }

    public static final class Builder extends Request.Builder {

        public @Nullable String[] sceneIds;
        public @Nullable String[] locationIds;

        public Builder(Callable factory) {
            super(factory);
        }

        public static void applySceneIds(SceneSubscription use,
                                         String[] newSceneIds) {
            use.putParam(newSceneIds, "sceneId-filters");
            // The list is a fixed-size view of the builder's array, so element changes there show
            // here and add or remove throws UnsupportedOperationException.
            use.sceneIds = Arrays.asList(newSceneIds);
        }

        public static void applyLocationIds(SceneSubscription use,
                                            String[] newLocationIds) {
            use.putParam(newLocationIds, "locationId-filters");
            use.locationIds = Arrays.asList(newLocationIds);
        }

        @NonNull
        public SceneSubscription create() {
            SceneSubscription use = (SceneSubscription) super.build();
            // Filters are applied after build(), so the factory-made instance starts with both
            // lists null.
            Optional.ofNullable(sceneIds)
                    .ifPresent(newSceneIds ->
                            applySceneIds(use, newSceneIds));
            Optional.ofNullable(locationIds)
                    .ifPresent(newLocationIds ->
                            applyLocationIds(use, newLocationIds));
            return use;
        }
    }

    @Keep
    public static final class Event extends SubscriptionResponse {
        public static final Type TYPE = new TypeToken<Event>() {}.getType();
        //avoid NPE
        private final Scene AVOID_NPE = new Scene();
        @NonNull
        public Scene scene = AVOID_NPE;
    }

}
