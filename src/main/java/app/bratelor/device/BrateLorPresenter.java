/*
 * Keeps a paged device grid, a scene list and a location header in step with repository property
 * events and three preference keys. Repository events arrive through propertyChange as an Object
 * array holding an int action and, for some actions, a String id. Location, Device, DeviceGroup
 * and Scene events are dropped until the readiness flags are all set, except action 5, so each
 * data source must first deliver an action-5 event before its other actions take effect.
 * updateView3 rebuilds whole lists from the repository, and only while connected. The add, remove
 * and update paths instead edit the adapters' lists in place, and most of them finish by calling
 * insertStatusLog2.
 */
package app.bratelor.device;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import analytics.AppUtils;
import app.log.HomeModeLog;
import app.resources.ColorIds;
import app.resources.DimensionIds;
import app.resources.DrawableIds;
import app.resources.Strings;
import app.settings2.DailyBoardSettings;
import app.settings2.PrefChangeListener;
import app.settings.ActionRunner;
import app.settings.RunnableTask;
import app.settings.RadioPreferenceBinder;
import com.samsung.android.homemode.external.datasource.bratelor.ConnectionManagerModelImpl;
import com.samsung.android.homemode.external.repository.bratelor.BrateLorRepository;
import com.samsung.android.homemode.infra.utils.DeviceUtils;
import com.samsung.android.homemode.ui.dialog.BaseDialog;
import com.samsung.android.homemode.ui.dialog.DialogFactory;
import com.samsung.android.homemode.ui.pages.PageAnimatorListener2;
import com.samsung.android.homemode.ui.widget.bratelor.BrateLorLayout;
import com.samsung.android.homemode.ui.widget.bratelor.BrateLorLocationLayout;
import device.DeviceData;
import device.ExecuteData;
import device.LocationData;
import device.NotificationData;
import device.SceneData;
import app.animation.DeviceListPageTurner;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.stream.Stream;

/**
 * Drives the BrateLor page from repository property events and preference changes. The view and
 * adapter fields are cast to BrateLorLayout, BrateLorDeviceAdapter and SceneAdapter, so they
 * must hold those types. Status sync waits until the four info flags are all set.
 */
public final class BrateLorPresenter implements PropertyChangeListener, PrefChangeListener {
    /**
     * The preference keys that onPrefChanged reacts to; any other key is ignored there.
     */
    public static final String[] PREF_KEYS = {"smart_things_location_id", "smart_things_disabled_scene_list",
            "smart_things_disabled_device_list"};
    public Context context;
    public BrateLorPage view;
    /**
     * Only releaseAdapters and the device action-4 result path read baseAdapter; every list update
     * goes through deviceAdapter.
     */
    public BrateLorDeviceAdapter baseAdapter;
    public BrateLorDeviceAdapter deviceAdapter;
    /**
     * Only releaseAdapters and the scene action-4 result path read sceneAdapterRef; list edits go
     * through sceneAdapter.
     */
    public SceneAdapter sceneAdapterRef;
    public SceneAdapter sceneAdapter;
    /**
     * Set by markInfoUpdated for every data type other than "Device", so DeviceGroup and Scene
     * calls to addDeviceData or removeDeviceData land here.
     */
    public boolean otherInfoUpdated;
    public boolean deviceInfoUpdated;
    public boolean sceneInfoUpdated;
    public boolean locationInfoUpdated;
    /**
     * The value isAllInfoUpdated had the last time updateView3 ran while connected; a change in it
     * forces a full refresh.
     */
    public boolean allInfoUpdated;

    /**
     * Looks the id up among the enabled devices of the location stored in DailyBoardSettings, not
     * the one AppUtils derives from the location map. It returns null when no device matches, and
     * callers take null as "gone or not shown".
     */
    public static DeviceData findDeviceData(String deviceId) {
        String targetLocationId = DailyBoardSettings.INSTANCE.getBrateLorLocationId();
        Stream<DeviceData> stream = BrateLorRepository.INSTANCE
                .getEnabledUnitedDeviceDataListByLocationId(targetLocationId).stream();
        return (DeviceData) stream.filter(new IdPredicate(deviceId, 1)).findFirst().orElse(null);
    }

    /**
     * Unlike findDeviceData, the location here comes from AppUtils.getTargetLocationId over the
     * repository's location map. It returns null when the enabled scenes of that location hold no
     * match.
     */
    public static SceneData findSceneData(String sceneId) {
        BrateLorRepository repository = BrateLorRepository.INSTANCE;
        Map<String, LocationData> locationDataMap = repository.getLocationDataMap();
        String targetLocationId = AppUtils.getTargetLocationId(locationDataMap);
        Stream<SceneData> stream = repository
                .getEnabledSceneDataListByLocationId(targetLocationId).stream();
        return (SceneData) stream.filter(new IdPredicate(sceneId, 2)).findFirst().orElse(null);
    }

