/*
 * Reacts to shared-album service broadcasts. A service status change resets the stored sharing
 * status to NOT_DETERMINED. When sharing is enabled and syncing is allowed, a push about an added
 * item starts an item sync for that space.
 */
package com.samsung.android.homemode.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.samsung.android.homemode.sharedalbum.SharedAlbumManager;
import com.samsung.android.homemode.sharedalbum.SharingServiceStatus;
import com.samsung.android.homemode.sharedalbum.SyncItemTask;
import com.samsung.android.homemode.sharedalbum.SyncRequest;
import com.samsung.android.homemode.util.AppLog;
import com.samsung.android.homemode.util.AppPreferences;

public class SharedAlbumNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            AppLog.info("SharedAlbumNotificationReceiver", "intent is wrong");
            return;
        }
        if ("com.samsung.android.mobileservice.ACTION_SERVICE_STATUS_CHANGED".equals(intent.getAction())) {
            // The status is stored as the enum ordinal, so reordering the SharingServiceStatus
            // constants would change what saved values mean.
            AppPreferences.setSharingServiceStatus(context, SharingServiceStatus.NOT_DETERMINED.ordinal());
            AppLog.warn("SharedAlbumNotificationReceiver", "onReceive : SHARING_SERVICE_STATUS set NOT_DETERMINED.");
        } else if (SharedAlbumManager.isSharingEnabled()) {
            String spaceId = intent.getStringExtra("space_id");
            if (!"com.samsung.android.mobileservice.social.ACTION_SHARE_ADD_ITEM_PUSH".equals(intent.getAction())) {
                return;
            }
            if (SharedAlbumManager.canSyncItems(context)) {
                // The sync runs once the manager reports ready, on the thread pool executor, with
                // the pushed space_id as its only argument. That argument is null if the extra is
                // missing.
                SharedAlbumManager.runWhenReady(context, () -> {
                    new SyncItemTask(context, SyncRequest.REQUEST_SYNC_ITEM)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, spaceId);
                });
            }
        }
    }
}
