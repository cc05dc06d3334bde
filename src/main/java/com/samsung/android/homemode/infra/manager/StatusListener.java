/*
 * Listener for info and error messages; onDebug is optional and does nothing by default.
 */
package com.samsung.android.homemode.infra.manager;

public interface StatusListener {
    void onInfo(String message);

    default void onDebug(String message) {
    }

    void onError(String message);
}
