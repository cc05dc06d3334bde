/*
 * Backs up and restores the DailyBoardSettingPrefs shared preferences, leaving out a fixed set of
 * device-local keys. Backup copies every current entry, drops the listed keys and hands the rest
 * to writePreferenceMap. Restore reads the saved map and lets this device's values win for the
 * listed keys.
 */
package app.backup

import android.content.Context

class BoardSettingsBackupHandler: BackupHandler() {
    companion object {
        // Keys that are device-local state and never taken from a backup.
        @JvmField
        val keys = listOf(
            "home-mode-slide-show-last-image-index",
            "smart_things_selected_locations_number",
            "smart_things_total_locations_number",
            "smart_things_selected_scenes_number",
            "smart_things_scenes_number",
            "smart_things_selected_devices_number",
            "smart_things_devices_number",
            "key_app_update_permission_state_check",
            "is_displayed_network_charge_toast",
            "select_album_picker_page",
        )
    }

    override fun backup(context: Context, bnrVer: Int, basePath: String, password: String): Int {
        val fileName = basePath + "DailyBoardSettingPrefs.xml"
        val map = context.getSharedPreferences("DailyBoardSettingPrefs", Context.MODE_PRIVATE).all as MutableMap<String, Any>
        // Listed keys that are not present are simply skipped by remove.
        keys.forEach(map::remove)
        return writePreferenceMap(map, fileName, password, bnrVer)
    }

    override fun restore(context: Context, bnrVer: Int, basePath: String, password: String) {
        val fileName = basePath + "DailyBoardSettingPrefs.xml"
        val map = context.getSharedPreferences("DailyBoardSettingPrefs", Context.MODE_PRIVATE).all as Map<String, Any>
        val newMap = readPreferenceMap(bnrVer, fileName, password).toMutableMap()
        // For any listed key present on this device, its current value replaces whatever the file
        // held, so device-local state survives a restore.
        map.forEach { (key, value) ->
            if (keys.contains(key)) {
                newMap[key] = value
            }
        }
        restorePreferences(context, newMap, "DailyBoardSettingPrefs")
    }
}
