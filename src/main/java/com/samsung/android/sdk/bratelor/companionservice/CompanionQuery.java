package com.samsung.android.sdk.bratelor.companionservice;

/**
 * Base of the builder-style queries. They run like any StandardRequest; T names the result class
 * that getResultType describes.
 */
public abstract class CompanionQuery<T extends Response> extends StandardRequest {
}
