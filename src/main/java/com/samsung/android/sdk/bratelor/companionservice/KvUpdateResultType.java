package com.samsung.android.sdk.bratelor.companionservice;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type of KvUpdate.Result.
 */
final class KvUpdateResultType extends TypeToken<KvUpdate.Result> {
}
