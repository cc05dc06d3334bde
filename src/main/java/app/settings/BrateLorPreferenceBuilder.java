package app.settings;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;

import com.samsung.android.homemode.external.repository.bratelor.BrateLorRepository;
import com.samsung.android.homemode.ui.fragment.preference.BrateLorRadioButtonPreference;

import device.DeviceData;
import device.IconGroup;
import device.LocationData;
import device.RoomData;
import device.SceneData;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Runs once per location (id, data): builds one category holding that location's scenes, then its
 * devices sorted by room name, and records every radio in the fragment's lookup maps.
 */
public final class BrateLorPreferenceBuilder implements BiConsumer {
    public final BrateLorPreferenceFragment fragment;
    public final BrateLorRepository repository;
    public final PreferenceScreen preferenceScreen;
    public final Map roomMap;

    public BrateLorPreferenceBuilder(BrateLorPreferenceFragment brateLorPreferenceFragment, BrateLorRepository brateLorRepository, PreferenceScreen preferenceScreen, Map map) {
        this.fragment = brateLorPreferenceFragment;
        this.repository = brateLorRepository;
        this.preferenceScreen = preferenceScreen;
        this.roomMap = map;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object key, Object value) {
        String locationId = (String) key;
        LocationData locationData = (LocationData) value;
        List<DeviceData> unitedDeviceDataListByLocationId = repository.getUnitedDeviceDataListByLocationId(locationId);
        List<SceneData> sceneDataListByLocationId = repository.getSceneDataListByLocationId(locationId);
        // A location with neither devices nor scenes gets no category.
        if (unitedDeviceDataListByLocationId.isEmpty() && sceneDataListByLocationId.isEmpty()) {
            return;
        }
        PreferenceCategory preferenceCategory = new PreferenceCategory(fragment.mContext);
        preferenceCategory.setTitle(locationData.nickName);
        preferenceScreen.addPreference(preferenceCategory);
        fragment.addedCategories.add(preferenceCategory);
        // The category follows the enabled state of the smart_things_enable_main preference.
        preferenceCategory.setDependency("smart_things_enable_main");
        for (SceneData sceneData : sceneDataListByLocationId) {
            BrateLorRadioButtonPreference brateLorRadioButtonPreference = new BrateLorRadioButtonPreference(fragment.mContext, true, sceneData.iconUrl, sceneData.iconUri, "");
            brateLorRadioButtonPreference.setTitle(sceneData.name);
            String sceneId = sceneData.id;
            // The prefix keeps scene and device preference keys apart; radioPreferences is keyed
            // by the bare id instead.
            brateLorRadioButtonPreference.setKey("key_scene/" + sceneId);
            preferenceCategory.addPreference(brateLorRadioButtonPreference);
            // Every radio starts checked; RadioSelectionConsumer later unchecks the ones whose ids
            // it receives.
            brateLorRadioButtonPreference.setChecked(true);
            fragment.radioPreferences.put(sceneId, brateLorRadioButtonPreference);
            fragment.sceneMap.put(sceneId, sceneData);
        }
        Map<String, RoomData> roomDataMap = BrateLorRepository.INSTANCE.getRoomDataMap();
        // Sorting uses the room map from BrateLorRepository.INSTANCE, while summaries below use
        // the map passed in; devices with no room id or an unknown room sort as the empty string,
        // ahead of named rooms.
        unitedDeviceDataListByLocationId.sort(Comparator.comparing(new RoomNameFunction(roomDataMap, 0)));
        for (DeviceData deviceData : unitedDeviceDataListByLocationId) {
            IconGroup iconGroup = deviceData.iconGroup;
            BrateLorRadioButtonPreference brateLorRadioButtonPreference2 = new BrateLorRadioButtonPreference(fragment.mContext, false, iconGroup.iconActivated, deviceData.activatedIconUri, iconGroup.lastUpdateDate);
            String deviceName = deviceData.nickName;
            // A null nickname falls back to the device name; an empty nickname is kept.
            if (deviceName == null) {
                deviceName = deviceData.deviceName;
            }
            brateLorRadioButtonPreference2.setTitle(deviceName);
            String roomId = deviceData.roomId;
            // A summary is set only when roomId, the room and its name are all non-null; otherwise
            // the row has none.
            if (roomId != null) {
                RoomData roomData = (RoomData) roomMap.get(roomId);
                if (roomData != null) {
                    String roomName = roomData.name;
                    if (roomName != null) {
                        brateLorRadioButtonPreference2.setSummary(roomName);
                    }
                }
            }
            brateLorRadioButtonPreference2.setKey("key_device/" + deviceData.id);
            preferenceCategory.addPreference(brateLorRadioButtonPreference2);
            brateLorRadioButtonPreference2.setChecked(true);
            fragment.radioPreferences.put(deviceData.id, brateLorRadioButtonPreference2);
            fragment.deviceMap.put(deviceData.id, deviceData);
        }
    }
}
