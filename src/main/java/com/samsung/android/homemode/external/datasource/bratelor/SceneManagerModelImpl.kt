/*
 * Turns scene entities into SceneData for the listener in observer. A list update replaces the
 * whole map, and a single update sends either the new value or the removed scene's id. Each scene
 * gets a BrateLorRunnable with mode 2 as its click action. notifySceneResult sends the outcome of
 * running a scene as ExecuteData, with the names of any failed devices in its items.
 */
package com.samsung.android.homemode.external.datasource.bratelor

import android.content.Context
import com.samsung.android.sdk.bratelor.companionservice.entity.Device
import com.samsung.android.sdk.bratelor.companionservice.entity.Scene
import app.log.HomeModeLog
import device.ExecuteData
import device.SceneData

class SceneManagerModelImpl(context: Context) : BaseBrateLorModel(context), ModelMarker {
    override fun tag(): String = "SceneManagerModelImpl"

    var observer : ModelListener? = null

    fun toSceneModel(scene : Scene) : SceneData {
        val id = scene.id
        val locationId = scene.locationId
        val baseLocationId = scene.baseLocationId
        // Only the part after the last '/' is kept, so "scenes/icons/movie.png" becomes
        // "movie.png".
        val icon = scene.icon.substringAfterLast('/')
        val iconUrl = scene.iconUrl
        val name = scene.name

        return SceneData(id, locationId, baseLocationId, icon, iconUrl, name).also {
            it.onClick = BrateLorRunnable(this, scene, 2)
        }
    }

    fun onSceneListUpdated(scenes: Array<Scene>) {
        HomeModeLog.logWithCallback(tag(), "onSceneListUpdated size : ${scenes.size} ", toJsonCallable(scenes))
        // With duplicate ids the last scene is kept.
        observer?.onMapChanged(scenes.associateTo(LinkedHashMap()) { it.id to toSceneModel(it) })
    }

    fun onSceneUpdated(scene: Scene, isRemoved: Boolean) {
        HomeModeLog.logWithCallback(tag(), "onSceneUpdated isRemoved : $isRemoved, scene ", toJsonCallable(scene))
        if (isRemoved) {
            observer?.onStateChanged(scene.id)
        } else {
            observer?.onValueChanged(toSceneModel(scene))
        }
    }

    /**
     * Nothing is built when no observer is set. A null failedDevices adds nothing to items.
     */
    fun notifySceneResult(
        sceneId: String, activated: Boolean, disabled: Boolean,
        failedDevices: Array<Device>?
    ) {
        this.observer?.also { result ->
            ExecuteData(sceneId, activated, disabled).also { data ->
                failedDevices?.also { devices ->
                    HomeModeLog.logWithCallback(tag(), " - failedDevices ", toJsonCallable(devices))
                    // Names are keyed by device id first, so two failed devices with the same id
                    // add only the later one's name. A missing nickname falls back to the device
                    // name.
                    data.items.addAll(
                        devices.associate { device -> device.id to (device.nickName ?: device.deviceName) }.values
                    )
                }
                result.onEvent(data)
            }
        }
    }
}
