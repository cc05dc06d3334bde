/*
 * Entry point over an app SharedPrefStore and a SystemPrefStore, both lateinit, so they must be
 * assigned before use. addListener sorts keys into system-settings, global-settings and app keys.
 * It hands the first two to SystemPrefStore and records the rest in SharedPrefStore's static map,
 * attaching one shared dispatcher on first use. removeListener undoes both sides and detaches
 * observers once nothing listens. loadList reads a Gson-encoded list stored under a key.
 */
package app.settings2

import app.log.HomeModeLog
import com.google.gson.GsonBuilder
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

object PrefRepository {
    lateinit var sharedPref: SharedPrefStore
    lateinit var systemPref: SystemPrefStore

    /**
     * Reads JSON from DailyBoardSettingPrefs. A missing key yields the empty default, which Gson
     * parses to null, so the result is an empty list; any parse failure also returns an empty
     * list. type must describe the whole list, not just T.
     */
    fun <T> loadList(key: String, type: Type): List<T> {
        return try {
            val gson = GsonBuilder().create()
            gson.fromJson<List<T>>(
                sharedPref.getString("DailyBoardSettingPrefs", key, ""),
                type
            )
                ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Builds a fresh default Gson on each call, as loadList does.
     */
    fun toJson2(list: ArrayList<*>): String {
        return GsonBuilder().create().toJson(list)
    }

    @JvmStatic
    @Synchronized
    fun addListener(listener: PrefChangeListener, vararg keys: String) {

        val obsKeys = keys.toList()

        HomeModeLog.logDebug("PrefRepository", "addListener")
        // A key in both systemKeys and globalKeys is passed to both tables. Keys in neither go to
        // the app map below.
        systemPref.addListener(
            table = "SYSTEM", listener = listener, keys = obsKeys.filter { it in PrefKeys.systemKeys }
        )
        systemPref.addListener(
            table = "GLOBAL", listener = listener, keys = obsKeys.filter { it in PrefKeys.globalKeys }
        )

        // Runs under two locks: the object monitor from @Synchronized, then the store monitor that
        // PrefChangeDispatcher also holds while notifying.
        synchronized(sharedPref) {
            // 註冊到 SharedPrefStore (僅針對非系統鍵值)
            val appKeys = obsKeys.filter { it !in PrefKeys.systemKeys && it !in PrefKeys.globalKeys }
            // When every key is a system or global key, the dispatcher is never touched.
            if (appKeys.isNotEmpty()) {
                HomeModeLog.logDebug("SharedPreference", "addListener : $appKeys")
                val listeners = SharedPrefStore.listeners
                // Read before insertion, because the map is non-empty right after it and the
                // dispatcher would never be created.
                val isEmpty = listeners.isEmpty()

                // A listener already present keeps its first key list, so a later call with other
                // keys adds nothing here.
                if (!listeners.containsKey(listener)) {
                    listeners[listener] = appKeys // 登記到 Map
                    if (isEmpty && SharedPrefStore.listener == null) {
                        // Kept in the static field so the same instance can be unregistered later;
                        // this also keeps it strongly reachable, since SharedPreferences holds
                        // listeners weakly. Only these two files are watched, so changes in other
                        // files reach no listener.
                        SharedPrefStore.listener = PrefChangeDispatcher(sharedPref)
                        sharedPref.getPrefs("DailyBoardPrefs")
                            .registerOnSharedPreferenceChangeListener(SharedPrefStore.listener)
                        sharedPref.getPrefs("DailyBoardSettingPrefs")
                            .registerOnSharedPreferenceChangeListener(SharedPrefStore.listener)
                    }
                }
            }
        }

    }

    @JvmStatic
    @Synchronized
    fun removeListener(listener: PrefChangeListener) {
        HomeModeLog.logDebug("PrefRepository", "removeListener")
        synchronized(sharedPref) {
            val listeners = SharedPrefStore.listeners
            if (listeners.isNotEmpty()) {
                HomeModeLog.logDebug("SharedPreference", "removeListener")
                if (listeners.containsKey(listener)) {
                    listeners.remove(listener)
                    // The last listener is gone, so the dispatcher is detached from both files and
                    // the field is cleared. The next addListener then builds and registers a new
                    // one.
                    if (listeners.isEmpty() && SharedPrefStore.listener != null) {
                        sharedPref.getPrefs("DailyBoardPrefs")
                            .unregisterOnSharedPreferenceChangeListener(SharedPrefStore.listener)
                        sharedPref.getPrefs("DailyBoardSettingPrefs")
                            .unregisterOnSharedPreferenceChangeListener(SharedPrefStore.listener)
                        SharedPrefStore.listener = null
                    }
                }
            }
        }
        // Runs whether or not the listener had app keys, and scans every system and global
        // observer.
        systemPref.let {
            synchronized(it) {
                if (it.observers.isNotEmpty()) {
                    HomeModeLog.logDebug("SystemPreference", "removeListener")
                    val iterator = it.observers.entries.iterator()
                    while (iterator.hasNext()) {
                        val (key, role) = iterator.next()

                        role.listeners.remove(listener)
                        // An observer left with no listeners is unregistered, loses its context
                        // and is dropped from the map. iterator.remove keeps the scan valid while
                        // entries are deleted.
                        if (role.listeners.isEmpty()) {
                            role.context?.contentResolver?.unregisterContentObserver(role.observer)
                        }

                        if (role.listeners.isEmpty()) {
                            role.listeners.clear()
                            role.context = null
                            iterator.remove()
                        }
                    }
                }
            }
        }
    }
}
