package com.samsung.android.sdk.bratelor.companionservice;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type of GdprStateQuery.Result.
 */
final class GdprStateResultType extends TypeToken<GdprStateQuery.Result> {
}
