package com.samsung.android.sdk.bratelor.companionservice;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type of CastingDeviceActionCommand.Result.
 */
final class CastingDeviceActionResultType extends TypeToken<CastingDeviceActionCommand.Result> {
}
