/*
 * Stand-in for the vendor Mobile Service SDK's exception for a call on a session that is not
 * connected.
 */
package com.samsung.android.sdk.mobileservice.common.exception;

public class NotConnectedException extends Exception {
    public NotConnectedException(String message) {
        super(message);
    }
}
