/*
 * Stand-in for the vendor Mobile Service SDK's exception for an API the installed mobile-service agent does not support.
 */
package com.samsung.android.sdk.mobileservice.common.exception;

public class NotSupportedApiException extends Exception {
    public NotSupportedApiException(String message) {
        super(message);
    }
}
