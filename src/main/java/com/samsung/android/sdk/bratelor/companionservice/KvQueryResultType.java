package com.samsung.android.sdk.bratelor.companionservice;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type of KvQuery.Result.
 */
final class KvQueryResultType extends TypeToken<KvQuery.Result> {
}
