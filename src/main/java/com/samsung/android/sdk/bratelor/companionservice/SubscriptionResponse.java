/*
 * Base for pushed subscription events, adding a package-private disposed flag and a public
 * isRemoved flag.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import androidx.annotation.Keep;

@Keep
public abstract class SubscriptionResponse extends Response {
    boolean disposed;
    public boolean isRemoved;
}
