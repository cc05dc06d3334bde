// Stands in for the vendor Analytics SDK's AnalyticsException: the unchecked exception its log
// builders throw on a malformed log outside user builds.
package com.samsung.context.sdk.samsunganalytics;

public class AnalyticsException extends RuntimeException {
    public AnalyticsException(String message) {
        super(message);
    }
}
