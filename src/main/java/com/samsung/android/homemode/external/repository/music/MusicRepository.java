/*
 * Single shared store for the current media session's track, lyrics, playback state, custom
 * actions and progress, which it broadcasts to listeners as property changes. Adding the first
 * listener starts the session data source and hands it this repository; removing the last listener
 * stops it and detaches it. Playback and progress updates fire events before they are stored, and
 * each newly added listener gets the cached values replayed at once. Button and seek requests go
 * straight to the data source's current controller and do nothing when there is none.
 */
package com.samsung.android.homemode.external.repository.music;

import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.samsung.android.homemode.infra.manager.PackageEventManager;

import app.log.HomeModeLog;
import app.model.CategoryMusicAppData;
import app.model.CustomActionData;
import app.model.LyricsData;
import app.model.MusicMetadata;
import app.media2.MediaSessionDataSource;

import io.reactivex.disposables.Disposable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

public class MusicRepository extends PropertyChangeSupport {

    private static final String TAG = "MusicRepository";
    private LyricsData mLyricsData;
    private String mPackageName;
    private MusicMetadata mMusicInfo;
    private ArrayList<CustomActionData> mActionDataList;
    private int mPlaybackState;
    private MediaSessionDataSource mSessionDataSource;
    /**
     * Boxed, so it stays null until it is set, and a replay to a new listener then carries a null
     * value.
     */
    private Boolean mProgressValid;
    private long mProgress;

    /**
     * The string passed up becomes the source of events sent by firePropertyChange, while replayed
     * events name this repository as their source.
     */
    private MusicRepository() {
        super(TAG);
    }

    // Lazily initialized singleton holder
    private static class MusicRepositoryHolder {
        /**
         * Class loading runs this once, on the first getInstance call, with no explicit locking.
         */
        private static final MusicRepository instance = new MusicRepository();
    }

    public static MusicRepository getInstance() {
        return MusicRepositoryHolder.instance;
    }

    public void init(@NonNull Context context) {
        // Must run before the first listener is added and before any control call, because those
        // read this field without a null check.
        mSessionDataSource = new MediaSessionDataSource(context);
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Counting before and after the add detects the change from zero listeners to one. The
        // superclass ignores a null listener, so the count stays at zero and nothing starts.
        boolean isFirst = this.getPropertyChangeListeners().length == 0;
        super.addPropertyChangeListener(listener);

        if (isFirst && this.getPropertyChangeListeners().length > 0) {
            MediaSessionDataSource dataSource = mSessionDataSource;
            HomeModeLog.logInfo("SessionDataSource", "startListening");
            dataSource.reloadPackages();
            PackageEventManager.INSTANCE.addListener(dataSource.context, dataSource);
            dataSource.repository = this;
            // The string is the media session service name; a null result skips session tracking
            // entirely.
            dataSource.sessionManager = (MediaSessionManager) dataSource.context.getSystemService("media_session");
            if (dataSource.sessionManager != null) {
                HomeModeLog.logDebug("SessionDataSource", "addOnActiveSessionsChangedListener");
                try {
                    dataSource.sessionManager.addOnActiveSessionsChangedListener(dataSource.mediaCallback, null);
                    // Passing the current sessions in by hand fills the state now, instead of
                    // waiting for the next change.
                    dataSource.mediaCallback.onActiveSessionsChanged(dataSource.sessionManager.getActiveSessions(null));
                } catch (SecurityException e) {
                    // If the platform refuses access, only this log line records it, and the
                    // package listener registered above stays in place.
                    HomeModeLog.logError("SessionDataSource", "SecurityException");
                }
            }
        }

        // The replay runs for every listener added, not just the first. It calls the listener
        // directly, so equal-value suppression does not apply and no other listener hears these
        // events.
        if (mMusicInfo != null && listener != null) {
            listener.propertyChange(new PropertyChangeEvent(this, "Metadata", null, mMusicInfo));
            // Lyrics are replayed only when their media id matches the current track; for example,
            // a track with id A and lyrics cached for id B sends no lyrics event.
            if (mLyricsData != null && mMusicInfo.getMediaId() != null && mMusicInfo.getMediaId().equals(mLyricsData.getMediaId())) {
                listener.propertyChange(new PropertyChangeEvent(this, "Lyrics", null, mLyricsData));
            }
            listener.propertyChange(new PropertyChangeEvent(this, "PlaybackState", null, mPlaybackState));
            listener.propertyChange(new PropertyChangeEvent(this, "Icon", null, mActionDataList));
            listener.propertyChange(new PropertyChangeEvent(this, "ProgressValid", null, mProgressValid));
            listener.propertyChange(new PropertyChangeEvent(this, "Progress", null, mProgress));
        }
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        // Removing a listener that was never added leaves the count unchanged, so teardown runs
        // only when the very last real listener leaves.
        boolean shouldRelease = this.getPropertyChangeListeners().length > 0;
        super.removePropertyChangeListener(listener);

        if (shouldRelease && this.getPropertyChangeListeners().length == 0) {
            MediaSessionDataSource dataSource = mSessionDataSource;
            HomeModeLog.logInfo("SessionDataSource", "stopListening");
            PackageEventManager.INSTANCE.removeListener(dataSource.context, dataSource);
            // Each reference is nulled after it is released, so the next first listener starts the
            // source from scratch.
            Disposable disposable = dataSource.progressObserver;
            if (disposable != null) {
                disposable.dispose();
                dataSource.progressObserver = null;
            }
            MediaSessionManager sessionManager = dataSource.sessionManager;
            if (sessionManager != null) {
                sessionManager.removeOnActiveSessionsChangedListener(dataSource.mediaCallback);
                dataSource.sessionManager = null;
            }
            MediaController controller = dataSource.controller;
            if (controller != null) {
                if (dataSource.callback != null) {
                    controller.unregisterCallback(dataSource.callback);
                    dataSource.callback = null;
                }
                dataSource.controller = null;
            }
            dataSource.repository = null;
            // Forcing this to false makes isSessionActive report no session once the last listener
            // has left.
            dataSource.isPlaying = false;
        }
    }

