/*
 * Keeps one process-wide set of theme listeners and at most one local broadcast receiver. register
 * creates the receiver before adding, and unregister drops it once the set is empty. Both work
 * under lock, so the receiver and the set change together.
 */
package theme

import android.content.Context
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.settings.SystemEventReceiver
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Keeps the views, dialogs and popups that follow the system theme. The first registration hooks
 * the local SYSTEM_THEME_CHANGED broadcast (SystemEventReceiver type 7), the last one drops it.
 */
class PrefRepositoryListener {
    companion object {
        @JvmField
        val lock = Any()

        /**
         * Iteration sees a snapshot, so listeners may come and go during one.
         */
        @JvmField
        val listeners = CopyOnWriteArraySet<EnvironmentContextAware>()

        /**
         * Null whenever no receiver is registered, and only changed under lock.
         */
        private var receiver: SystemEventReceiver? = null

        @JvmStatic
        fun register(context: Context, listener: EnvironmentContextAware) {
            synchronized(lock) {
                if (receiver == null) {
                    receiver = SystemEventReceiver(7).also {
                        LocalBroadcastManager.getInstance(context.applicationContext).registerReceiver(
                            it, IntentFilter("com.samsung.android.homemode.action.SYSTEM_THEME_CHANGED")
                        )
                    }
                }
                listeners.add(listener)
            }
        }

        @JvmStatic
        fun unregister(context: Context, listener: EnvironmentContextAware) {
            synchronized(lock) {
                listeners.remove(listener)
                // Removing an absent listener still drops the receiver when the set is empty.
                if (listeners.isEmpty()) {
                    receiver?.let {
                        LocalBroadcastManager.getInstance(context.applicationContext).unregisterReceiver(it)
                    }
                    // Reset so the next register installs a new receiver.
                    receiver = null
                }
            }
        }
    }
}
