/*
 * Describes a companion-service query with request code 30037 whose Result carries one
 * FavoriteSyncConfigurationState.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import com.samsung.android.sdk.bratelor.companionservice.entity.FavoriteSyncConfigurationState;

import java.lang.reflect.Type;

public final class FavoriteSyncConfigurationStateQuery extends CompanionQuery<FavoriteSyncConfigurationStateQuery.Result> {
    @Override
    public Type getResultType() {
        return Result.TYPE;
    }

    @Override
    public int getRequestCode() {
        return 30037;
    }

    public static final class Result extends Response {
        public static final Type TYPE = new FavoriteSyncStateResultType().getType();
        /**
         * This field has no default value, so it stays null until the reply fills it in.
         */
        public FavoriteSyncConfigurationState favoriteSyncConfigurationState;
    }
}
