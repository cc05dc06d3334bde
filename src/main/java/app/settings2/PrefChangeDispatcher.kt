/*
 * Relays a SharedPreferences change to every registered listener whose key list contains the
 * changed key. It locks the store as addListener and removeListener do, and ignores null keys.
 */
package app.settings2

import android.content.SharedPreferences

class PrefChangeDispatcher(val store: SharedPrefStore) :
    SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
        if (key != null) {
            synchronized(store) {
                SharedPrefStore.listeners.entries.forEach {
                    val listener = it.key
                    val keys = it.value
                    if (keys.contains(key)) {
                        listener.onPrefChanged(key)
                    }
                }
            }
        }
    }
}
