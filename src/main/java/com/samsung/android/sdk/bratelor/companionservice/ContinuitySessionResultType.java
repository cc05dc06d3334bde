package com.samsung.android.sdk.bratelor.companionservice;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type of ContinuitySessionQuery.Result.
 */
final class ContinuitySessionResultType extends TypeToken<ContinuitySessionQuery.Result> {
}
