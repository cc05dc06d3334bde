package com.samsung.android.sdk.bratelor.companionservice;

/**
 * Base of the builder-style commands (device, device group, scene and sync-all commands).
 */
public abstract class ActionRequest extends SyncRequest {
}
