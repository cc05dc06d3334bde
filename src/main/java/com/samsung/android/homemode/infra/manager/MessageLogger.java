/*
 * Callback given one message string per onMessage call.
 */
package com.samsung.android.homemode.infra.manager;

public interface MessageLogger {
    void onMessage(String message);
}
