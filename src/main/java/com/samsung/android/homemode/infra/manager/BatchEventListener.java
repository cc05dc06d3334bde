/*
 * Listener with two optional callbacks, both no-ops unless an implementer overrides them.
 */
package com.samsung.android.homemode.infra.manager;

public interface BatchEventListener {
    default void onEvent(int event, String type) {
    }

    default void onBatch(String[] events) {
    }
}
