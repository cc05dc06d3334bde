import android.content.Context
import android.media.MediaMetadata
import android.media.session.ISession
import android.media.session.ISessionCallback
import android.media.session.ISessionController
import android.media.session.ISessionManager
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Binder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * The device's media session service, which Robolectric leaves out: a session's transport controls
 * reach the session's callback, and an active session is listed by MediaSessionManager's
 * getActiveSessions (and reported to its listeners) with a controller that follows the session's
 * playback state and metadata.
 */
object MediaSessionService {
    /** Serves the sessions that [context] creates (Robolectric gives each context's manager a service of its own). */
    fun connect(context: Context) {
        val manager = context.getSystemService(MediaSessionManager::class.java)
        val platform = ReflectionHelpers.getField<ISessionManager>(manager, "mService")
        ReflectionHelpers.setField(manager, "mService", proxy(ISessionManager::class.java) { method, args ->
            if (method.name == "createSession") {
                Record(context, args[0] as String, args[1] as ISessionCallback).session
            } else {
                method.invoke(platform, *args)
            }
        })
    }

    /** One session: the app's side (ISession) and the controllers' side (ISessionController). */
    private class Record(val app: Context, val packageName: String, val callback: ISessionCallback) {
        val binder = Binder()
        var controller: MediaController? = null
        var state: PlaybackState? = null
        var metadata: MediaMetadata? = null

        val controls: ISessionController = proxy(ISessionController::class.java) { method, args ->
            val pid = Process.myPid()
            val uid = Process.myUid()
            when (method.name) {
                "asBinder" -> binder
                "getPackageName" -> packageName
                "play" -> callback.onPlay(packageName, pid, uid)
                "pause" -> callback.onPause(packageName, pid, uid)
                "stop" -> callback.onStop(packageName, pid, uid)
                "next" -> callback.onNext(packageName, pid, uid)
                "previous" -> callback.onPrevious(packageName, pid, uid)
                "seekTo" -> callback.onSeekTo(packageName, pid, uid, args[1] as Long)
                "sendCustomAction" -> callback.onCustomAction(packageName, pid, uid, args[1] as String, args[2] as Bundle?)
                else -> default(method)
            }
        }

        val session: ISession = proxy(ISession::class.java) { method, args ->
            when (method.name) {
                "asBinder" -> binder
                "getController" -> controls
                "setActive" -> if (args[0] == true) activate() else null
                "setPlaybackState" -> {
                    state = args[0] as PlaybackState?
                    controller?.let { shadowOf(it).executeOnPlaybackStateChanged(state) }
                }
                "setMetadata" -> {
                    metadata = args[0] as MediaMetadata?
                    controller?.let { shadowOf(it).executeOnMetadataChanged(metadata) }
                }
                else -> default(method)
            }
        }

        /**
         * Lists the session as active, with a controller that starts from the session's state. The
         * listeners hear of it on their handler, after the call that activated it has returned (and
         * the app has set its track and state), as the device's service reports it.
         */
        fun activate() {
            if (controller != null) return
            val active = MediaController(app, MediaSession.Token(Process.myUid(), controls))
            shadowOf(active).setPackageName(packageName)
            shadowOf(active).setPlaybackState(state)
            shadowOf(active).setMetadata(metadata)
            controller = active
            Handler(Looper.getMainLooper()).post { shadowOf(app.getSystemService(MediaSessionManager::class.java)).addController(active) }
        }
    }

    private fun default(method: Method): Any? = when (method.returnType) {
        java.lang.Boolean.TYPE -> false
        Integer.TYPE -> 0
        java.lang.Long.TYPE -> 0L
        else -> null
    }

    private fun <T> proxy(type: Class<T>, handler: (Method, Array<Any?>) -> Any?): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { self, method, args ->
            when (method.name) {
                "equals" -> self === args[0]
                "hashCode" -> System.identityHashCode(self)
                "toString" -> "${type.simpleName}@${System.identityHashCode(self)}"
                else -> handler(method, args ?: emptyArray()).takeUnless { method.returnType == Void.TYPE }
            }
        })
}