    /**
     * Inserts one device into the sorted base list and, when it lands on the visible page, into
     * the shown page too. A null device means it was not found, so only the location header is
     * refreshed. The readiness flag for dataType is set first, so the insertStatusLog2 call at the
     * end can see it.
     */
    public final void addDeviceData(DeviceData deviceData, String dataType) {
        markInfoUpdated(dataType);
        if (deviceData != null) {
            // With no devices held there is no page to splice into. "All" matches neither "Device"
            // nor "Scene", so updateView3 rebuilds both lists.
            if (deviceAdapter.deviceList.isEmpty()) {
                updateView3("All");
            } else {
                BrateLorDeviceAdapter adapter = deviceAdapter;
                String deviceId = deviceData.id;
                HomeModeLog.logInfo("BrateLorDeviceAdapter", "addDeviceData - id : " + deviceId);
                if (adapter.containsDevice(deviceId)) {
                    HomeModeLog.logInfo("BrateLorDeviceAdapter", "addDeviceData - already added ");
                } else {
                    int previousPageCount = adapter.pageCount;
                    ArrayList<DeviceData> baseDataList = adapter.deviceList;
                    ArrayList<DeviceData> displayDataList = adapter.shownDevices;
                    // Both bounds are taken before the insert, so they are positions in the old
                    // list. Example with spanCount 4: a page starting at base index 4 spans 4..7.
                    int firstShownIndex = baseDataList.indexOf(displayDataList.get(0));
                    int pageItemCount = adapter.spanCount;
                    int lastShownIndex = firstShownIndex + pageItemCount - 1;
                    baseDataList.add(deviceData);
                    adapter.sortList(baseDataList);
                    // Sorting can move the new item anywhere. Its position after sorting decides
                    // whether the visible page changes.
                    int addedIndex = baseDataList.indexOf(deviceData);
                    adapter.pageCount = adapter.computePageCount();
                    // Example with spanCount 4 and one page: a device sorting to index 4 makes a
                    // second page, so paging is reset. A device at index 2 falls through to the
                    // next branch instead.
                    if (previousPageCount == 1 && addedIndex >= pageItemCount) {
                        adapter.resetPages();
                    } else if (firstShownIndex <= addedIndex && addedIndex <= lastShownIndex) {
                        // The new device falls into the page currently shown.
                        HomeModeLog.logDebug("BrateLorDeviceAdapter", "addDeviceData - add data");
                        // Item animations and the page-rotation callback are stopped before the
                        // shown list changes. Otherwise they would run against stale positions.
                        adapter.stopItemAnimations();
                        adapter.handler.removeCallbacks(adapter.rotateRunnable);
                        adapter.animator.stop();
                        adapter.pendingShowItems = true;
                        displayDataList.add(deviceData);
                        adapter.sortList(displayDataList);
                        // The page is already full, so the insert pushes its last sorted item off
                        // to keep the page at spanCount. Example: four shown devices plus one new
                        // one give five, and the fifth is dropped.
                        if (displayDataList.size() > pageItemCount) {
                            displayDataList.remove(displayDataList.size() - 1);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                ((BrateLorLayout) view).showGuideArrow();
            }
        } else {
            BrateLorRepository repository = BrateLorRepository.INSTANCE;
            Map<String, LocationData> locationDataMap = repository.getLocationDataMap();
            String targetLocationId = AppUtils.getTargetLocationId(locationDataMap);
            showLocation(targetLocationId, locationDataMap);
        }
        insertStatusLog2();
    }

    /**
     * Removes the device from the base list and, if it is on screen, from the shown page. A page
     * slot left empty is refilled from the base list or the rotation is rescheduled. Ends like
     * addDeviceData by refreshing the header or the whole view, then trying the status sync.
     */
    public final void removeDeviceData(String deviceId, String dataType) {
        markInfoUpdated(dataType);
        BrateLorDeviceAdapter adapter = deviceAdapter;
        HomeModeLog.logInfo("BrateLorDeviceAdapter", "removeDeviceData - id : " + deviceId);
        ArrayList<DeviceData> baseDataList = adapter.deviceList;
        // The loop breaks straight after remove, so the iterator is never advanced after the
        // structural change that would make it throw.
        for (DeviceData item : baseDataList) {
            if (item.id.equals(deviceId)) {
                baseDataList.remove(item);
                HomeModeLog.logDebug("BrateLorDeviceAdapter", "removeFromBaseDataList - remove");
                break;
            }
        }
        adapter.pageCount = adapter.computePageCount();
        boolean multiplePages = adapter.hasMultiplePages();
        Handler handler = adapter.handler;
        ArrayList<DeviceData> displayDataList = adapter.shownDevices;
        LightSensorListener pageRunnable = adapter.rotateRunnable;
        DeviceListPageTurner autoScroller = adapter.animator;
        int pageItemCount = adapter.spanCount;
        // Once a single page remains and the page is full, rotation has nothing left to turn to,
        // so its callback and animator are stopped.
        if (!multiplePages && displayDataList.size() == pageItemCount) {
            handler.removeCallbacks(pageRunnable);
            autoScroller.stop();
        }
        for (DeviceData item : displayDataList) {
            if (!item.id.equals(deviceId)) {
                continue;
            }
            HomeModeLog.logDebug("BrateLorDeviceAdapter", "removeDeviceData - contains data");
            int currentPage = adapter.pageIndex;
            int nextIndex;
            // Example with spanCount 4 on page 0: the device removed from the base list shifts
            // base index 3 into the last slot, so nextIndex is 3.
            if (currentPage == 0) {
                nextIndex = pageItemCount - 1;
            } else {
                nextIndex = currentPage * pageItemCount - 1;
            }
            adapter.stopItemAnimations();
            handler.removeCallbacks(pageRunnable);
            autoScroller.stop();
            int index = displayDataList.indexOf(item);
            displayDataList.remove(index);
            adapter.notifyItemRemoved(index);
            DeviceData nextData;
            // nextIndex past the end means no device can refill the slot. Example: with three
            // devices left, index 3 does not exist.
            if (nextIndex < baseDataList.size()) {
                nextData = baseDataList.get(nextIndex);
            } else {
                nextData = null;
            }
            // Fill the freed slot of the page with the next device, if any.
            if (displayDataList.size() == pageItemCount - 1 && nextData != null) {
                displayDataList.add(nextData);
                adapter.pendingShowItems = true;
                adapter.notifyItemInserted(displayDataList.size() - 1);
            } else {
                handler.postDelayed(pageRunnable, displayDataList.size() == 0 ? 1000L : 4000L);
            }
            break;
        }
        // An empty base list needs updateView3 to switch to the empty or loading layout. Otherwise
        // only the location header may need new clickability.
        if (deviceAdapter.deviceList.isEmpty()) {
            updateView3("All");
        } else {
            BrateLorRepository repository = BrateLorRepository.INSTANCE;
            Map<String, LocationData> locationDataMap = repository.getLocationDataMap();
            String targetLocationId = AppUtils.getTargetLocationId(locationDataMap);
            showLocation(targetLocationId, locationDataMap);
        }
        insertStatusLog2();
    }

    /**
     * Called after each data change. It starts the sync task only once the readiness flags are all
     * set, and a call before that is a no-op.
     */
    public final void insertStatusLog2() {
        HomeModeLog.logDebug("BrateLorPresenter", "insertStatusLog() ");
        if (!isAllInfoUpdated()) {
            HomeModeLog.logDebug("BrateLorPresenter", "insertStatusLog() : wait for all info is updated.");
            return;
        }
        com.samsung.android.homemode.ui.utils.UiUtils.startSyncTask();
    }

    public final boolean isAllInfoUpdated() {
        return otherInfoUpdated && deviceInfoUpdated && sceneInfoUpdated && locationInfoUpdated;
    }

    /**
     * The location key passes "Location", which matches neither "Device" nor "Scene", so both
     * lists are rebuilt. The disabled-list keys rebuild only their own list.
     */
    @Override
    public final void onPrefChanged(String key) {
        HomeModeLog.logInfo("BrateLorPresenter", "onPrefRepositoryChanged : " + key);
        switch (key) {
            case "smart_things_location_id":
                updateView3("Location");
                // After a location switch the new device set may fit on one page, and then the
                // guide arrow is hidden.
                if (!deviceAdapter.hasMultiplePages()) {
                    ((BrateLorLayout) view).hideGuideArrow();
                }
                break;
            case "smart_things_disabled_device_list":
                updateView3("Device");
                break;
            case "smart_things_disabled_scene_list":
                updateView3("Scene");
                break;
            default:
                break;
        }
    }

    /**
     * Tears down baseAdapter and sceneAdapterRef, whichever are not null. The presenter, recycler
     * view and context references are cut so the adapters stop pointing back at the page.
     */
    public final void releaseAdapters() {
        HomeModeLog.logInfo("BrateLorPresenter", "releaseAdapters");
        if (baseAdapter != null) {
            BrateLorDeviceAdapter adapter = baseAdapter;
            HomeModeLog.logInfo("BrateLorDeviceAdapter", "releaseAdapter");
            BrateLorTipManager controlHelper = adapter.tipManager;
            // Both tips are hidden before their flags and references are cleared, so no tip window
            // is left on screen without a handle.
            controlHelper.hideMainActionTip();
            controlHelper.hideNoActionTip();
            controlHelper.mainTipShown = false;
            controlHelper.noActionTipShown = false;
            controlHelper.mainTip = null;
            controlHelper.noActionTip = null;
            HomeModeLog.logDebug("BrateLorDeviceAdapter", "clearBaseDataList");
            adapter.deviceList.clear();
            // The pending rotation callback is removed and the animator stopped, so nothing turns
            // pages of a list that has just been cleared.
            adapter.handler.removeCallbacks(adapter.rotateRunnable);
            adapter.animator.stop();
            HashMap timers = adapter.unavailableDevices;
            // Every pending timer is cancelled before the map is cleared, so none can fire against
            // the released adapter.
            timers.values().forEach(timer -> ((Timer) timer).cancel());
            timers.clear();
            adapter.presenter = null;
            adapter.recyclerView = null;
            adapter.context = null;
        }
        if (sceneAdapterRef != null) {
            SceneAdapter adapter = sceneAdapterRef;
            adapter.clearList();
            adapter.presenter = null;
            adapter.context = null;
            BaseDialog failDialog = (BaseDialog) adapter.dialog;
            // A failure dialog left open is dismissed, and the field is cleared so the next run
            // can create a new one.
            if (failDialog != null) {
                failDialog.dismiss();
                adapter.dialog = null;
            }
        }
    }

    /**
     * Any data type other than "Device" sets otherInfoUpdated. Example: a "DeviceGroup" action-5
     * event sets otherInfoUpdated, not deviceInfoUpdated.
     */
    public final void markInfoUpdated(String dataType) {
        if ("Device".equals(dataType)) {
            deviceInfoUpdated = true;
        } else {
            otherInfoUpdated = true;
        }
    }

    /**
     * Maps the repository connection state to which of the container, loading, first-run and
     * network-dialog views show. Only the connected state goes on to fill content through
     * updateView3.
     */
    public final void setViewVisibilityByState() {
        BrateLorRepository repository = BrateLorRepository.INSTANCE;
        int state = repository.getConnectionState();
        HomeModeLog.logInfo("BrateLorPresenter", "setViewVisibilityByState : state = " + state);
        switch (state) {
            case 0:
                view.setContainerLayoutVisible(false);
                view.setLoadingViewVisible(true);
                view.setOobeLayoutVisible(false);
                break;
            case 2:
                view.setNetworkDialogVisible(false);
                view.setContainerLayoutVisible(true);
                view.setLoadingViewVisible(true);
                break;
            // "Connection" matches neither "Device" nor "Scene", so a connected state rebuilds
            // both lists if the flags allow.
            case ConnectionManagerModelImpl.STATE_CONNECTED:
                view.setNetworkDialogVisible(false);
                view.setOobeLayoutVisible(false);
                updateView3("Connection");
                break;
            case 200:
                view.setNetworkDialogVisible(true);
                break;
            default:
                // For unlisted states, a missing network shows the network dialog. A working
                // network shows the first-run layout instead.
                if (!DeviceUtils.INSTANCE.isNetworkConnected(context)) {
                    view.setNetworkDialogVisible(true);
                } else {
                    view.setNetworkDialogVisible(false);
                    view.setOobeLayoutVisible(true);
                }
                break;
        }
    }

    /**
     * With no target location or no locations at all, the name and list button are hidden and the
     * header stops reacting to taps.
     */
    public final void showLocation(String targetLocationId, Map<String, LocationData> locationDataMap) {
        if (targetLocationId.isEmpty() || locationDataMap.isEmpty()) {
            BrateLorLocationLayout locationLayout = ((BrateLorLayout) view).locationLayout;
            locationLayout.getNicknameView().setVisibility(View.INVISIBLE);
            locationLayout.getListButtonLayout().setVisibility(View.INVISIBLE);
            locationLayout.setClickable(false);
            return;
        }
        List<LocationData> locationDataList = new ArrayList<>();
        // One RadioPreferenceBinder callback runs per map entry with locationDataList. Only what
        // ends up in that list reaches the location picker.
        locationDataMap.forEach(new RadioPreferenceBinder(1, locationDataList));
        LocationData baseData = locationDataMap.get(targetLocationId);
        String locationNickName = "";
        if (baseData != null) {
            locationNickName = baseData.nickName;
        }
        BrateLorLayout layout = (BrateLorLayout) view;
        HomeModeLog.logInfo("BrateLorLayout", "showLocation locationName - " + locationNickName);
        // With a blank nickname or no listed locations the header is left as it was, not hidden.
        if (!locationNickName.isEmpty() && !locationDataList.isEmpty()) {
            BrateLorLocationLayout locationLayout = layout.locationLayout;
            ArrayList locationList = locationLayout.getLocations();
            locationList.clear();
            locationList.addAll(locationDataList);
            TextView locationNameText = locationLayout.getNicknameView();
            locationNameText.setText(locationNickName);
            locationNameText.setVisibility(View.VISIBLE);
            // A picker only makes sense with a choice to make. Example: one location shows its
            // name, but the list button stays invisible and taps are ignored.
            locationLayout.getListButtonLayout().setVisibility(locationList.size() > 1 ? View.VISIBLE : View.INVISIBLE);
            locationLayout.setClickable(locationList.size() > 1);
            layout.locationLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the lists from the repository for the current location, or shows the loading view
     * while data is incomplete. dataType selects the rebuild: "Device" skips the scene list,
     * "Scene" skips the device list, and any other value rebuilds both.
     */
    public final void updateView3(String dataType) {
        BrateLorRepository repository = BrateLorRepository.INSTANCE;
        int connectionState = repository.getConnectionState();
        // Not being connected leaves every view untouched. setViewVisibilityByState owns the
        // layout in that case.
        if (connectionState != ConnectionManagerModelImpl.STATE_CONNECTED) {
            return;
        }
        // The first call after readiness changes blanks dataType so both lists rebuild. Example: a
        // "Scene" event that completes the flags still refreshes the device grid.
        if (allInfoUpdated != isAllInfoUpdated()) {
            allInfoUpdated = isAllInfoUpdated();
            dataType = "";
        }
        HomeModeLog.logInfo("BrateLorPresenter", "updateView() isAllInfoUpdated = " + allInfoUpdated);
        if (allInfoUpdated) {
            view.setContainerLayoutVisible(true);
            view.setLoadingViewVisible(false);
            // The repository holds no devices or scenes in any location, so an add message
            // replaces the lists.
            if (repository.getDeviceDataMap().isEmpty() && repository.getSceneDataMap().isEmpty()) {
                ((BrateLorLayout) view).showAddSceneAndDeviceMessage();
            } else {
                Map<String, LocationData> locationDataMap = repository.getLocationDataMap();
                String targetLocationId = AppUtils.getTargetLocationId(locationDataMap);
                List<DeviceData> deviceList = repository.getEnabledUnitedDeviceDataListByLocationId(targetLocationId);
                List<SceneData> sceneList = repository.getEnabledSceneDataListByLocationId(targetLocationId);
                boolean shouldUpdateScene = !dataType.equals("Device");
                boolean shouldUpdateDevice = !dataType.equals("Scene");
                if (shouldUpdateDevice) {
                    deviceAdapter.updateDeviceList(deviceList);
                }
                if (shouldUpdateScene) {
                    SceneAdapter adapter = sceneAdapter;
                    HomeModeLog.logDebug("BrateLorSceneAdapter", "updateSceneDataList");
                    // The scene list is cleared and refilled from the repository. The adapter is
                    // then told its whole data set changed.
                    adapter.clearList();
                    adapter.items.addAll(sceneList);
                    adapter.notifyDataSetChanged();
                }
                showLocation(targetLocationId, locationDataMap);
                // Content exists, but none of it is enabled for the current location. The choose
                // message is shown in place of the scene list.
                if (sceneList.isEmpty() && deviceList.isEmpty()) {
                    BrateLorLayout layout = (BrateLorLayout) view;
                    HomeModeLog.logInfo("BrateLorLayout", "showChooseSceneAndDeviceMessage");
                    layout.sceneList.setVisibility(View.INVISIBLE);
                    layout.mainLayout.setVisibility(View.VISIBLE);
                    layout.mainLayout.setBrateLorLayout(2);
                } else {
                    BrateLorLayout layout = (BrateLorLayout) view;
                    layout.sceneList.setVisibility(View.VISIBLE);
                    layout.mainLayout.setBrateLorLayout(0);
                }
            }
            ((BrateLorLayout) view).updateLayoutOrder();
        } else {
            view.setContainerLayoutVisible(false);
            view.setLoadingViewVisible(true);
        }
    }

    /**
     * Entry point for repository events. The property name is the data type. The new value is an
     * Object array whose first element is the int action and whose optional second element is the
     * target id.
     */
    @Override
    public final void propertyChange(PropertyChangeEvent event) {
        int action;
        String dataType;
        Object[] data = (Object[]) event.getNewValue();
        dataType = event.getPropertyName();
        action = (int) data[0];
        HomeModeLog.logInfo("BrateLorPresenter", "propertyChange - dataType : " + dataType + " action : " + action);

        // Action 5 is handled even before all info has been updated.
        switch (dataType) {
            // Notifications and connection changes are applied at once, whatever the readiness
            // flags say.
            case "Notification": {
                List<NotificationData> notificationDataList = BrateLorRepository.INSTANCE.getNotificationDataList();
                BrateLorLayout layout = (BrateLorLayout) view;
                layout.hideGuideArrow();
                layout.mainLayout.updateNotification(notificationDataList);
                break;
            }
            case "Connection":
                setViewVisibilityByState();
                break;
            case "Location":
                // locationInfoUpdated is set only past this gate. Before the flags are complete,
                // only an action-5 location event can set it.
                if (!isAllInfoUpdated() && action != 5) {
                    return;
                }
                locationInfoUpdated = true;
                updateView3(dataType);
                insertStatusLog2();
                break;
            case "DeviceGroup":
            case "Device":
                if (isAllInfoUpdated() || action == 5) {
                    String targetId = null;
                    // An event without an id leaves targetId null. findDeviceData then matches
                    // nothing and the action-1 and action-2 paths go their not-found ways.
                    if (data.length > 1) {
                        targetId = (String) data[1];
                    }
                    switch (action) {
                        case 1: {
                            // isDisabled is true when the adapter already holds the id. Together
                            // with the repository lookup it picks the path: held and found updates
                            // in place, found but not held adds, and not found removes if held.
                            boolean isDisabled = deviceAdapter.containsDevice(targetId);
                            DeviceData baseData2 = findDeviceData(targetId);
                            if (baseData2 != null) {
                                if (isDisabled) {
                                    markInfoUpdated(dataType);
                                    BrateLorDeviceAdapter adapter = deviceAdapter;
                                    String deviceId = baseData2.id;
                                    HomeModeLog.logInfo("BrateLorDeviceAdapter", "updateDeviceData - id : " + deviceId);
                                    ArrayList<DeviceData> baseDataList = adapter.deviceList;
                                    DeviceData oldData = (DeviceData) baseDataList.stream().filter(new IdPredicate(deviceId, 0))
                                            .findFirst().orElse(null);
                                    if (oldData != null) {
                                        // A changed device state makes any timer pending for this
                                        // id obsolete, so it is cancelled and dropped.
                                        if (BrateLorDeviceAdapter.isStateChanged(baseData2, oldData)) {
                                            HashMap timers = adapter.unavailableDevices;
                                            Timer timer = (Timer) timers.get(deviceId);
                                            if (timer != null) {
                                                timer.cancel();
                                                timers.remove(deviceId);
                                            }
                                        }
                                        Iterator<DeviceData> iterator = baseDataList.iterator();
                                        int baseIndex = 0;
                                        boolean listSorted = false;
                                        while (iterator.hasNext()) {
                                            DeviceData oldItem = iterator.next();
                                            if (!oldItem.id.equals(deviceId)) {
                                                baseIndex++;
                                                continue;
                                            }
                                            baseDataList.set(baseIndex, baseData2);
                                            String oldNickName = oldItem.nickName;
                                            // The shown name is the nickname, or deviceName when
                                            // the nickname is null or empty. The list is re-sorted
                                            // only when that name or the room changes, since only
                                            // those can move the item.
                                            String oldName = oldNickName == null || oldNickName.isEmpty()
                                                    ? oldItem.deviceName : oldNickName;
                                            String newNickName = baseData2.nickName;
                                            if (!(newNickName == null || newNickName.isEmpty()
                                                    ? baseData2.deviceName : newNickName).equals(oldName)
                                                    || !Objects.equals(oldItem.roomId, baseData2.roomId)) {
                                                adapter.sortList(baseDataList);
                                                listSorted = true;
                                            } else {
                                                HomeModeLog.logDebug("BrateLorDeviceAdapter",
                                                        "updateBaseList - data name and room is not changed");
                                            }
                                            break;
                                        }
                                        // Flagged even when the device is not on the shown page.
                                        adapter.pendingShowItems = true;
                                        ArrayList<DeviceData> displayDataList = adapter.shownDevices;
                                        int displayIndex = 0;
                                        for (DeviceData oldItem : displayDataList) {
                                            if (oldItem.id.equals(deviceId)) {
                                                adapter.stopItemAnimations();
                                                displayDataList.set(displayIndex, baseData2);
                                                // A re-sort can move the item to another slot, so a
                                                // full data-set refresh replaces the single-item
                                                // change.
                                                if (listSorted) {
                                                    adapter.sortList(displayDataList);
                                                    adapter.notifyDataSetChanged();
                                                    insertStatusLog2();
                                                    return;
                                                }
                                                // The payload tells the adapter whether the state
                                                // changed, so it can tell a state update from a
                                                // plain rebind.
                                                adapter.notifyItemChanged(displayIndex,
                                                        Boolean.valueOf(BrateLorDeviceAdapter.isStateChanged(baseData2, oldItem)));
                                                insertStatusLog2();
                                                return;
                                            }
                                            displayIndex++;
                                        }
                                        insertStatusLog2();
                                        return;
                                    }
                                    HomeModeLog.logDebug("BrateLorDeviceAdapter",
                                            "updateDeviceData - device is not contained on base list");
                                } else {
                                    addDeviceData(baseData2, dataType);
                                }
                            } else {
                                if (isDisabled) {
                                    removeDeviceData(targetId, dataType);
                                }
                                // A device no longer found keeps no pending timer, whether or not
                                // it was on screen.
                                HashMap timers = deviceAdapter.unavailableDevices;
                                Timer timer = (Timer) timers.get(targetId);
                                if (timer != null) {
                                    timer.cancel();
                                    timers.remove(targetId);
                                }
                            }
                            break;
                        }
                        case 2: {
                            DeviceData deviceData = findDeviceData(targetId);
                            addDeviceData(deviceData, dataType);
                            break;
                        }
                        case 3:
                            removeDeviceData(targetId, dataType);
                            break;
                        // Handles a command result for a device found in the current location. On
                        // failure the device's shown state is restored and its pending timer is
                        // removed and cancelled. On success nothing changes here.
                        case 4: {
                            ExecuteData executeData = BrateLorRepository.INSTANCE.getExecuteData();
                            DeviceData baseData = findDeviceData(executeData.id);
                            if (baseData != null) {
                                BrateLorDeviceAdapter adapter = baseAdapter;
                                boolean successful = executeData.isSuccessful;
                                HomeModeLog.logInfo("BrateLorDeviceAdapter",
                                        "startResultProcess - successful : " + successful);
                                if (!successful) {
                                    String deviceId = executeData.id;
                                    adapter.restoreDeviceState(deviceId);
                                    Timer timer = (Timer) adapter.unavailableDevices.remove(deviceId);
                                    if (timer != null) {
                                        timer.cancel();
                                    }
                                }
                            }
                            break;
                        }
                        // Marks the device or group source ready, rebuilds the device list and
                        // tries the sync. This is the only device action that gets past the gate
                        // before the flags are complete.
                        case 5:
                            markInfoUpdated(dataType);
                            updateView3("Device");
                            insertStatusLog2();
                            break;
                        default:
                            break;
                    }
                }
                break;
            case "Scene":
                if (isAllInfoUpdated() || action == 5) {
                    switch (action) {
                        // Scene action 1 rebuilds the whole scene list instead of patching one
                        // row.
                        case 1:
                            updateView3("Scene");
                            insertStatusLog2();
                            break;
                        case 2:
                            if (data.length > 1) {
                                String sceneId = (String) data[1];
                                SceneData sceneData = findSceneData(sceneId);
                                // A scene add event sets sceneInfoUpdated only when it carries an
                                // id.
                                sceneInfoUpdated = true;
                                if (sceneData != null) {
                                    // An empty scene list may be showing the choose message, so a
                                    // full rebuild replaces it. A non-empty list just gets the new
                                    // row appended.
                                    if (!sceneAdapter.items.isEmpty()) {
                                        SceneAdapter adapter = sceneAdapter;
                                        String id = sceneData.id;
                                        HomeModeLog.logInfo("BrateLorSceneAdapter", "addScene. scene id - " + id);
                                        ArrayList<SceneData> sceneDataList = adapter.items;
                                        boolean alreadyAdded = false;
                                        for (SceneData item : sceneDataList) {
                                            if (item.id.equals(id)) {
                                                alreadyAdded = true;
                                                break;
                                            }
                                        }
                                        // The same id is never appended twice, so repeated add
                                        // events keep one row.
                                        if (alreadyAdded) {
                                            HomeModeLog.logInfo("BrateLorSceneAdapter", "addScene - already added");
                                        } else {
                                            sceneDataList.add(sceneData);
                                            adapter.notifyItemInserted(sceneDataList.size() - 1);
                                        }
                                    } else {
                                        updateView3("Scene");
                                    }
                                } else {
                                    // The scene is not enabled for the current location. Only the
                                    // location header is refreshed.
                                    BrateLorRepository repository = BrateLorRepository.INSTANCE;
                                    Map<String, LocationData> locationDataMap = repository.getLocationDataMap();
                                    String targetLocationId = AppUtils.getTargetLocationId(locationDataMap);
                                    showLocation(targetLocationId, locationDataMap);
                                }
                                insertStatusLog2();
                            }
                            break;
                        case 3:
                            if (data.length > 1) {
                                String sceneId = (String) data[1];
                                sceneInfoUpdated = true;
                                SceneAdapter adapter = sceneAdapter;
                                // The lock is on the adapter, so this removal does not interleave
                                // with any other code holding the same lock.
                                synchronized (adapter) {
                                    HomeModeLog.logInfo("BrateLorSceneAdapter", "removeSceneData. id - " + sceneId);
                                    // size is the count before removal. Example: five scenes with
                                    // id at index 1 release the holders cached for positions 1 to
                                    // 4 and report a changed range from 1 of length 4.
                                    int size = adapter.items.size();
                                    int index = 0;
                                    while (index < size) {
                                        if (!((SceneData) adapter.items.get(index)).id.equals(sceneId)) {
                                            index++;
                                            continue;
                                        }
                                        HomeModeLog.logInfo("BrateLorSceneAdapter",
                                                "removeSceneData. removed position - " + index);
                                        adapter.items.remove(index);
                                        for (int position = index; position < size; position++) {
                                            HashMap viewHolders = adapter.holders;
                                            RecyclerView.ViewHolder holder = (SceneViewHolder) viewHolders.get(position);
                                            if (holder != null) {
                                                // Cached holders at and after the removed position
                                                // would be bound to shifted items. They are made
                                                // recyclable and dropped from the cache.
                                                holder.setIsRecyclable(true);
                                                viewHolders.remove(Integer.valueOf(position));
                                            }
                                        }
                                        adapter.notifyItemRemoved(index);
                                        adapter.notifyItemRangeChanged(index, size - 1);
                                        break;
                                    }
                                }
                                // Removing the last scene needs a rebuild to show the empty-state
                                // message. Otherwise only the header is refreshed.
                                if (sceneAdapter.items.isEmpty()) {
                                    updateView3("Scene");
                                } else {
                                    BrateLorRepository repository = BrateLorRepository.INSTANCE;
                                    Map<String, LocationData> locationDataMap = repository.getLocationDataMap();
                                    String targetLocationId = AppUtils.getTargetLocationId(locationDataMap);
                                    showLocation(targetLocationId, locationDataMap);
                                }
                                insertStatusLog2();
                            }
                            break;
                        // Plays the run result on the scene's visible row, located through the
                        // adapter's cached holders. Nothing happens when the scene is not enabled
                        // here or its row is not bound.
                        case 4: {
                            ExecuteData executeData = BrateLorRepository.INSTANCE.getExecuteData();
                            SceneData sceneData = findSceneData(executeData.id);
                            if (sceneData != null) {
                                SceneAdapter adapter = sceneAdapterRef;
                                String id = executeData.id;
                                SceneViewHolder holder = (SceneViewHolder) adapter.holders.values().stream()
                                        .filter(new IdPredicate(id, 3)).findFirst().orElse(null);
                                if (holder != null) {
                                    // The check result picks between the animated sequence and an
                                    // immediate swap of icons and text.
                                    boolean animationEnabled = com.bumptech.glide.c.isAnimationEnabled();
                                    ImageView resultIcon = holder.resultIcon;
                                    TextView nameText = holder.nameView;
                                    boolean successful = executeData.isSuccessful;
                                    if (animationEnabled) {
                                        AnimatorSet runningAnimator = holder.showAnimator;
                                        // Cancelling both animators first keeps an earlier run's
                                        // animation from fighting the new one over the same views.
                                        if (runningAnimator != null) {
                                            runningAnimator.cancel();
                                        }
                                        if (holder.hideAnimator != null) {
                                            holder.hideAnimator.cancel();
                                        }
                                        int extraMove = adapter.context.getResources()
                                                .getDimensionPixelOffset(DimensionIds.smart_things_scene_icon_extra_move);
                                        // The icon container height is the travel distance: a view
                                        // moved by plus or minus height leaves the visible box.
                                        // extraMove is the overshoot before settling at 0.
                                        int height = holder.iconContainer.getHeight();
                                        holder.hideAnimator = new AnimatorSet();
                                        View runBackground = holder.progressView;
                                        if (successful) {
                                            // The name view's tag holds the scene's own name. A
                                            // success restores it, in case an earlier failure left
                                            // the failure text showing.
                                            nameText.setText((String) nameText.getTag());
                                            int up = -height;
                                            // On success the icon leaves upward while the
                                            // completed icon rises from below, overshoots by
                                            // extraMove and settles at 0. It later drops out, and
                                            // the icon returns from above with the same overshoot.
                                            ObjectAnimator iconOut = SceneAdapter.createTranslationAnimator(holder.icon,
                                                    0, up, 400L, 0L, adapter.sineInOut60Interpolator);
                                            Animator backgroundFade = ObjectAnimator.ofFloat(runBackground, View.ALPHA,
                                                    new float[]{1.0F, 0.0F}).setDuration(200L);
                                            backgroundFade.setInterpolator(adapter.sineOut33Interpolator);
                                            resultIcon.setBackgroundResource(DrawableIds.ic_scene_completed);
                                            // In the light theme the completed icon keeps its own
                                            // colours. Otherwise it is tinted with the dark-theme
                                            // colour through SRC_IN.
                                            resultIcon.getBackground()
                                                    .setColorFilter(adapter.lightTheme ? null
                                                    : new PorterDuffColorFilter(adapter.context.getColor(ColorIds.smart_things_scene_complete_icon_color_dark),
                                                    PorterDuff.Mode.SRC_IN));
                                            int overshoot = -extraMove;
                                            ObjectAnimator resultIn = SceneAdapter.createTranslationAnimator(holder.resultIcon,
                                                    height, overshoot, 500L, 0L, adapter.sineInOut60Interpolator);
                                            ObjectAnimator resultSettle = SceneAdapter.createTranslationAnimator(holder.resultIcon,
                                                    overshoot, 0, 100L, 500L, adapter.sineInOut60Interpolator);
                                            ObjectAnimator resultOut = SceneAdapter.createTranslationAnimator(holder.resultIcon,
                                                    0, height, 400L, 1600L, adapter.sineInOut60Interpolator);
                                            ObjectAnimator iconIn = SceneAdapter.createTranslationAnimator(holder.icon,
                                                    up, extraMove, 500L, 1600L, adapter.sineInOut60Interpolator);
                                            ObjectAnimator iconSettle = SceneAdapter.createTranslationAnimator(holder.icon,
                                                    extraMove, 0, 100L, 2100L, adapter.sineInOut60Interpolator);
                                            holder.hideAnimator.playTogether(iconOut, backgroundFade, resultIn, resultSettle,
                                                    resultOut, iconIn, iconSettle);
                                        } else {
                                            // The failure text shows at once. An ActionRunner task
                                            // is posted on the name view after 1600 ms.
                                            nameText.setText(Strings.smart_things_scene_run_fail);
                                            nameText.postDelayed(new ActionRunner(23, holder), 1600L);
                                            // The failure sequence mirrors success. The icon
                                            // leaves downward and the failed icon enters from
                                            // above, while the run background takes the failure
                                            // colour and slides from its current Y down by height.
                                            ObjectAnimator iconOut = SceneAdapter.createTranslationAnimator(holder.icon,
                                                    0, height, 400L, 0L, adapter.sineInOut60Interpolator);
                                            runBackground.setBackgroundResource(ColorIds.smart_things_scene_run_fail_bg);
                                            ObjectAnimator backgroundSlide = SceneAdapter.createTranslationAnimator(runBackground,
                                                    (int) runBackground.getY(), height, 300L, 0L, adapter.sineOut60Interpolator);
                                            resultIcon.setBackgroundResource(DrawableIds.ic_scene_failed);
                                            int up = -height;
                                            ObjectAnimator resultIn = SceneAdapter.createTranslationAnimator(holder.resultIcon,
                                                    up, extraMove, 500L, 0L, adapter.sineInOut60Interpolator);
                                            ObjectAnimator resultSettle = SceneAdapter.createTranslationAnimator(holder.resultIcon,
                                                    extraMove, 0, 100L, 500L, adapter.sineInOut60Interpolator);
                                            ObjectAnimator resultOut = SceneAdapter.createTranslationAnimator(holder.resultIcon,
                                                    0, up, 400L, 1600L, adapter.sineInOut60Interpolator);
                                            int overshoot = -extraMove;
                                            ObjectAnimator iconIn = SceneAdapter.createTranslationAnimator(holder.icon,
                                                    height, overshoot, 500L, 1600L, adapter.sineInOut60Interpolator);
                                            ObjectAnimator iconSettle = SceneAdapter.createTranslationAnimator(holder.icon,
                                                    overshoot, 0, 100L, 2100L, adapter.sineInOut60Interpolator);
                                            holder.hideAnimator.playTogether(iconOut, backgroundSlide, resultIn, resultSettle,
                                                    resultOut, iconIn, iconSettle);
                                        }
                                        // The listener gets the adapter and holder, so the end of
                                        // the sequence is handled there.
                                        holder.hideAnimator.addListener(new PageAnimatorListener2(adapter, holder));
                                        holder.hideAnimator.start();
                                    } else {
                                        String tag = (String) nameText.getTag();
                                        if (successful) {
                                            nameText.setText(tag);
                                            resultIcon.setBackgroundResource(DrawableIds.ic_scene_completed);
                                            resultIcon.getBackground()
                                                    .setColorFilter(adapter.lightTheme ? null
                                                    : new PorterDuffColorFilter(adapter.context.getColor(ColorIds.smart_things_scene_complete_icon_color_dark),
                                                    PorterDuff.Mode.SRC_IN));
                                        } else {
                                            nameText.setText(Strings.smart_things_scene_run_fail);
                                            resultIcon.setBackgroundResource(DrawableIds.ic_scene_failed);
                                        }
                                        // Without animation the result icon simply replaces the
                                        // scene icon. A RunnableTask with the holder and the
                                        // original name is posted after 1000 ms.
                                        resultIcon.setVisibility(View.VISIBLE);
                                        holder.icon.setVisibility(View.GONE);
                                        RunnableTask restoreRunnable = new RunnableTask(19, holder, tag);
                                        holder.itemView.postDelayed(restoreRunnable, 1000L);
                                    }
                                    // A failure also opens a dialog listing the failed devices,
                                    // with both modes sharing the same rule.
                                    if (!successful) {
                                        String tag = (String) nameText.getTag();
                                        ArrayList<String> failedDeviceList = (ArrayList) executeData.items;
                                        BaseDialog failDialog = (BaseDialog) adapter.dialog;
                                        // Only one failure dialog is shown at a time. A second
                                        // failure while it is open just logs.
                                        if (failDialog != null && failDialog.isShowing()) {
                                            HomeModeLog.logDebug("BrateLorSceneAdapter", "Dialog already exist");
                                        } else {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("failed_scene_name", tag);
                                            bundle.putStringArrayList("failed_device_list", failedDeviceList);
                                            BaseDialog dialog = DialogFactory.createDialog(adapter.context, "SceneFailed",
                                                    bundle);
                                            dialog.setListener(new DialogCloseListener(adapter, 1));
                                            dialog.show();
                                            // Keeping the dialog on the adapter lets the duplicate
                                            // check above and releaseAdapters find it.
                                            adapter.dialog = dialog;
                                        }
                                    }
                                }
                            }
                            break;
                        }
                        // Marks the scene source ready and rebuilds the scene list. The sync runs
                        // only if this completes all four flags.
                        case 5:
                            sceneInfoUpdated = true;
                            updateView3("Scene");
                            insertStatusLog2();
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }
}
