/*
 * Adds nothing to BaseRequest and serves as a common parent for requests such as RoomQueryRequest.
 */
package com.samsung.android.sdk.bratelor.companionservice;

public abstract class StandardRequest extends BaseRequest {
    public StandardRequest() {
    }
}
