/*
 * Plain record for a continuity provider: its id, type, app URI and whether end-to-end sync is
 * supported.
 */
package com.samsung.android.sdk.bratelor.companionservice.entity;

public final class ContinuityProvider {
    public boolean endToEndSyncSupported;
    public String providerAppUri;
    public String providerId;
    public String providerType;
}
