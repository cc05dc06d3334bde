package com.samsung.android.sdk.bratelor.companionservice;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type of ConnectionShiftCommand.Result.
 */
final class ConnectionShiftResultType extends TypeToken<ConnectionShiftCommand.Result> {
}
