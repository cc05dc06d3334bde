/*
 * Builds an object from the wrapped factory and records it in the registry's shared map under the
 * class key given at construction.
 */
package com.samsung.android.homemode.external.datasource.bratelor;

import java.util.function.Supplier;

public final class CachingSupplier implements Supplier<Releasable> {
    public final Supplier supplier;
    public final Class type;

    public CachingSupplier(Class type, Supplier supplier) {
        this.supplier = supplier;
        this.type = type;
    }

    @Override
    public final Releasable get() {
        Releasable releasable = (Releasable) supplier.get();
        // If another caller stored an entry first, that entry is kept, but this call still returns
        // its own new object.
        ModelRegistry.instances.putIfAbsent(type, releasable);
        return releasable;
    }
}
