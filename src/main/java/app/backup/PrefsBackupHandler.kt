/*
 * Backs up and restores one of two preference sets, chosen by the constructor's variant. Variant 0
 * covers two home-mode brightness entries from DailyBoardPrefs, saved as DailyBoardPrefs.xml. Any
 * other value covers the home mode master flag from DailyBoardSettings, saved as
 * SystemSettingPref.xml. Restore reads back the file of the same name.
 */
package app.backup

import android.content.Context
import app.settings2.DailyBoardSettings

class PrefsBackupHandler(private val variant: Int) : BackupHandler() {
    override fun backup(context: Context, bnrVer: Int, basePath: String, password: String): Int {
        return when (variant) {
            0 -> {
                val prefs = mutableMapOf<String, Any>()
                val fileName = basePath + "DailyBoardPrefs.xml"
                val sp = context.getSharedPreferences("DailyBoardPrefs", Context.MODE_PRIVATE)
                // Defaults of -1 and false mean both keys are always written, even when the
                // preferences never held them.
                prefs["homemode_brightness"] = sp.getInt("homemode_brightness", -1)
                prefs["homemode_auto_brightness"] = sp.getBoolean("homemode_auto_brightness", false)
                writePreferenceMap(prefs, fileName, password, bnrVer)
            }
            else -> {
                val prefs = mutableMapOf<String, Any>()
                val fileName = basePath + "SystemSettingPref.xml"
                // The flag is read through DailyBoardSettings rather than from a preferences file.
                prefs["home_mode_master"] = DailyBoardSettings.isHomeModeEnabled()
                writePreferenceMap(prefs, fileName, password, bnrVer)
            }
        }
    }

    override fun restore(context: Context, bnrVer: Int, basePath: String, password: String) {
        when (variant) {
            0 -> {
                val fileName = basePath + "DailyBoardPrefs.xml"
                val spMap = context.getSharedPreferences("DailyBoardPrefs", Context.MODE_PRIVATE).all as MutableMap<String, Any>
                val map = readPreferenceMap(bnrVer, fileName, password)
                // Values from the file overwrite current ones. Keys absent from the file keep
                // their current values.
                map.forEach { (key, value) ->
                    spMap[key] = value
                }
                restorePreferences(context, spMap, "DailyBoardPrefs")
            }
            else -> {
                val fileName = basePath + "SystemSettingPref.xml"
                val map = readPreferenceMap(bnrVer, fileName, password)
                val isHomeModeEnabled = map["home_mode_master"]

                // A missing key or a value of another type leaves the setting unchanged.
                if (isHomeModeEnabled is Boolean) {
                    DailyBoardSettings.setHomeModeMaster(isHomeModeEnabled)
                }
            }
        }
    }
}
