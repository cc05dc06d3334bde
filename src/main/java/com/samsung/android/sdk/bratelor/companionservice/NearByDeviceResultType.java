package com.samsung.android.sdk.bratelor.companionservice;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type of NearByDeviceQuery.Result.
 */
final class NearByDeviceResultType extends TypeToken<NearByDeviceQuery.Result> {
}
