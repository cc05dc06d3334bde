/*
 * Stand-in for the smart-home companion app "com.samsung.android.oneconnect": its companion
 * service, bound for the action BIND_COMPANION_SERVICE. It speaks the JSON protocol of the
 * interface com.samsung.android.oneconnect.companionservice.IService over plain binder
 * transactions, as a service in another process does: 1 request(code, json, callback),
 * 2 registerListener(code, json, listener), 3 unregisterListener(code, listener). It keeps the
 * locations, rooms, devices, device groups and scenes that the start or a test puts into [home],
 * answers the queries, carries out the commands (a device's switch, a group's switch, a scene),
 * acknowledges a request that brings a callback and calls the result back later, and sends the
 * subscription events of every change to the registered listeners.
 */
package com.samsung.android.oneconnect.companionservice

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Parcel
import org.json.JSONArray
import org.json.JSONObject

class CompanionService : Service() {
    override fun onCreate() {
        home = SmartHome()
    }

    override fun onBind(intent: Intent): IBinder = home.binder

    companion object {
        const val PACKAGE = "com.samsung.android.oneconnect"
        const val ACTION = "com.samsung.android.oneconnect.action.BIND_COMPANION_SERVICE"
        const val VERSION_KEY = "com.samsung.android.oneconnect.companion_service.version"
        /** The protocol revision this service speaks, declared as its version meta-data too. */
        const val REVISION = 20

        /** The account's home, new each time the service is created. */
        @JvmStatic
        lateinit var home: SmartHome
    }
}

/**
 * The companion app's account data and the protocol work on it. Entities are kept as the JSON
 * objects the protocol sends.
 */
class SmartHome {
    var signedIn = false
    private val locations = LinkedHashMap<String, JSONObject>()
    private val rooms = LinkedHashMap<String, JSONObject>()
    private val devices = LinkedHashMap<String, JSONObject>()
    private val groups = LinkedHashMap<String, JSONObject>()
    private val scenes = LinkedHashMap<String, JSONObject>()
    /** Per scene: the device switch values it sets. */
    private val sceneActions = HashMap<String, Map<String, Boolean>>()
    private val listeners = HashMap<Int, MutableList<IBinder>>()

    /** Scenes run, in order. */
    val runScenes = mutableListOf<String>()
    /** Pages opened in the app, as "id-type:id" (device plugins) or "group:id". */
    val openedPages = mutableListOf<String>()

    /** Results and events go out from the service's own thread, as from another process. */
    private val worker = Handler(HandlerThread("CompanionService").apply { start() }.looper)

    @Synchronized
    fun addLocation(id: String, name: String) =
        put(locations, 70002, "location", JSONObject().put("id", id).put("nickName", name))

    @Synchronized
    fun addRoom(id: String, locationId: String, name: String) =
        put(rooms, 70003, "room", JSONObject().put("id", id).put("locationId", locationId).put("name", name))

    /** A device whose main action is an on/off switch. */
    @Synchronized
    fun addSwitch(id: String, name: String, locationId: String, roomId: String, on: Boolean) {
        val action = JSONObject()
            .put("actionAvailable", true)
            .put("actionControlType", "Toggle")
            .put("actionUri", "/capability/switch/main/0")
            .put("actionAttribute", "switch")
            .put("actionKeyType", "STRING")
            .put("actionKeyList", JSONArray().put("on").put("off"))
            .put("actionActiveKeyList", JSONArray().put("on"))
            .put("actionInActiveKeyList", JSONArray().put("off"))
        val device = JSONObject().put("id", id).put("deviceName", name).put("locationId", locationId)
            .put("roomId", roomId).put("isConnected", true).put("mainAction", action)
        put(devices, 70001, "device", switched(device, on))
    }

    @Synchronized
    fun addGroup(id: String, name: String, locationId: String, roomId: String, deviceIds: List<String>) {
        val group = JSONObject().put("id", id).put("name", name).put("locationId", locationId)
            .put("roomId", roomId).put("type", 1).put("capabilities", JSONArray().put("switch"))
            .put("deviceIds", JSONArray(deviceIds)).put("switchValue", deviceIds.any { isOn(it) })
        put(groups, 70004, "group", group)
    }

    /** A scene that sets the given devices' switches when run. */
    @Synchronized
    fun addScene(id: String, name: String, locationId: String, actions: Map<String, Boolean>) {
        sceneActions[id] = actions
        put(scenes, 70006, "scene", JSONObject().put("id", id).put("name", name).put("locationId", locationId)
            .put("baseLocationId", locationId).put("icon", "scene_$id"))
    }

    /** Posts a notification of the account, as the app's notification feed does. */
    @Synchronized
    fun notify(id: String, title: String, body: String, date: String) {
        val notification = JSONObject().put("messageId", id).put("titleText", title).put("bodyText", body).put("messageDate", date)
        send(70009, JSONObject().put("notification", notification))
    }

    @Synchronized
    fun isOn(deviceId: String): Boolean = devices.getValue(deviceId).getJSONObject("mainAction").getBoolean("stateActiveState")

    private fun put(map: MutableMap<String, JSONObject>, code: Int, key: String, entity: JSONObject) {
        map[entity.getString("id")] = entity
        send(code, JSONObject().put(key, entity))
    }

