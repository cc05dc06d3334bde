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

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder of the current media session state, published as property changes. init must
 * run before any listener is added or any control call. It must run again after release(), because
 * mSessionDataSource is used without a null check.
 */
public class MusicRepository extends PropertyChangeSupport {

    private static final String TAG = "MusicRepository";
    private LyricsData mLyricsData;
    private String mPackageName;
    private MusicMetadata mMusicInfo;
    private ArrayList<CustomActionData> mActionDataList;
    private int mPlaybackState;
    private MediaSessionDataSource mSessionDataSource;
    private Boolean mProgressValid;
    private long mProgress;

    private MusicRepository() {
        // Events fired through firePropertyChange carry the TAG string as their source. The
        // replays in addPropertyChangeListener use this instead.
        super(TAG);
    }

    // Lazily initialized singleton holder
    private static class MusicRepositoryHolder {
        private static final MusicRepository instance = new MusicRepository();
    }

    /**
     * Class initialization guarantees that concurrent first calls still create exactly one
     * instance.
     */
    public static MusicRepository getInstance() {
        return MusicRepositoryHolder.instance;
    }

    public void init(@NonNull Context context) {
        mSessionDataSource = new MediaSessionDataSource(context);
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // The count is taken before adding, so the session source starts only on the change from
        // zero listeners to one or more. The re-check after adding skips startup when a null
        // listener was ignored.
        boolean isFirst = this.getPropertyChangeListeners().length == 0;
        super.addPropertyChangeListener(listener);

        if (isFirst && this.getPropertyChangeListeners().length > 0) {
            MediaSessionDataSource dataSource = mSessionDataSource;
            HomeModeLog.logInfo("SessionDataSource", "startListening");
            dataSource.prepare();
            PackageEventManager.registerListener(dataSource.context, dataSource);
            dataSource.callback = data -> {
                switch (data.command) {
                    case MetaDataCommand.META_DATA_CHANGED:
                        mMusicInfo = (MusicMetadata) data.param;
                        notifyMusicRepositoryChanged("Metadata", null, data.param);
                        break;
                    case MetaDataCommand.CUSTOM_ACTION_CHANGED:
                        mActionDataList = (ArrayList<CustomActionData>) data.param;
                        notifyMusicRepositoryChanged("Icon", null, mActionDataList);
                        break;
                    case MetaDataCommand.APP_CHANGED:
                        mPackageName = (String) data.param;
                        notifyMusicRepositoryChanged("PackageName", null, data.param);
                        break;
                    case MetaDataCommand.PLAYBACK_STATE_CHANGED: {
                        PlaybackState playbackState = ((PlaybackState) data.param);
                        // A null playback state is stored as STATE_NONE.
                        mPlaybackState = playbackState != null ? playbackState.getState() : PlaybackState.STATE_NONE;
                        notifyMusicRepositoryChanged("PlaybackState", null, mPlaybackState);
                        break;
                    }
                    case MetaDataCommand.LYRICS_CHANGED:
                        mLyricsData = ((LyricsData) data.param);
                        notifyMusicRepositoryChanged("Lyrics", null, data.param);
                        break;
                    case MetaDataCommand.PROGRESS_VALID_CHANGED:
                        // param must be a non-null Boolean, or unboxing throws. Old and new values
                        // always differ, so the event always fires. For example, old false and new
                        // true is never suppressed as unchanged.
                        mProgressValid = (boolean) data.param;
                        notifyMusicRepositoryChanged("ProgressValid", !mProgressValid, mProgressValid);
                        break;
                    case MetaDataCommand.PROGRESS_CHANGED:
                        // param must be a non-null Long, or unboxing throws.
                        mProgress = (long) data.param;
                        notifyMusicRepositoryChanged("Progress", null, mProgress);
                        break;
                }
            };
            dataSource.mediaSessionManager = (MediaSessionManager) dataSource.context.getSystemService("media_session");
            if (dataSource.mediaSessionManager != null) {
                HomeModeLog.logDebug("SessionDataSource", "addOnActiveSessionsChangedListener");
                try {
                    dataSource.mediaSessionManager.addOnActiveSessionsChangedListener(dataSource.sessionsChangedListener, null);
                    // Feeds the sessions that are already active, so music already playing is
                    // picked up without waiting for a change. Without notification-listener access
                    // this call throws SecurityException, and no sessions are seeded.
                    dataSource.sessionsChangedListener.onActiveSessionsChanged(dataSource.mediaSessionManager.getActiveSessions(null));
                } catch (SecurityException e) {
                    HomeModeLog.logError("SessionDataSource", "SecurityException");
                }
            }
        }

        // Replays the cached state to the new listener only, and on every add. Nothing is replayed
        // until metadata has arrived.
        if (mMusicInfo != null) {
            listener.propertyChange(new PropertyChangeEvent(this, "Metadata", null, mMusicInfo));
            // Lyrics are replayed only when they belong to the current track's mediaId.
            if (mLyricsData != null && mMusicInfo.mediaId != null && mMusicInfo.mediaId.equals(mLyricsData.mediaId)) {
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
        // Teardown runs only on the change from one or more listeners to zero.
        boolean shouldRelease = this.getPropertyChangeListeners().length > 0;
        super.removePropertyChangeListener(listener);

        if (shouldRelease && this.getPropertyChangeListeners().length == 0) {
            MediaSessionDataSource dataSource = mSessionDataSource;
            HomeModeLog.logInfo("SessionDataSource", "stopListening");
            PackageEventManager.unregisterListener(dataSource.context, dataSource);
            io.reactivex.disposables.b_2 disposable = dataSource.disposable;
            if (disposable != null) {
                disposable.dispose();
                dataSource.disposable = null;
            }
            MediaSessionManager sessionManager = dataSource.mediaSessionManager;
            if (sessionManager != null) {
                sessionManager.removeOnActiveSessionsChangedListener(dataSource.sessionsChangedListener);
                dataSource.mediaSessionManager = null;
            }
            MediaController controller = dataSource.mediaController;
            if (controller != null) {
                controller.unregisterCallback(dataSource.controllerCallback);
                dataSource.mediaController = null;
            }
            dataSource.callback = null;
            dataSource.currentSession = null;
            dataSource.sessionActive = false;
        }
    }

    @VisibleForTesting
    public void notifyMusicRepositoryChanged(String field, Object oldValue, Object newValue) {
        HomeModeLog.logDebug(TAG, "notifyMusicRepositoryChanged");
        this.firePropertyChange(field, oldValue, newValue);
    }

    /**
     * Clears the cached track state and drops the data source but does not stop listening. The
     * package name, actions and progress keep their values.
     */
    public void release() {
        mSessionDataSource = null;
        mMusicInfo = null;
        mPlaybackState = PlaybackState.STATE_NONE;
        mLyricsData = null;
    }

    public List<CategoryMusicAppData> getMusicAppList() {
        return mSessionDataSource.musicAppList;
    }

    public boolean isSessionActive() {
        return mSessionDataSource.sessionActive;
    }

    public boolean hasSupportApp() {
        return !getMusicAppList().isEmpty();
    }

    /**
     * 0 plays, 1 pauses, 2 skips back and 3 skips forward. 4 and 5 send custom actions 0 and 1.
     * Other values are ignored, and with no controller the transport codes do nothing.
     */
    public void requestButtonEvent(int keyEvent) {
        HomeModeLog.logDebug(TAG, "requestButtonEvent: " + keyEvent);
        switch(keyEvent) {
            case 0: {
                MediaSessionDataSource dataSource = mSessionDataSource;
                HomeModeLog.logInfo("SessionDataSource", "play");
                MediaController controller = dataSource.mediaController;
                if (controller != null) {
                    controller.getTransportControls().play();
                }
                break;
            }
            case 1: {
                MediaSessionDataSource dataSource = mSessionDataSource;
                HomeModeLog.logInfo("SessionDataSource", "pause");
                MediaController controller = dataSource.mediaController;
                if (controller != null) {
                    controller.getTransportControls().pause();
                }
                break;
            }
            case 2: {
                MediaSessionDataSource dataSource = mSessionDataSource;
                HomeModeLog.logInfo("SessionDataSource", "playPrevFile");
                MediaController controller = dataSource.mediaController;
                if (controller != null) {
                    controller.getTransportControls().skipToPrevious();
                }
                break;
            }
            case 3: {
                MediaSessionDataSource dataSource = mSessionDataSource;
                HomeModeLog.logInfo("SessionDataSource", "playNextFile");
                MediaController controller = dataSource.mediaController;
                if (controller != null) {
                    controller.getTransportControls().skipToNext();
                }
                break;
            }
            case 4:
                mSessionDataSource.sendCustomAction(0);
                break;
            case 5:
                mSessionDataSource.sendCustomAction(1);
                break;
        }
    }

    /**
     * Position is in milliseconds. The call does nothing while no controller is attached.
     */
    public void setProgress(long position) {
        MediaSessionDataSource dataSource = mSessionDataSource;
        HomeModeLog.logInfo("SessionDataSource", "setProgress : " + position);
        MediaController controller = dataSource.mediaController;
        if (controller != null) {
            controller.getTransportControls().seekTo(position);
        }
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

    public int getPlaybackState() {
        return mPlaybackState;
    }
}
