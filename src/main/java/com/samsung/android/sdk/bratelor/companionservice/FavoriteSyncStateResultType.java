package com.samsung.android.sdk.bratelor.companionservice;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type of FavoriteSyncConfigurationStateQuery.Result.
 */
final class FavoriteSyncStateResultType extends TypeToken<FavoriteSyncConfigurationStateQuery.Result> {
}
