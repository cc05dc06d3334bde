/*
 * Tracks the active media session and feeds a MusicRepository from it. updateController attaches a
 * MediaSessionCallback to a MediaController, starts a polling stream and pushes seek support,
 * playback status, custom actions and track metadata into the repository. Both the polling ticks
 * and the initial push go through updateCustomActions, which notifies the repository only when the
 * first two custom actions change. A separate list of apps answering the APP_MUSIC launcher
 * category is built by reloadPackages and updated by the three StatusListener callbacks, which
 * keep packageNames and appInfos paired. reloadPackages has to run before onInfo or onError,
 * because packageNames is lateinit.
 */
package app.media2

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import app.log.HomeModeLog
import app.model.CategoryMusicAppData
import app.model.CustomActionData
import app.model.LyricsData
import app.model.MusicMetadata
import app.resources.Strings
import app.system.HomeModePackages
import com.samsung.android.homemode.external.repository.music.MusicRepository
import com.samsung.android.homemode.infra.manager.StatusListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.observers.LambdaObserver
import java.util.concurrent.TimeUnit

/**
 * Implements StatusListener: onInfo removes a package from the music-app lists, onDebug rebuilds
 * them and onError adds one.
 */
class MediaSessionDataSource(context: Context) :
    StatusListener {

    /**
     * Stores the application context rather than the one passed in, and every package-manager
     * lookup here goes through it.
     */
    @JvmField
    val context: Context = context.applicationContext
    /**
     * Callback registered on controller; updateController unregisters it before it replaces or
     * clears the controller, so at most one is attached.
     */
    @JvmField
    var callback: MediaSessionCallback? = null
    /**
     * Current session controller, set and cleared only by updateController; updateCustomActions,
     * requestLyric and sendCustomAction2 do nothing while it is null.
     */
    @JvmField
    var controller: MediaController? = null
    /**
     * Last seen list of up to two custom actions; each new list is compared with it by != to
     * decide whether the repository gets an Icon change.
     */
    @JvmField
    var customActions: ArrayList<CustomActionData> = ArrayList()
    @JvmField
    val mediaCallback: SessionsChangedListener =
        SessionsChangedListener(this)
    @JvmField
    var sessionManager: MediaSessionManager? = null
    /**
     * True only when a real song exists and mapPlaybackState gives a nonzero status; set back to
     * false when the controller is cleared.
     */
    @JvmField
    var isPlaying = false
    /**
     * Cached result of isSeekSupported for the current controller, also pushed to the repository
     * as ProgressValid.
     */
    @JvmField
    var seekSupported = false
    /**
     * Receives metadata, playback, progress and icon changes; every push is skipped while it is
     * null.
     */
    @JvmField
    var repository: MusicRepository? = null
    /**
     * Handle to the polling stream; disposed and nulled whenever the controller is cleared or
     * replaced, so only one poller runs.
     */
    @JvmField
    var progressObserver: LambdaObserver<Long>? = null
    /**
     * Reset to null at the start of every requestLyric call, including calls that send nothing.
     */
    @JvmField
    var lyricRequest: LyricsData? = null

    /**
     * Music apps found by reloadPackages or appended by onError, kept in step with packageNames.
     */
    @JvmField
    var appInfos = ArrayList<CategoryMusicAppData>()
    /**
     * Package names of the entries in appInfos; because it is lateinit, onInfo and onError throw
     * if they run before reloadPackages assigns it.
     */
    lateinit var packageNames: ArrayList<String>
    @JvmField
    val helper: HomeModePackages = HomeModePackages

    /**
     * Builds a MusicMetadata from the controller's current metadata, or returns null when the
     * session has none; updateController treats null as no song.
     */
    fun createTrackInfo(mediaController: MediaController): MusicMetadata? {
        val metadata = mediaController.metadata
        if (metadata != null) {
            // MediaMetadata.getLong returns 0 for a missing key, so a session without a duration
            // gives 0 here.
            var duration = metadata.getLong(MediaMetadata.METADATA_KEY_DURATION)
            // Each string field is null when the session omits that key and is passed on
            // unchanged.
            val mediaId = metadata.getString(MediaMetadata.METADATA_KEY_MEDIA_ID)
            val title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE)
            val artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST)
            val artworkUri = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM_ART_URI)
            val packageName = mediaController.packageName
            val bitmap = metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART)
            val packageManager = context.applicationContext.packageManager
            // The label lookup can fail for a package that is no longer installed; the catch logs
            // it and uses a string resource so the track is still built.
            val appName = try {
                packageManager.getApplicationLabel(
                    packageManager.getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(128L))
                ).toString()
            } catch (e: PackageManager.NameNotFoundException) {
                HomeModeLog.logErrorWithThrowable("PackageManagerWrapper", "NameNotFoundException", e)
                context.resources.getString(Strings.colon)
            }
            return MusicMetadata(
                mediaId,
                title,
                artist,
                appName,
                artworkUri,
                packageName,
                bitmap,
                duration
            )
        }
        return null
    }

    /**
     * Removes the package from packageNames and its first matching entry from appInfos; the return
     * right after remove ends the loop, so the list is not iterated further after it changes.
     * Unknown packages are ignored.
     */
    override fun onInfo(packageName: String) {
        HomeModeLog.logDebug("SessionDataSource", "onPackageRemoved")
        if (this.packageNames.contains(packageName)) {
            this.packageNames.remove(packageName)

            for (categoryMusicAppData in this.appInfos) {
                if (categoryMusicAppData.packageName == packageName) {
                    this.appInfos.remove(categoryMusicAppData)
                    return
                }
            }
        }
    }

    /**
     * Tests the ACTION_SEEK_TO bit in the state's action mask, so a mask without that bit gives 0
     * after the and, and therefore false. A null state returns false after logging the
     * controller's package, which needs controller to be set.
     */
    fun isSeekSupported(mediaState: PlaybackState?): Boolean {
        if (mediaState != null) {
            var actions = mediaState.actions
            return (actions and PlaybackState.ACTION_SEEK_TO) != 0L
        } else {
            HomeModeLog.logInfo("SessionDataSource", "${this.controller!!.packageName} do not support ACTION_SEEK_TO")
            return false;
        }
    }
    
    // Keeps at most the first two custom actions of the session.
    fun updateCustomActions(mediaState: PlaybackState) {
        // Without a controller there is no package to tag the change with, so nothing is updated.
        val mediaController = this.controller ?: return

        var actionData = ArrayList<CustomActionData>()

        // Indices 0 and 1 are kept and the break at index 2 ends the loop; for example, a session
        // with four actions yields a two-item list.
        for ((i, customAction) in mediaState.customActions.withIndex()) {
            if (i > 1) {
                break
            }
            var className = CustomActionData(customAction.icon, customAction.name)
            actionData.add(className)

        }
        // Only a changed list reaches the repository, so the polling ticks send an Icon event only
        // when the actions differ from the last stored list.
        if (this.customActions != actionData) {
            HomeModeLog.logInfo("SessionDataSource", "handleIconChange")
            this.customActions = actionData
            var repository = this.repository
            if (repository != null) {
                var packageName = mediaController.packageName
                var musicRepository = repository
                // Tags the change with the controller's package before notifying.
                musicRepository.setPackageName(packageName)
                // The notify call runs before setActionDataList, so getActionDataList still
                // returns the old list as the previous value.
                musicRepository.notifyMusicRepositoryChanged(
                    "Icon",
                    musicRepository.getActionDataList(),
                    actionData
                )
                musicRepository.setActionDataList(actionData)

            }
        }
    }

        /**
         * Throws away the current music-app lists and rebuilds both from the package manager.
         */
        override fun onDebug(packageName: String) {
            HomeModeLog.logDebug("SessionDataSource", "onPackageReplaced")
            reloadPackages()
        }

        /**
         * Asks the session for the track's lyrics through a custom action that carries the media
         * id. Only one fixed package is handled, and the request is skipped when the id is empty
         * or no controller is attached.
         */
        fun requestLyric(packageName: String?, mediaId: String?) {
            this.lyricRequest = null
            if ("com.sec.android.app.music" != packageName) {
                return
            }
            var mediaController = this.controller
            if (!TextUtils.isEmpty(mediaId) && mediaController != null
            ) {
                // The media id goes into the extras bundle under the extra key paired with this
                // action string.
                var bundle = Bundle()
                bundle.putString(
                    "com.samsung.android.servicebox.mediasession.extra.MEDIA_ID",
                    mediaId
                )

                mediaController.transportControls.sendCustomAction(
                    "com.samsung.android.servicebox.mediasession.action.REQUEST_LYRIC",
                    bundle
                )

            }
        }

        /**
         * Sends the custom action at the given index from the live playback state, not from the
         * cached customActions list. A negative or out-of-range index, or a missing state, does
         * nothing; for example, index 1 with three actions sends the second action with its own
         * extras.
         */
        fun sendCustomAction2(index: Int) {
            val mediaController = this.controller
            if (mediaController != null &&
                mediaController.playbackState != null &&
                index >= 0
            ) {
                var customActions = mediaController.playbackState!!.customActions
                if (customActions.size > index) {
                    var actionId = customActions[index].action
                    var extra = customActions[index].extras
                    HomeModeLog.logInfo("SessionDataSource","sendCustomAction :$actionId")
                    mediaController.transportControls.sendCustomAction(actionId, extra);
                }
            }
        }

        /**
         * Resolves the package's MAIN activity in the APP_MUSIC category. If one is found and the
         * package is not listed yet, it is appended to both lists; a package with no such activity
         * returns early.
         */
        override fun onError(packageName: String) {
            HomeModeLog.logDebug("SessionDataSource", "onPackageAdded")
            val packageManager = this.context.applicationContext.packageManager
            val baseIntent = Intent("android.intent.action.MAIN")
                .setPackage(packageName)
                .addCategory(
                    "android.intent.category.APP_MUSIC"
                )
            val info = packageManager.resolveActivity(baseIntent, PackageManager.ResolveInfoFlags.of(64L))
                ?: return
            val appPackageName = info.activityInfo.packageName
            val name = info.loadLabel(packageManager).toString()
            val drawable = info.loadIcon(packageManager)
            val categoryMusicAppData =
                CategoryMusicAppData(appPackageName, name, drawable)
            // The check uses the incoming package name, so repeated add events for the same
            // package add nothing.
            if (!this.packageNames.contains(packageName)) {
                this.appInfos.add(categoryMusicAppData)
                this.packageNames.add(packageName)
            }
        }

        /**
         * Queries every activity matching a MAIN selector with the APP_MUSIC category and replaces
         * appInfos and packageNames with fresh lists, which discards earlier additions and
         * removals.
         */
        fun reloadPackages() {
            val packageManager = this.context.applicationContext.packageManager
            val queryIntentActivities = packageManager.queryIntentActivities(
                Intent.makeMainSelectorActivity("android.intent.action.MAIN", "android.intent.category.APP_MUSIC"),
                PackageManager.ResolveInfoFlags.of(64L)
            )
            val arrayList = ArrayList<CategoryMusicAppData>(queryIntentActivities.size)
            for (resolveInfo in queryIntentActivities) {
                val packageName = resolveInfo.activityInfo.packageName
                val label = resolveInfo.loadLabel(packageManager).toString()
                arrayList.add(CategoryMusicAppData(packageName, label, resolveInfo.loadIcon(packageManager)))
            }
            appInfos = arrayList

            this.packageNames = java.util.ArrayList()
            for (categoryMusicAppData in appInfos) {
                // Entries with a null packageName are left out of packageNames, so the two lists
                // can differ in length.
                categoryMusicAppData.packageName?.let { packageNames.add(it) }
            }
        }


        companion object {
            /**
             * Switches the source to a new controller or detaches it. Passing null unregisters the
             * callback, reports status 0 if a callback was registered, stops polling and clears
             * the controller. A controller with a different session token gets a new callback and
             * poller, then the repository receives seek support, status, custom actions and
             * metadata. Passing the same session again does nothing.
             */
            @JvmStatic
            fun updateController(mediaSessionDataSource: MediaSessionDataSource, mediaController: MediaController?) {

                HomeModeLog.logDebug("SessionDataSource", "updateController")

                if (mediaController == null) {
                    mediaSessionDataSource.isPlaying = false
                    if (mediaSessionDataSource.callback != null && mediaSessionDataSource.controller != null) {
                        mediaSessionDataSource.controller!!.unregisterCallback(mediaSessionDataSource.callback!!)
                        mediaSessionDataSource.callback = null
                        var currentRepository = mediaSessionDataSource.repository
                        if (currentRepository != null) {
                            currentRepository.onPlaybackStateChanged(0);
                        }
                    }
                    if (mediaSessionDataSource.progressObserver != null) {
                        mediaSessionDataSource.progressObserver!!.dispose()
                        mediaSessionDataSource.progressObserver = null
                    }
                    mediaSessionDataSource.controller = null;
                } else {
                    // Session tokens are compared rather than controller objects, so a new
                    // controller for the session already attached is ignored.
                    if ((mediaSessionDataSource.controller == null) || mediaController.sessionToken != mediaSessionDataSource.controller?.sessionToken) {

                        // The old callback is removed first so events from the previous session
                        // stop reaching this source.
                        if (mediaSessionDataSource.controller != null && mediaSessionDataSource.callback != null) {
                            mediaSessionDataSource.controller!!.unregisterCallback(mediaSessionDataSource.callback!!)
                            mediaSessionDataSource.callback = null
                        }
                        var sessionCallback = MediaSessionCallback(mediaSessionDataSource)
                        mediaSessionDataSource.callback = sessionCallback

                        // controller is set before polling starts and before the pushes below,
                        // which read it through this field.
                        mediaSessionDataSource.controller = mediaController;
                        mediaController.registerCallback(sessionCallback)

                        // Any previous poller is disposed first, so only one interval stream runs
                        // at a time.
                        if (mediaSessionDataSource.progressObserver != null) {
                            mediaSessionDataSource.progressObserver!!.dispose()
                            mediaSessionDataSource.progressObserver = null
                        }

                        // Polls the session every 500 ms and handles each tick on the main thread.
                        if (mediaSessionDataSource.progressObserver == null) {
                            mediaSessionDataSource.progressObserver = Observable.interval(500L, 500L, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext {
                                    // Each tick reads the state of the controller captured when
                                    // the stream was built.
                                    val playbackState = mediaController.playbackState
                                    if (playbackState != null) {
                                        // Custom-action changes are picked up on every tick, not
                                        // only when a controller is attached.
                                        mediaSessionDataSource.updateCustomActions(playbackState)
                                        // The state holds the position of its last update; while
                                        // playing, playback has moved on by the time since then.
                                        val moved = if (playbackState.state == PlaybackState.STATE_PLAYING) SystemClock.elapsedRealtime() - playbackState.lastPositionUpdateTime else 0L
                                        // Example: position 10000 ms, last updated 500 ms ago at
                                        // speed 1.0, reports 10500; when not playing, moved is 0
                                        // and the stored position is reported as is.
                                        mediaSessionDataSource.repository?.onProgressChanged(playbackState.position + (moved * playbackState.playbackSpeed).toLong())
                                    }
                                }
                                .subscribe() as LambdaObserver<Long>
                        }
                        HomeModeLog.logDebug("SessionDataSource", "registerCallback : ${mediaController}")

                        var repository = mediaSessionDataSource.repository;
                        if (repository != null) {

                            var track = mediaSessionDataSource.createTrackInfo(mediaSessionDataSource.controller!!)
                            var mediaState = mediaSessionDataSource.controller!!.playbackState
                            var existSong = true;
                            // A missing track or the fixed "empty song" media id counts as no
                            // song, which keeps isPlaying false and skips the Metadata push below.
                            if (track == null || isEmptySongPlaying(mediaController)) {
                                existSong = false;
                            }

                            if (mediaState != null) {
                                // Example: a raw state of 3 or 6 maps to 1, so isPlaying becomes
                                // true if a song exists; status 3 is not sent to the repository,
                                // but custom actions are still updated.
                                var playbackStatus = mapPlaybackState(mediaState).toInt()
                                mediaSessionDataSource.isPlaying = (existSong) && playbackStatus != 0;
                                if (playbackStatus != 3) {
                                    repository.onPlaybackStateChanged(playbackStatus)
                                }
                                mediaSessionDataSource.updateCustomActions(mediaState);
                            }
                            // A null state gives false here.
                            mediaSessionDataSource.seekSupported = mediaSessionDataSource.isSeekSupported(mediaState)

                            var clientManager = repository
                            // The previous ProgressValid value goes out before the new one is
                            // stored, the same notify-then-set order used for icons and metadata.
                            clientManager.notifyMusicRepositoryChanged(
                                "ProgressValid",
                                clientManager.getProgressValid(),
                                mediaSessionDataSource.seekSupported
                            )
                            clientManager.setProgressValid(mediaSessionDataSource.seekSupported)

                            if (existSong) {
                                if (track != null) {
                                    clientManager = repository
                                    clientManager.notifyMusicRepositoryChanged(
                                        "Metadata",
                                        clientManager.getMetadata(),
                                        track
                                    )
                                    clientManager.setMetadata(track)
                                    // Lyrics are requested only after the new metadata is stored,
                                    // using that track's media id.
                                    mediaSessionDataSource.requestLyric(
                                        mediaSessionDataSource.controller!!.packageName,
                                        track.mediaId
                                    );
                                }
                            }
                        }
                    }
                }
            }

            /**
             * True only for one fixed music package whose current metadata has the media id "empty
             * song"; any other package, or null metadata, gives false.
             */
            @JvmStatic
            fun isEmptySongPlaying(mediaController: MediaController): Boolean {
                var flag = false;
                if ("com.sec.android.app.music" == mediaController.packageName) {
                    var currentSong = mediaController.metadata
                    if (currentSong != null && "empty song" == currentSong.getString("android.media.metadata.MEDIA_ID")) {
                        flag = true;
                    }
                    return flag;
                }

                return false;
            }

            // Maps a session state to 0 (none/error), 1 (playing), 2 (paused/stopped) or 3 (other).
            @JvmStatic
            fun mapPlaybackState(playbackState: PlaybackState): Int {
                // Example: a raw state of 6 takes the second branch and yields 1; a state of 8
                // matches none of the listed values and yields 3.
                var state = playbackState.state
                return if (state == 1 || state == 2) {
                    2
                } else if (state == 3 || state == 6) {
                    1
                } else {
                    if (state == 0 || state == 7) {
                        0
                    } else {
                        3
                    }
                }
            }
        }
    }
