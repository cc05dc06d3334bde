/*
 * Stand-in for the vendor Mobile Service SDK's exception for a call the signed-in account is not authorized for.
 */
package com.samsung.android.sdk.mobileservice.common.exception;

public class NotAuthorizedException extends Exception {
    public NotAuthorizedException(String message) {
        super(message);
    }
}
