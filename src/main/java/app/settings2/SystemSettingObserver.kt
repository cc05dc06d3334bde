/*
 * Watches one system or global Settings entry and reports its name to each registered listener
 * when it changes. PrefRepository unregisters the observer and clears the context once the list
 * empties.
 */
package app.settings2

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import dlsdata.ContentChangeObserver
import java.util.concurrent.CopyOnWriteArrayList

class SystemSettingObserver(
    var context: Context?,
    scope: String,
    val name: String
) {

    val listeners = CopyOnWriteArrayList<PrefChangeListener>()
    val observer = object : ContentChangeObserver(Handler(Looper.getMainLooper())) {
        override fun onContentChanged(uri: Uri?) {
            // Ignores the uri and reports name, so every listener receives the same key.
            listeners.forEach { it.onPrefChanged(name) }
        }
    }
    /**
     * Any scope other than GLOBAL or SYSTEM throws during construction.
     */
    val uri: Uri = when (scope) {
        "GLOBAL" -> {
            Settings.Global.getUriFor(name)
        }

        "SYSTEM" -> {
            Settings.System.getUriFor(name)
        }

        else -> {
            throw IllegalArgumentException("$scope not support")
        }
    }
}
