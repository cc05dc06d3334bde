package com.samsung.android.sdk.bratelor.companionservice;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type of ContentSharingRequest.Event.
 */
final class ContentSharingEventType extends TypeToken<ContentSharingRequest.Event> {
}
