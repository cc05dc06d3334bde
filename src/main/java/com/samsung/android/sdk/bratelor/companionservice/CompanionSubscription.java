package com.samsung.android.sdk.bratelor.companionservice;

/**
 * Base of the builder-style subscriptions. They are FilteredSubscriptions, so events reach them
 * through the shared SubscriberAggregate and are checked with matches().
 */
public abstract class CompanionSubscription extends FilteredSubscription {
}
