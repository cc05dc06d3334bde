/*
 * Forwards MediaController callbacks into the owning MediaSessionDataSource and its
 * MusicRepository. Metadata changes rebuild track info, request lyrics and publish the metadata.
 * Playback-state changes update custom actions, the seek-support flag and the mapped state, except
 * in two player-specific stopped cases. An empty queue forces state 0, and lyric result events
 * store and publish LyricsData. Each repository update calls notifyMusicRepositoryChanged with the
 * previous getter value and the new value before the setter, so the setter must stay after the
 * notify.
 */
package app.media2;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.homemode.external.repository.music.MusicRepository;

import java.util.List;

import app.log.HomeModeLog;
import app.model.LyricsData;
import app.model.MusicMetadata;

public final class MediaSessionCallback extends MediaController.Callback {
    public final MediaSessionDataSource owner;

    public MediaSessionCallback(MediaSessionDataSource mediaSessionDataSource) {
        this.owner = mediaSessionDataSource;
    }

    @Override
    public final void onMetadataChanged(MediaMetadata mediaMetadata) {
        if (mediaMetadata != null) {
            MediaSessionDataSource mediaSessionDataSource = this.owner;
            // Events arriving while the owner follows no controller are dropped.
            if (mediaSessionDataSource.controller != null) {
                HomeModeLog.logDebug("SessionDataSource", "onMetadataChanged");
                MusicMetadata createTrackInfo = mediaSessionDataSource.createTrackInfo(mediaSessionDataSource.controller);
                // Nothing is published when track info could not be built or isEmptySongPlaying
                // reports true for the controller.
                if (createTrackInfo != null && !MediaSessionDataSource.isEmptySongPlaying(mediaSessionDataSource.controller)) {
                    mediaSessionDataSource.requestLyric(mediaSessionDataSource.controller.getPackageName(), createTrackInfo.getMediaId());
                    mediaSessionDataSource.isPlaying = true;
                    MusicRepository musicRepository = mediaSessionDataSource.repository;
                    if (musicRepository != null) {
                        musicRepository.notifyMusicRepositoryChanged("Metadata", musicRepository.getMetadata(), createTrackInfo);
                        musicRepository.setMetadata(createTrackInfo);
                    }
                }
            }
        }
    }

    @Override
    public final void onPlaybackStateChanged(PlaybackState playbackState) {
        if (playbackState == null) {
            HomeModeLog.logDebug("SessionDataSource", "onPlaybackStateChanged : playbackState is null");
            return;
        }
        HomeModeLog.logInfo("SessionDataSource", "onPlaybackStateChanged : ".concat(String.valueOf(playbackState)));
        MediaSessionDataSource mediaSessionDataSource = this.owner;
        MediaController mediaController = mediaSessionDataSource.controller;
        // Some players report stopped states that are ignored here.
        if (mediaController == null || ("com.google.android.apps.youtube.music".equals(mediaController.getPackageName())
                ? playbackState.getState() != 0 || TextUtils.isEmpty(playbackState.getErrorMessage())
                : !"com.naver.vibe".equals(mediaController.getPackageName()) || playbackState.getState() != 0
                || playbackState.getActions() == 0L || playbackState.getErrorMessage() != null)) {
            mediaSessionDataSource.updateCustomActions(playbackState);
            if (mediaSessionDataSource.repository != null) {
                boolean seekSupported = mediaSessionDataSource.isSeekSupported(playbackState);
                // ProgressValid is published only when seek support actually changes.
                if (mediaSessionDataSource.seekSupported != seekSupported) {
                    mediaSessionDataSource.seekSupported = seekSupported;
                    Boolean progressValid = seekSupported;
                    MusicRepository musicRepository = mediaSessionDataSource.repository;
                    musicRepository.notifyMusicRepositoryChanged("ProgressValid", musicRepository.getProgressValid(), progressValid);
                    musicRepository.setProgressValid(progressValid);
                }
                int state = MediaSessionDataSource.mapPlaybackState(playbackState);
                // A mapped state of 3 is not forwarded; state 0 also clears isPlaying before
                // forwarding.
                if (state != 3) {
                    if (state == 0) {
                        mediaSessionDataSource.isPlaying = false;
                    }
                    mediaSessionDataSource.repository.onPlaybackStateChanged(state);
                }
            }
            return;
        }
        HomeModeLog.logInfo("SessionDataSource", "isExceptionalCase : " + mediaSessionDataSource.controller.getPackageName());
    }

    @Override
    public final void onQueueChanged(List list) {
        HomeModeLog.logDebug("SessionDataSource", "onQueueChanged");
        // A null queue is ignored; only an empty queue counts as stopped and sends state 0.
        if (list != null && list.isEmpty()) {
            MediaSessionDataSource mediaSessionDataSource = this.owner;
            mediaSessionDataSource.isPlaying = false;
            MusicRepository repository = mediaSessionDataSource.repository;
            if (repository != null) {
                repository.onPlaybackStateChanged(0);
            }
        }
    }

    @Override
    public final void onSessionEvent(String str, Bundle bundle) {
        HomeModeLog.logDebug("SessionDataSource", "onSessionEvent");
        // A null bundle is ignored before the event name is compared.
        if (bundle == null) {
            return;
        }
        if (str.equals("com.samsung.android.servicebox.mediasession.action.RESULT_LYRIC")) {
            MediaSessionDataSource mediaSessionDataSource = this.owner;
            // Missing extras become empty strings, so the stored LyricsData never holds null
            // fields from here.
            mediaSessionDataSource.lyricRequest = new LyricsData(bundle.getString("com.samsung.android.servicebox.mediasession.extra.MEDIA_ID", ""), bundle.getString("com.samsung.android.servicebox.mediasession.extra.LYRIC", ""));
            MusicRepository musicRepository = mediaSessionDataSource.repository;
            if (musicRepository != null) {
                LyricsData lyricsData = mediaSessionDataSource.lyricRequest;
                musicRepository.notifyMusicRepositoryChanged("Lyrics", musicRepository.getLyricsData(), lyricsData);
                musicRepository.setLyricsData(lyricsData);
            }
        }
    }
}
