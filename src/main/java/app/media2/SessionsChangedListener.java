/*
 * Chooses which active media session the owner follows each time the platform's active set
 * changes. Every controller is logged first. The first controller that is playing (state 3) and
 * whose package is in the owner's packageNames wins. Failing that, the first listed supported
 * controller is taken. Otherwise, if the top session's token matches the current controller, that
 * controller is kept and marked playing; in every other case the controller is cleared with
 * updateController(null).
 */
package app.media2;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;

import java.util.Iterator;
import java.util.List;

import app.log.HomeModeLog;

public final class SessionsChangedListener implements MediaSessionManager.OnActiveSessionsChangedListener {
    public final MediaSessionDataSource owner;

    public SessionsChangedListener(MediaSessionDataSource mediaSessionDataSource) {
        this.owner = mediaSessionDataSource;
    }

    @Override
    public final void onActiveSessionsChanged(List list) {
        MediaSessionDataSource mediaSessionDataSource = this.owner;
        if (list != null) {
            StringBuilder sb = new StringBuilder("Size: ");
            sb.append(list.size());
            Iterator it = list.iterator();
            while (it.hasNext()) {
                MediaController mediaController = (MediaController) it.next();
                if (mediaController != null) {
                    sb.append(" Package: ");
                    sb.append(mediaController.getPackageName());
                    sb.append(" State: ");
                    sb.append(mediaController.getPlaybackState());
                    sb.append(" Metadata: ");
                    MediaMetadata metadata = mediaController.getMetadata();
                    // Metadata can be null, which logs "null" instead of a description.
                    sb.append(metadata == null ? null : metadata.getDescription());
                } else {
                    sb.append("null controller in list.");
                }
            }
            HomeModeLog.logDebug("SessionDataSource", "controllers: ".concat(String.valueOf(sb)));
        }
        // A null or empty list skips the search and clears the controller below.
        if (list != null && !list.isEmpty()) {
            // Prefer a supported controller that is currently playing.
            Iterator it2 = list.iterator();
            while (it2.hasNext()) {
                MediaController mediaController3 = (MediaController) it2.next();
                if (mediaSessionDataSource.packageNames.contains(mediaController3.getPackageName())) {
                    PlaybackState playbackState = mediaController3.getPlaybackState();
                    if (playbackState != null && playbackState.getState() == 3) {
                        MediaSessionDataSource.updateController(mediaSessionDataSource, mediaController3);
                        return;
                    }
                }
            }
            // Second pass accepts a supported package in any playback state, still in list order.
            Iterator it3 = list.iterator();
            while (it3.hasNext()) {
                MediaController mediaController4 = (MediaController) it3.next();
                if (mediaSessionDataSource.packageNames.contains(mediaController4.getPackageName())) {
                    MediaSessionDataSource.updateController(mediaSessionDataSource, mediaController4);
                    return;
                }
            }
            MediaController mediaController2 = mediaSessionDataSource.controller;
            // Reached only when no listed package is supported; only the first entry's token is
            // compared with the current controller.
            if (mediaController2 != null && ((MediaController) list.get(0)).getSessionToken().equals(mediaController2.getSessionToken())) {
                HomeModeLog.logInfo("SessionDataSource", "onActiveSessionsChanged().Top of controller is same as before");
                mediaSessionDataSource.isPlaying = true;
                return;
            }
        }
        // Reached for a null or empty list, or when no candidate matched, leaving the owner
        // without a controller.
        MediaSessionDataSource.updateController(mediaSessionDataSource, null);
    }
}
