package app.settings2

import android.content.Context
import android.provider.Settings
import app.log.HomeModeLog
import java.util.concurrent.ConcurrentHashMap

/**
 * Reads ints from Settings.System and Settings.Global and tells PrefChangeListeners when the
 * observed ones change.
 */
class SystemPrefStore(context: Context) {
    /**
     * One observer per setting name.
     */
    val observers = ConcurrentHashMap<String, SystemSettingObserver>()

    // The application context is kept so that the map does not hold a shorter-lived context.
    val context: Context = context.applicationContext

    /**
     * Only the exact, case-sensitive string "GLOBAL" reads Settings.Global. Any other table, null
     * included, reads Settings.System. defaultValue is returned when the key is missing or not an
     * integer.
     */
    fun getSettingInt(defaultValue: Int, table: String?, key: String?): Int {
        val isGlobal = "GLOBAL" == table
        return if (isGlobal) Settings.Global.getInt(context.contentResolver, key, defaultValue)
        else Settings.System.getInt(context.contentResolver, key, defaultValue)
    }

    /**
     * An empty key list returns before logging. One observer exists per key, and it is created
     * with the table of the first registration. Later calls for that key reuse it even if they
     * pass another table.
     */
    fun addListener(table: String, listener: PrefChangeListener, keys: List<String>) {
        if (keys.isEmpty()) {
            return
        }
        HomeModeLog.logDebug("SystemPreference", "addListener : $keys")
        for (key in keys) {
            var observer = observers[key]
            if (observer == null) {
                observer = SystemSettingObserver(context, table, key)
                observers[key] = observer
            }
            val listeners = observer.listeners
            val wasEmpty = listeners.isEmpty()
            listeners.add(listener)
            // The content observer is registered with the first listener only
            if (wasEmpty) {
                observer.context?.contentResolver?.registerContentObserver(observer.uri, true, observer.observer)
            }
        }
    }
}
