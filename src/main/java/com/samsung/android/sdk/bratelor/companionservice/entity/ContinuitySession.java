/*
 * Plain record holding a session id together with a device id and a provider id.
 */
package com.samsung.android.sdk.bratelor.companionservice.entity;

public final class ContinuitySession {
    public String deviceId;
    public String providerId;
    public String sessionId;
}