    private fun switched(device: JSONObject, on: Boolean): JSONObject {
        device.getJSONObject("mainAction").put("actionActiveState", on).put("stateActiveState", on)
        return device.put("status", if (on) "On" else "Off")
    }

    private fun switch(deviceId: String, on: Boolean) {
        devices[deviceId]?.let { put(devices, 70001, "device", switched(it, on)) }
        groups.values.filter { group -> (0 until group.getJSONArray("deviceIds").length()).any { group.getJSONArray("deviceIds").getString(it) == deviceId } }
            .forEach { group ->
                val ids = group.getJSONArray("deviceIds")
                put(groups, 70004, "group", group.put("switchValue", (0 until ids.length()).any { devices[ids.getString(it)]?.let { d -> isOn(d.getString("id")) } == true }))
            }
    }

    /** Answers one request: the result fields, or null when the request cannot be served. */
    @Synchronized
    private fun answer(code: Int, params: JSONObject): JSONObject? = when (code) {
        30001 -> JSONObject().put("isServiceAvailable", true)
        30011 -> JSONObject().put("isSignedIn", signedIn)
        30013 -> JSONObject()
        30002 -> JSONObject().put("devices", JSONArray(devices.values))
        30003 -> JSONObject().put("locations", JSONArray(locations.values))
        30004 -> JSONObject().put("rooms", JSONArray(rooms.values))
        30005 -> JSONObject().put("deviceGroups", JSONArray(groups.values))
        30007 -> JSONObject().put("scenes", JSONArray(scenes.values))
        30017 -> {
            // The device's switch takes the sent key when it is one of its action's keys.
            val device = devices[params.optString("deviceId")]
            val value = params.optString("value")
            if (device == null || value !in listOf("on", "off")) {
                JSONObject().put("isExecutionSuccessful", false)
            } else {
                switch(device.getString("id"), value == "on")
                JSONObject().put("isExecutionSuccessful", true)
            }
        }
        30008 -> groups[params.optString("device-group-id")]?.let { group ->
            val on = params.optString("action-value").toBoolean()
            val ids = group.getJSONArray("deviceIds")
            (0 until ids.length()).forEach { switch(ids.getString(it), on) }
            put(groups, 70004, "group", group.put("switchValue", on))
            JSONObject().put("deviceGroup", group)
        }
        30016 -> {
            val sceneId = params.optString("sceneId")
            val actions = sceneActions[sceneId]
            if (actions == null) {
                JSONObject().put("isExecutionSuccessful", false)
            } else {
                runScenes.add(sceneId)
                actions.forEach { (deviceId, on) -> switch(deviceId, on) }
                JSONObject().put("isExecutionSuccessful", true).put("failedDevices", JSONArray())
            }
        }
        30014 -> JSONObject().also { openedPages.add(params.optString("id-type") + ":" + params.optString("id")) }
        30021 -> JSONObject().also { openedPages.add("group:" + params.optString("device-group-id")) }
        else -> null
    }

    private fun response(result: JSONObject?): String =
        (result ?: JSONObject()).put("apiRevision", CompanionService.REVISION).put("isSuccessful", result != null).toString()

    private fun send(code: Int, event: JSONObject) {
        val message = event.put("apiRevision", CompanionService.REVISION).put("isSuccessful", true).put("isRemoved", false).toString()
        listeners[code].orEmpty().toList().forEach { listener ->
            worker.post { call(listener, "com.samsung.android.oneconnect.companionservice.IServiceListener") { writeInt(code); writeString(message) } }
        }
    }

    /** A one-way call of transaction 1 on the client's callback or listener. */
    private fun call(binder: IBinder, descriptor: String, write: Parcel.() -> Unit) {
        val data = Parcel.obtain()
        try {
            data.writeInterfaceToken(descriptor)
            data.write()
            binder.transact(1, data, null, IBinder.FLAG_ONEWAY)
        } finally {
            data.recycle()
        }
    }

    val binder: IBinder = object : Binder() {
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            if (code == INTERFACE_TRANSACTION) {
                reply?.writeString(DESCRIPTOR)
                return true
            }
            data.enforceInterface(DESCRIPTOR)
            val requestCode = data.readInt()
            when (code) {
                1 -> {
                    val params = JSONObject(data.readString()!!)
                    val callback = data.readStrongBinder()
                    // Without a callback the reply carries the result; with one, the reply is an
                    // acknowledgement and the result follows through the callback.
                    val result = if (callback == null) {
                        response(answer(requestCode, params))
                    } else {
                        worker.post {
                            val message = response(answer(requestCode, params))
                            call(callback, "com.samsung.android.oneconnect.companionservice.IServiceCallback") { writeString(message) }
                        }
                        response(JSONObject())
                    }
                    reply?.writeNoException()
                    reply?.writeString(result)
                }
                2 -> {
                    data.readString()
                    val listener = data.readStrongBinder()
                    synchronized(this@SmartHome) { listeners.getOrPut(requestCode) { mutableListOf() }.add(listener) }
                }
                3 -> {
                    val listener = data.readStrongBinder()
                    synchronized(this@SmartHome) { listeners[requestCode]?.remove(listener) }
                }
                else -> return super.onTransact(code, data, reply, flags)
            }
            return true
        }
    }

    companion object {
        private const val DESCRIPTOR = "com.samsung.android.oneconnect.companionservice.IService"
    }
}
