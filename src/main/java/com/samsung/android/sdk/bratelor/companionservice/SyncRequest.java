/*
 * Abstract BaseRequest subtype that adds no members and groups sync requests.
 */
package com.samsung.android.sdk.bratelor.companionservice;

public abstract class SyncRequest extends BaseRequest {
}
