package app.settings

import app.settings2.PrefRepository
import com.samsung.android.homemode.ui.fragment.preference.RadioButtonPreference

import java.util.function.BiConsumer

/**
 * Mode 0 marks a non-empty preference key as set in the default preferences;
 * any other mode checks the given radio button preference.
 */
class PreferenceSetter(
    val mode: Int
) : BiConsumer<Any?, Any?> {

    override fun accept(prefKey: Any?, payloadObj: Any?) {
        val key = prefKey as String?
        when (mode) {
            // The Boolean cast only checks the type of payloadObj, and its value is not used.
            0 -> {
                payloadObj as Boolean?
                if (!key!!.isEmpty()) {
                    PrefRepository.sharedPref.putBoolean("DefaultPrefs", key, true)
                }
            }
            else -> {
                // Any mode other than 0 expects a RadioButtonPreference.
                val radioPref = payloadObj as RadioButtonPreference
                radioPref.setChecked(true)
            }
        }
    }
}
