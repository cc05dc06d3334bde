package com.samsung.android.sdk.bratelor.companionservice;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type of ContentSharingPpRequest.Event.
 */
final class ContentSharingPpEventType extends TypeToken<ContentSharingPpRequest.Event> {
}
