/*
 * Connect callback that only logs the outcome under the shared-album tag and takes no other action
 * on success or failure.
 */
package com.samsung.android.homemode.external.datasource.photo.sems;

import app.log.HomeModeLog;

public final class ConnectLogCallback implements ConnectCallback {

    @Override
    public final void onSuccess2() {
        HomeModeLog.logInfo("SharedAlbumHelper", "connectSessionAsync : onSuccess()");
    }

    @Override
    public final void onFailure2() {
        HomeModeLog.logInfo("SharedAlbumHelper", "connectSessionAsync : onFailure()");
    }
}
