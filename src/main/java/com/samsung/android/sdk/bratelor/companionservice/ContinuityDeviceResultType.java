package com.samsung.android.sdk.bratelor.companionservice;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type of ContinuityDeviceQuery.Result.
 */
final class ContinuityDeviceResultType extends TypeToken<ContinuityDeviceQuery.Result> {
}
