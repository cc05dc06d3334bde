package com.samsung.android.sdk.bratelor.companionservice;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type of ContinuityProviderQuery.Result.
 */
final class ContinuityProviderResultType extends TypeToken<ContinuityProviderQuery.Result> {
}
