package com.samsung.android.sdk.bratelor.companionservice;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type of ContinuityActionCommand.Result.
 */
final class ContinuityActionResultType extends TypeToken<ContinuityActionCommand.Result> {
}
