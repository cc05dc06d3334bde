/*
 * Keeps one process-wide handle on the followed media session and drives it for the app. It sends
 * transport keys, launches the app that owns the session, lists installed music players, and turns
 * session metadata into MusicInfo for registered MusicCallback listeners. Listening is tied to the
 * listener map: adding a listener starts tracking active sessions and pushes the current state to
 * every listener, and removing the last one stops tracking and drops the controller.
 * updateController swaps the followed controller and its callback when the session changes, and
 * metadataReady reports whether metadata has been delivered for the current session.
 */
package com.samsung.android.homemode.manager;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.samsung.android.homemode.R;
import com.samsung.android.homemode.entity.AppInfo;
import com.samsung.android.homemode.entity.MusicInfo;
import com.samsung.android.homemode.util.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SessionManagerHelper {

    private static final String TAG = "SessionManagerHelper";
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile SessionManagerHelper instance;
    /**
     * Controller of the session being followed, or null when there is none; transport keys and
     * launch requests are dropped while it is null.
     */
    MediaController mediaController;
    /**
     * Package names of installed music players, rebuilt from scratch by each queryMusicApps call.
     */
    List<String> musicPackages;
    /**
     * Listeners are keyed by their hashCode, and a non-empty map means session tracking is on.
     */
    final Map<Integer, MusicCallback> callbackListeners = new HashMap<>();
    boolean metadataReady = false;
    private Context appContext;
    private MediaController.Callback controllerCallback = null;
    private MediaSessionManager mediaSessionManager;
    /**
     * Built once per helper and reused, so the same object can later be removed from the session
     * manager.
     */
    private final MediaSessionManager.OnActiveSessionsChangedListener sessionsChangedListener = new SessionsChangedListener(this);

    private SessionManagerHelper(Context context) {
        // Only the application context is kept, so the singleton does not hold on to the caller's
        // activity.
        appContext = context.getApplicationContext();
        queryMusicApps();
    }

    public static SessionManagerHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (SessionManagerHelper.class) {
                // The second check under the lock means two threads racing past the first check
                // build only one instance; the context passed on any later call is ignored.
                if (instance == null) {
                    instance = new SessionManagerHelper(context);
                }
            }
        }
        return instance;
    }

    private void sendMediaKey(int keyCode) {
        // A full press is a down event followed by an up event with the same key code, both
        // stamped with the current uptime.
        sendMediaButtonEvent(new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, keyCode, 0));
        sendMediaButtonEvent(new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, keyCode, 0));
    }

    private void sendMediaButtonEvent(KeyEvent keyEvent) {
        AppLog.debug(TAG, "sendMediaButtonEvent: " + keyEvent);
        if (keyEvent == null) {
            AppLog.error(TAG, "sendMediaButtonEvent: KeyEvent is null");
            return;
        }
        if (mediaController != null) {
            mediaController.dispatchMediaButtonEvent(keyEvent);
        }
    }

    public void play() {
        AppLog.debug(TAG, "play");
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY);
    }

    public void pause() {
        AppLog.debug(TAG, "pause");
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_PAUSE);
    }

    public void playNextFile() {
        AppLog.debug(TAG, "playNextFile");
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
    }

    public void playPrevFile() {
        AppLog.debug(TAG, "playPrevFile");
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }

    public void runMusicApp() {
        AppLog.debug(TAG, "runMusicApp");
        if (mediaController != null) {
            try {
                PackageManager packageManager = appContext.getPackageManager();
                // Launches whatever app owns the followed session, which need not be one of the
                // packages in musicPackages.
                Intent intent = packageManager.getLaunchIntentForPackage(mediaController.getPackageName());
                // The session's package may have no launchable activity
                if (intent != null) {
                    // NEW_TASK is needed because the activity is started from the application
                    // context rather than from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(intent);
                }
            } catch (ActivityNotFoundException ex) {
                AppLog.error(TAG, ex.toString());
            }
        }
    }

    public List<AppInfo> queryMusicApps() {
        PackageManager packageManager = appContext.getPackageManager();
        // The selector intent matches the main activities of apps in the music category.
        Intent musicIntent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MUSIC);
        List<ResolveInfo> musicApps = packageManager.queryIntentActivities(musicIntent, PackageManager.GET_RESOLVED_FILTER);
        // The cached package list is replaced rather than appended to, so players that have been
        // uninstalled drop out.
        musicPackages = new ArrayList<>();
        List<AppInfo> appInfos = new ArrayList<>();
        if (musicApps != null) {
            for (ResolveInfo pkgAppsInfo : musicApps) {
                Drawable drawable = pkgAppsInfo.loadIcon(packageManager);
                String pkgName = pkgAppsInfo.activityInfo.packageName;
                String pkgLabel = pkgAppsInfo.loadLabel(packageManager).toString();
                AppLog.debug(TAG, "added " + pkgLabel);
                appInfos.add(new AppInfo(pkgName, pkgLabel, drawable));
                musicPackages.add(pkgName);
            }
        }
        return appInfos;
    }

    /**
     * Returns null when there is no controller or the session has not published metadata yet.
     */
    private MusicInfo buildMusicInfo(MediaController controller) {
        if (controller != null) {
            android.media.MediaMetadata metadata = controller.getMetadata();
            if (metadata != null) {
                String mediaId = metadata.getString(android.media.MediaMetadata.METADATA_KEY_MEDIA_ID);
                String title = metadata.getString(android.media.MediaMetadata.METADATA_KEY_TITLE);
                String artist = metadata.getString(android.media.MediaMetadata.METADATA_KEY_ARTIST);
                String artworkUri = metadata.getString(android.media.MediaMetadata.METADATA_KEY_ALBUM_ART_URI);
                Bitmap artwork = metadata.getBitmap(android.media.MediaMetadata.METADATA_KEY_ALBUM_ART);
                // The app label is looked up from the followed controller, not from the controller
                // passed in.
                return new MusicInfo(mediaId, title, artist, getAppLabel(), artworkUri, artwork);
            }
        }
        return null;
    }

    final String getAppLabel() {
        String appLabel;
        try {
            PackageManager packageManager = appContext.getPackageManager();
            // Reads the label of the package that owns the followed session, so a controller must
            // be set before this is called.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(mediaController.getPackageName(), PackageManager.GET_META_DATA);
            appLabel = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException pex) {
            AppLog.error(TAG, "NameNotFoundException");
            // An unknown package falls back to a string resource instead of failing.
            appLabel = appContext.getResources().getString(R.string.colon);
        }
        return appLabel;
    }

    private MusicInfo buildMusicInfoFromMetadata(android.media.MediaMetadata metadata) {
        AppLog.debug(TAG, "getMusicInfo");
        String mediaId = metadata.getString(android.media.MediaMetadata.METADATA_KEY_MEDIA_ID);
        String title = metadata.getString(android.media.MediaMetadata.METADATA_KEY_TITLE);
        String artist = metadata.getString(android.media.MediaMetadata.METADATA_KEY_ARTIST);
        String artworkUri = metadata.getString(android.media.MediaMetadata.METADATA_KEY_ALBUM_ART_URI);
        Bitmap artwork = metadata.getBitmap(android.media.MediaMetadata.METADATA_KEY_ALBUM_ART);
        return new MusicInfo(mediaId, title, artist, getAppLabel(), artworkUri, artwork);
    }

    /**
     * Moves tracking to a new controller. Null clears it, the same session is ignored, and any
     * other controller replaces the old callback with a fresh one.
     */
    private void updateController(MediaController controller) {
        AppLog.debug(TAG, "updateController : " + controller);
        if (controller == null) {
            if (controllerCallback != null) {
                if (mediaController != null) {
                    mediaController.unregisterCallback(controllerCallback);
                    controllerCallback = null;
                    // The deactivated broadcast goes out only when a controller with a registered
                    // callback was actually being followed.
                    LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("com.samsung.android.homemode.action.MUSIC_BOARD_MEDIA_SESSION_DEACTIVATED"));
                }
            }
            mediaController = null;
            metadataReady = false;
            return;
        } else if (mediaController != null && controller.getSessionToken().equals(mediaController.getSessionToken())) {
            return;
        }
        // The old callback is unregistered before the swap so the previous session stops reporting
        // into this helper.
        if (mediaController != null) {
            if (controllerCallback != null) {
                mediaController.unregisterCallback(controllerCallback);
                controllerCallback = null;
            }
        }
        controllerCallback = new MediaControllerCallback(this);
        mediaController = controller;
        mediaController.registerCallback(controllerCallback);

        AppLog.debug(TAG, "registerCallback : " + controller);
        // Current state is pushed only when at least one listener is registered.
        if (callbackListeners.size() > 0) {
            android.media.MediaMetadata metadata = mediaController.getMetadata();
            // Each listener gets the playback state, and gets music info only when metadata
            // exists.
            callbackListeners.values().forEach(l -> {
                l.onPlaybackStateChanged(mediaController.getPlaybackState());
                if (metadata != null) {
                    l.onMusicInfoChanged(buildMusicInfoFromMetadata(metadata));
                }
            });
            if (metadata != null) {
                // The lyric request and the ready flag both need the media id from metadata, so
                // both wait until metadata is present.
                requestLyric(mediaController.getPackageName(), metadata.getString(android.media.MediaMetadata.METADATA_KEY_MEDIA_ID));
                metadataReady = true;
            }
        }
    }

    /**
     * Builds one debug line: the list size, then the package, playback state and metadata
     * description of each controller; a null list logs an empty summary.
     */
    private void logControllers(List<MediaController> controllers) {
        StringBuilder logBuilder = new StringBuilder();
        if (controllers != null) {
            logBuilder.append("Size: ").append(controllers.size());
            for (MediaController controller : controllers) {
                if (controller != null) {
                    logBuilder.append(" Package: ").append(controller.getPackageName())
                            .append(" State: ").append(controller.getPlaybackState())
                            .append(" Metadata: ");
                    MediaMetadata metadata = controller.getMetadata();
                    logBuilder.append(metadata == null ? null : metadata.getDescription());
                } else {
                    logBuilder.append("null controller in list.");
                }
            }
        }
        AppLog.debug(TAG, "controllers: " + logBuilder.toString());
    }

    /**
     * Without listener access the component stays null, and the session manager may then refuse
     * with a SecurityException, which is only logged.
     */
    private void startListening() {
        mediaSessionManager = (MediaSessionManager) appContext.getSystemService(Context.MEDIA_SESSION_SERVICE);
        if (mediaSessionManager != null) {
            ComponentName component = null;
            if (SessionManagerHelper$MusicNotificationListener.isNotificationAccessGranted(appContext)) {
                AppLog.debug(TAG, "Notification read permission granted");
                component = new ComponentName(appContext, SessionManagerHelper$MusicNotificationListener.class);
            }
            AppLog.debug(TAG, "addOnActiveSessionsChangedListener");
            try {
                mediaSessionManager.addOnActiveSessionsChangedListener(sessionsChangedListener, component);
                List<MediaController> controllers = mediaSessionManager.getActiveSessions(component);
                // Feeds the sessions that are active right now through the same listener, so
                // current state arrives without waiting for the first change.
                sessionsChangedListener.onActiveSessionsChanged(controllers);
            } catch (SecurityException ex) {
                AppLog.error(TAG, "SecurityException");
            }
        }
    }

    public boolean isMetadataReady() {
        return metadataReady;
    }

    /**
     * Runs a fresh package query on each call, which also refreshes musicPackages.
     */
    public boolean hasMusicApps() {
        List<AppInfo> apps = queryMusicApps();
        return !(apps.size() == 0);
    }

    private void stopListening() {
        AppLog.debug(TAG, "stopListening");
        if (mediaSessionManager != null) {
            mediaSessionManager.removeOnActiveSessionsChangedListener(sessionsChangedListener);
            mediaSessionManager = null;
        }
        // Only the controller callback is unregistered here; unlike updateController(null), no
        // deactivated broadcast is sent.
        if (mediaController != null) {
            mediaController.unregisterCallback(controllerCallback);
            mediaController = null;
        }
        metadataReady = false;
    }

    public void setNotificationServiceEnabled(Context context, boolean enabled) {
        AppLog.info(TAG, "setNotificationServiceEnabled : " + enabled);

        PackageManager packageManager = context.getPackageManager();
        int state = enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        // Names the nested notification listener class by string, so this must match its declared
        // package and class name.
        ComponentName componentName = new ComponentName("com.samsung.android.homemode",
                "com.samsung.android.homemode.manager.SessionManagerHelper$MusicNotificationListener");
        // DONT_KILL_APP changes the component state without stopping this process.
        packageManager.setComponentEnabledSetting(componentName, state, PackageManager.DONT_KILL_APP);
    }

    public void addCallbackListener(MusicCallback listener) {
        if (listener != null) {
            AppLog.debug(TAG, "addCallbackListener");
            // Because of the hashCode key, a listener whose hash equals a stored key is ignored.
            if (!callbackListeners.containsKey(listener.hashCode())) {
                callbackListeners.put(listener.hashCode(), listener);
                if (callbackListeners.size() > 0) {
                    AppLog.debug(TAG, "addCallbackListener start");
                    // Tracking is started again for each newly added listener. The current state
                    // is then pushed to all listeners, not only the new one.
                    startListening();
                    if (mediaController != null) {
                        MusicInfo musicInfo = buildMusicInfo(mediaController);
                        // A lyric request needs a media id, so it is made only when metadata gave
                        // a MusicInfo.
                        if (musicInfo != null) {
                            requestLyric(mediaController.getPackageName(), musicInfo.getMediaId());
                        }
                        callbackListeners.values().forEach(l -> {
                            l.onPlaybackStateChanged(mediaController.getPlaybackState());
                            // musicInfo may be null here when the session has no metadata yet.
                            l.onMusicInfoChanged(musicInfo);
                        });
                    }
                }
            }
        }
    }

    public void removeCallbackListener(MusicCallback listener) {
        if (listener != null) {
            AppLog.debug(TAG, "removeCallbackListener");
            if (callbackListeners.containsKey(listener.hashCode())) {
                callbackListeners.remove(listener.hashCode());
                // Dropping the last listener stops tracking and clears the controller.
                if (callbackListeners.size() == 0) {
                    AppLog.debug(TAG, "removeMetadataListener stop");
                    stopListening();
                }
            }
        }
    }

    private void requestLyric(String packageName, String mediaId) {
        // A lyric request goes only to one specific player package and needs a non-empty media id
        // and transport controls; it is sent as a custom action on the followed session.
        if ("com.sec.android.app.music".equals(packageName) && !TextUtils.isEmpty(mediaId)
            && mediaController != null && mediaController.getTransportControls() != null) {

            Bundle extras = new Bundle();
            extras.putString("com.samsung.android.servicebox.mediasession.extra.MEDIA_ID", mediaId);
            mediaController.getTransportControls().sendCustomAction("com.samsung.android.servicebox.mediasession.action.REQUEST_LYRIC", extras);
        }
    }
}
