/*
 * Shows a settings screen with a main switch and item lists built from BrateLorRepository location
 * and room data, where each radio item marks a device or scene as disabled when unchecked. The
 * screen starts with a loading row. BrateLorRepository property events go to updateConnectionView
 * and applyDataChange, which rebuild the list through initPreferences once connection, location,
 * device and scene data have each been reported. loadDisabledItems then reads the saved disabled
 * ids into disabledDeviceIds and disabledSceneIds and binds them to radioPreferences.
 * onPreferenceChange toggles an item, edits the matching id list and saves the whole list as JSON,
 * while PrefRepository callbacks keep the switch and items in step with storage.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.SwitchPreferenceCompat
import androidx.preference.TwoStatePreference
import com.google.gson.reflect.TypeToken
import com.samsung.android.homemode.external.datasource.bratelor.ConnectionManagerModelImpl
import com.samsung.android.homemode.external.repository.bratelor.BrateLorRepository
import com.samsung.android.homemode.ui.fragment.preference.LoadingPreference
import com.samsung.android.homemode.ui.fragment.preference.NoItemPreference
import com.samsung.android.homemode.ui.fragment.preference.RadioButtonPreference
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener
import java.util.ArrayList
import java.util.HashMap
import app.resources.Layout
import app.resources.Strings
import app.resources.XmlIds
import app.log.HomeModeLog
import app.settings2.DailyBoardSettings
import app.settings2.PrefChangeListener
import app.settings2.PrefRepository
import device.DeviceData
import device.SceneData
import analytics.AppUtils
import com.samsung.android.homemode.infra.utils.SnackbarUtils
import com.samsung.android.homemode.ui.utils.UiUtils

open class BrateLorPreferenceFragment : BaseSettingsFragment() , Preference.OnPreferenceChangeListener, PrefChangeListener, PropertyChangeListener {
    /**
     * Bound in onCreatePreferences and then dereferenced with !!, so onCreateView and
     * onPrefChanged require onCreatePreferences to have run first.
     */
    @JvmField var mainPrefs: SwitchPreferenceCompat? = null
    /**
     * Keyed by the item id that follows the '/' in a preference key; onPreferenceChange looks
     * items up here and casts them to RadioButtonPreference.
     */
    @JvmField val radioPreferences = HashMap<String, Preference>()
    /**
     * Keyed by the same id as radioPreferences; onPreferenceChange refuses a click when either map
     * lacks the id.
     */
    @JvmField val deviceMap = HashMap<String, DeviceData>()
    @JvmField val sceneMap = HashMap<String, SceneData>()
    /**
     * Ids currently disabled; rebuilt from storage by loadDisabledItems and edited in place by
     * onPreferenceChange before being saved as JSON.
     */
    @JvmField val disabledDeviceIds = ArrayList<String?>()
    @JvmField val disabledSceneIds = ArrayList<String?>()
    /**
     * Categories this fragment put on the screen, so initPreferences can remove exactly these
     * before rebuilding; while it is empty, updateConnectionView adds a loading row.
     */
    @JvmField val addedCategories = ArrayList<Preference>()
    /**
     * Readiness flags set by applyDataChange as each data type is reported; nothing here resets
     * them, so once all four are true every later event rebuilds the list.
     */
    @JvmField var isReadyConnection = false
    @JvmField var isReadyLocation = false
    /**
     * Set by the "Device" event, not by a room event.
     */
    @JvmField var isReadyRoom = false
    @JvmField var isReadyScene = false

    /**
     * Called by PrefRepository for the keys in brateLorKeys: the enabled key resyncs the main
     * switch, and either disabled-list key refreshes the radio items from storage.
     */
    final override fun onPrefChanged(key: String) {
        HomeModeLog.logInfo(TAG, "onChanged : $key")
        when (key) {
            KEY_SMART_THINGS_ENABLED -> {
                mainPrefs!!.isChecked = DailyBoardSettings.isBrateLorEnabled()
            }
            KEY_SMART_THINGS_DISABLED_DEVICE_LIST, KEY_SMART_THINGS_DISABLED_SCENE_LIST -> {
                // Every radio preference is passed to PreferenceSetter(1) before the saved lists
                // are reloaded and rebound.
                radioPreferences.forEach(PreferenceSetter(1))
                loadDisabledItems()
            }
        }
    }

    /**
     * Rebuilds the list from scratch: it removes the categories added earlier, clears the radio
     * and scene maps, then hands each BrateLorRepository location entry to
     * BrateLorPreferenceBuilder along with this fragment, the screen and the room map.
     */
    fun initPreferences() {
        HomeModeLog.logDebug(TAG, "initPreferences")
        val screen = preferenceScreen
        addedCategories.run {
            // Removing before clearing leaves no stale category on the screen; the loading row
            // from updateConnectionView is removed here too.
            forEach { role: Preference -> screen.removePreference(role) }
            clear()
        }
        radioPreferences.clear()
        sceneMap.clear()
        val room = BrateLorRepository.roomDataMap
        val device = BrateLorRepository.locationDataMap
        device.forEach(BrateLorPreferenceBuilder(this, BrateLorRepository, screen, room))
        // When no category was added, a single no-item category is added, so addedCategories[0] below
        // always exists. It is greyed out while the main switch is off.
        if (addedCategories.isEmpty()) {
            val role = PreferenceCategory(mContext)
            screen.addPreference(role)
            addedCategories.add(role)
            val noDevice = NoItemPreference(mContext)
            noDevice.layoutResource = Layout.settings_item_no_item
            noDevice.setTitle(Strings.smart_things_no_device)
            role.addPreference(noDevice)
            role.dependency = "smart_things_enable_main"
        }
    }

    /**
     * Both lists are cleared and refilled before PageSetter runs over radioPreferences, so entries
     * reflect only the saved state.
     */
    fun loadDisabledItems() {
        disabledDeviceIds.clear()
        disabledSceneIds.clear()
        // The device list comes from DailyBoardSettings, while the scene list is parsed here from
        // JSON; a null list leaves the matching ids empty.
        DailyBoardSettings.getBrateLorDisabledDeviceList()
            ?.forEach(RadioSelectionConsumer(this, 0))
        // TypeToken keeps the List<String> element type for the JSON parser, which a plain class
        // literal would lose.
        val type = object : TypeToken<List<String>>() {}.type
        PrefRepository.loadList<ArrayList<String?>>(KEY_SMART_THINGS_DISABLED_SCENE_LIST, type)
            ?.forEach(RadioSelectionConsumer(this, 1))
        // Binding runs only after both id lists are complete, so each radio item sees the final
        // disabled state.
        radioPreferences.forEach(RadioPreferenceBinder(0, this))
    }

    /**
     * States 0, 2 and 300 keep a loading row; every other state builds the list. The loading row
     * is added only when addedCategories is empty, so it is never stacked and an existing list is left in
     * place.
     */
    fun updateConnectionView() {
        val connectionState = BrateLorRepository.connectionState
        HomeModeLog.logInfo(TAG, "setViewVisibilityByState : state = $connectionState")
        // Example: state 1 builds the list through initPreferences, while state 2 keeps the
        // current content or adds the loading row.
        if (connectionState != 0 && connectionState != 2 && connectionState != ConnectionManagerModelImpl.STATE_CONNECTED) {
            initPreferences()
        } else {
            val screen = preferenceScreen
            if (addedCategories.isEmpty()) {
                val role = PreferenceCategory(mContext)
                screen.addPreference(role)
                addedCategories.add(role)

                val loading = LoadingPreference(mContext)
                role.addPreference(loading)
            }
        }
    }

    /**
     * Inflates the XML screen, binds the main switch by key and shows the loading row or the list
     * for the current connection state.
     */
    final override fun onCreatePreferences(
        savedInstanceState: Bundle?,
        rootKey: String?
    ) {
        HomeModeLog.logInfo(TAG, "onCreatePreferences")
        setPreferencesFromResource(XmlIds.settings_smart_things_preference, rootKey)
        mainPrefs = findPreference<SwitchPreferenceCompat>("smart_things_enable_main")
        updateConnectionView()
    }

    /**
     * Syncs the switch with the saved setting, makes this fragment its change listener, loads the
     * disabled ids and then subscribes to PrefRepository for brateLorKeys and to
     * BrateLorRepository events.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        HomeModeLog.logInfo(TAG, "onCreateView")
        mainPrefs!!.isChecked = DailyBoardSettings.isBrateLorEnabled()
        mainPrefs!!.onPreferenceChangeListener = this
        loadDisabledItems()
        PrefRepository.addListener(this, *brateLorKeys)
        BrateLorRepository.addPropertyChangeListener(this)
        // The !! asserts that the base class returned a view, matching the non-null return type.
        return super.onCreateView(inflater, container, savedInstanceState)!!
    }

    /**
     * Undoes both subscriptions made in onCreateView.
     */
    final override fun onDestroyView() {
        HomeModeLog.logInfo(TAG, "onDestroyView")
        BrateLorRepository.removePropertyChangeListener(this)
        PrefRepository.removeListener(this)
        super.onDestroyView()
    }

    final override fun onPreferenceChange(
        preference: Preference,
        value: Any
    ): Boolean {
        // A key may carry an item id after its first '/', e.g. "key_scene/abc" splits into key
        // "key_scene" and id "abc"; a key without '/' keeps an empty id. Returning false keeps the
        // preference from taking the new value, true accepts it.
        var key = preference.key
        val idIndex = key.indexOf('/')
        var id = ""
        if (idIndex != -1) {
            id = key.substring(idIndex + 1)
            key = key.substring(0, idIndex)
        }
        HomeModeLog.logInfo(TAG, "onPreferenceChange : $key")
        when (key) {
            "smart_things_enable_main" -> {
                // When UiUtils.shouldShowModeHint returns false, a snackbar is shown and the
                // switch keeps its old value.
                if (!UiUtils.shouldShowModeHint("smart_things_enable")) {
                    SnackbarUtils.showLong(view, getString(Strings.need_at_least_content))
                    return false
                }
                val enabled = value as Boolean
                DailyBoardSettings.setBrateLorEnabled(enabled)
                // Logs the new state as "1" or "0".
                AppUtils.insertSALogWithDetail("Stdb07", "2013", if (enabled) "1" else "0")
            }
            "key_scene" -> {
                HomeModeLog.logDebug(TAG, "performSceneItemClick() selectedSceneId - $id")
                if (id.isEmpty()) return false
                // A missing entry casts to null and the click is refused.
                val optionLayout: TwoStatePreference? = radioPreferences[id] as RadioButtonPreference?
                val data = sceneMap[id]
                if (optionLayout == null || data == null) return false
                val isSelected: Boolean = optionLayout.isChecked
                val selectedSceneIds = disabledSceneIds
                val sceneId = data.id
                // A checked item becomes unchecked and its id is added to the disabled list, e.g.
                // a checked scene "s1" ends unchecked with "s1" in disabledSceneIds; an unchecked
                // item is checked again and its id removed.
                if (isSelected) {
                    optionLayout.isChecked = false
                    selectedSceneIds.add(sceneId)
                } else {
                    optionLayout.isChecked = true
                    selectedSceneIds.remove(sceneId)
                }
                // The whole updated list, not just this id, is stored as JSON, so storage matches
                // disabledSceneIds after each click.
                PrefRepository.sharedPref.putString(
                    "DailyBoardSettingPrefs",
                    KEY_SMART_THINGS_DISABLED_SCENE_LIST,
                    PrefRepository.toJson2(selectedSceneIds)
                )
                UiUtils.startSyncTask()
            }
            "key_device" -> {
                HomeModeLog.logDebug(TAG, "performDeviceItemClick() selectedDeviceId - $id")
                if (id.isEmpty()) return false
                val optionLayout: TwoStatePreference? = radioPreferences[id] as RadioButtonPreference?
                val data = deviceMap[id]
                if (optionLayout == null || data == null) return false
                val isSelected: Boolean = optionLayout.isChecked
                val selectedDeviceIds = disabledDeviceIds
                val deviceId = data.id
                if (isSelected) {
                    optionLayout.isChecked = false
                    selectedDeviceIds.add(deviceId)
                } else {
                    optionLayout.isChecked = true
                    selectedDeviceIds.remove(deviceId)
                }
                PrefRepository.sharedPref.putString(
                    "DailyBoardSettingPrefs",
                    KEY_SMART_THINGS_DISABLED_DEVICE_LIST,
                    PrefRepository.toJson2(selectedDeviceIds)
                )
                UiUtils.startSyncTask()
            }
            else -> return false
        }
        return true
    }

    /**
     * A "Connection" event first refreshes the loading row or list and rebinds the disabled items
     * before marking connection ready; the data events only mark readiness, and other property
     * names are ignored.
     */
    final override fun propertyChange(evt: PropertyChangeEvent) {
        val dataType = evt.propertyName
        HomeModeLog.logDebug(TAG, "propertyChange - dataType : $dataType")
        when (dataType) {
            "Connection" -> {
                updateConnectionView()
                loadDisabledItems()
                applyDataChange(dataType)
            }
            "Location", "Device", "Scene" -> applyDataChange(dataType)
        }
    }

    // Rebuilds the list once connection, location, device and scene data have all arrived.
    private fun applyDataChange(dataType: String?) {
        // Example: after "Connection", "Location" and "Scene" the list is not yet rebuilt; a
        // following "Device" event sets the last flag and triggers initPreferences and
        // loadDisabledItems.
        when (dataType) {
            "Connection" -> isReadyConnection = true
            "Location" -> isReadyLocation = true
            "Scene" -> isReadyScene = true
            "Device" -> isReadyRoom = true
        }
        if (isReadyConnection && isReadyLocation && isReadyRoom && isReadyScene) {
            initPreferences()
            loadDisabledItems()
        }
        // A sync task starts on every call, whether or not the list was rebuilt.
        UiUtils.startSyncTask()
    }

    companion object {
        private const val TAG = "BrateLorPreferenceFragment"
        private const val KEY_SMART_THINGS_ENABLED = "smart_things_enable"
        private const val KEY_SMART_THINGS_DISABLED_SCENE_LIST = "smart_things_disabled_scene_list"
        private const val KEY_SMART_THINGS_DISABLED_DEVICE_LIST = "smart_things_disabled_device_list"

        /**
         * Keys this fragment subscribes to in PrefRepository; onPrefChanged handles each of them.
         */
        @JvmField
        val brateLorKeys = arrayOf(
            KEY_SMART_THINGS_ENABLED,
            KEY_SMART_THINGS_DISABLED_SCENE_LIST,
            KEY_SMART_THINGS_DISABLED_DEVICE_LIST
        )
    }
}
