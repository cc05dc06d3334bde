/*
 * Keeps one shared object per class key, building it through a caching factory only when the map
 * has no entry for that key.
 */
package com.samsung.android.homemode.external.datasource.bratelor;

import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

public abstract class ModelRegistry {
    public static final ConcurrentHashMap<Class, Releasable> instances = new ConcurrentHashMap<>();

    public static Releasable getOrCreate(Class type, Supplier factory) {
        // Two callers that miss at the same moment each build an object; only the first one is
        // stored in the map.
        return Optional.ofNullable(instances.get(type))
                .orElseGet(new CachingSupplier(type, factory));
    }
}