    @VisibleForTesting
    public void notifyMusicRepositoryChanged(String field, Object oldValue, Object newValue) {
        HomeModeLog.logDebug(TAG, "notifyMusicRepositoryChanged");
        // firePropertyChange sends nothing when the old and new values are equal and non-null, so
        // a state of 3 followed by another 3 reaches no listener.
        this.firePropertyChange(field, oldValue, newValue);
    }

    public void release() {
        // After this, init must run again before any method that reads the data source. Only
        // track, lyrics and state are cleared; actions, progress, validity and package name keep
        // their values.
        mSessionDataSource = null;
        mMusicInfo = null;
        mPlaybackState = PlaybackState.STATE_NONE;
        mLyricsData = null;
    }

    public List<CategoryMusicAppData> getMusicAppList() {
        return mSessionDataSource.appInfos;
    }

    public boolean isSessionActive() {
        return mSessionDataSource.isPlaying;
    }

    public boolean hasSupportApp() {
        return !getMusicAppList().isEmpty();
    }

    /**
     * Codes 0 to 3 map to play, pause, previous and next on the current controller, and 4 and 5
     * call the source's custom action with argument 0 or 1. Any other code is only logged.
     */
    public void requestButtonEvent(int keyEvent) {
        HomeModeLog.logDebug(TAG, "requestButtonEvent: " + keyEvent);
        switch(keyEvent) {
            case 0: {
                MediaSessionDataSource dataSource = mSessionDataSource;
                HomeModeLog.logInfo("SessionDataSource", "play");
                MediaController controller = dataSource.controller;
                // With no active controller, the request is dropped and only the log line remains.
                if (controller != null) {
                    controller.getTransportControls().play();
                }
                break;
            }
            case 1: {
                MediaSessionDataSource dataSource = mSessionDataSource;
                HomeModeLog.logInfo("SessionDataSource", "pause");
                MediaController controller = dataSource.controller;
                if (controller != null) {
                    controller.getTransportControls().pause();
                }
                break;
            }
            case 2: {
                MediaSessionDataSource dataSource = mSessionDataSource;
                HomeModeLog.logInfo("SessionDataSource", "playPrevFile");
                MediaController controller = dataSource.controller;
                if (controller != null) {
                    controller.getTransportControls().skipToPrevious();
                }
                break;
            }
            case 3: {
                MediaSessionDataSource dataSource = mSessionDataSource;
                HomeModeLog.logInfo("SessionDataSource", "playNextFile");
                MediaController controller = dataSource.controller;
                if (controller != null) {
                    controller.getTransportControls().skipToNext();
                }
                break;
            }
            case 4:
                mSessionDataSource.sendCustomAction2(0);
                break;
            case 5:
                mSessionDataSource.sendCustomAction2(1);
                break;
        }
    }

    public void setProgress(long position) {
        MediaSessionDataSource dataSource = mSessionDataSource;
        HomeModeLog.logInfo("SessionDataSource", "setProgress : " + position);
        MediaController controller = dataSource.controller;
        if (controller != null) {
            // The position is passed through as given; no range check happens here.
            controller.getTransportControls().seekTo(position);
        }
    }

    /**
     * The playback state reported by the session, 0 (none), 1 (playing) or 2 (paused), stored after
     * listeners hear the old and the new value.
     */
    public void onPlaybackStateChanged(int state) {
        notifyMusicRepositoryChanged("PlaybackState", mPlaybackState, state);
        // Until this line runs, getPlaybackState called inside a listener still returns the old
        // state.
        mPlaybackState = state;
    }

    /**
     * The playback position in milliseconds, polled from the session while it is followed, stored
     * after listeners hear the old and the new value.
     */
    public void onProgressChanged(long position) {
        notifyMusicRepositoryChanged("Progress", mProgress, position);
        mProgress = position;
    }

    /**
     * Unlike the playback and progress methods, this and the setters below store values silently.
     * Current listeners are not told, and metadata, lyrics, actions and validity reach listeners
     * only through the replay when they are added.
     */
    public void setMetadata(MusicMetadata metadata) {
        mMusicInfo = metadata;
    }

    public void setLyricsData(LyricsData lyricsData) {
        mLyricsData = lyricsData;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public ArrayList<CustomActionData> getActionDataList() {
        return mActionDataList;
    }

    public void setActionDataList(ArrayList<CustomActionData> actionDataList) {
        mActionDataList = actionDataList;
    }

    public Boolean getProgressValid() {
        return mProgressValid;
    }

    public void setProgressValid(Boolean progressValid) {
        mProgressValid = progressValid;
    }

    public LyricsData getLyricsData() {
        return mLyricsData;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public MusicMetadata getMetadata() {
        return mMusicInfo;
    }

    /**
     * Returns the last stored state, which is the none state after release.
     */
    public int getPlaybackState() {
        return mPlaybackState;
    }
}
