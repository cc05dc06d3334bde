package com.samsung.android.sdk.bratelor.companionservice;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type of ContentUploadableQuery.Result.
 */
final class ContentUploadableResultType extends TypeToken<ContentUploadableQuery.Result> {
}
