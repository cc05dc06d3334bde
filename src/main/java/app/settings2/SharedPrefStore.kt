/*
 * Thin wrapper that resolves a preference file by name and reads or writes single values in it.
 * The companion's dispatcher and listener map are shared by all instances and managed by
 * PrefRepository. Writes use the core-ktx edit block, which applies them asynchronously by
 * default.
 */
package app.settings2

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import java.util.concurrent.ConcurrentHashMap

class SharedPrefStore(context: Context) : PrefKeyHolder {
    /**
     * Only the application context is kept, so the store never holds an Activity or Service alive.
     */
    val context: Context = context.applicationContext

    companion object {
        var listener: PrefChangeDispatcher? = null
        /**
         * Maps each listener to the app keys it watches; PrefChangeDispatcher reads it on every
         * change.
         */
        val listeners = ConcurrentHashMap<PrefChangeListener, List<String>>()
    }

    fun clearPrefs(prefsName: String) {
        getPrefs(prefsName).edit {
            clear()
        }
    }

    fun getBoolean(prefsName: String, key: String, z: Boolean): Boolean {
        return getPrefs(prefsName).getBoolean(key, z)
    }

    fun getPrefs(prefsName: String): SharedPreferences {
        // The name DefaultPrefs selects the package's default preferences. Any other name opens a
        // private file of that name.
        return if ("DefaultPrefs" == prefsName) {
            PreferenceManager.getDefaultSharedPreferences(context)
        } else {
            context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        }
    }

    fun getString(prefsName: String, key: String, defValue: String): String {
        return getPrefs(prefsName).getString(key, defValue)!!
    }

    fun putBoolean(prefsName: String, key: String, z: Boolean) {
        getPrefs(prefsName).edit { putBoolean(key, z) }
    }

    fun putFloat(prefsName: String, key: String, value: Float) {
        getPrefs(prefsName).edit { putFloat(key, value) }
    }

    /**
     * Takes the value first, unlike putBoolean, putFloat and putString.
     */
    fun putInt(value: Int, prefsName: String, key: String) {
        getPrefs(prefsName).edit { putInt(key, value) }
    }

    fun putLong(value: Long, prefsName: String, key: String) {
        getPrefs(prefsName).edit { putLong(key, value) }
    }

    fun putString(prefsName: String, key: String, value: String?) {
        getPrefs(prefsName).edit { putString(key, value) }
    }

}
