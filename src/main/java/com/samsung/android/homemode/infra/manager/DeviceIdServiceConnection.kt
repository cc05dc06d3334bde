/*
 * On connection, picks one identifier, unbinds, and passes the identifier to callback. It starts
 * from the device's android_id setting and replaces it with the service's oaid when that is
 * non-empty. The service handle stays in deviceIdService until the system reports a disconnect.
 */
package com.samsung.android.homemode.infra.manager

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import android.provider.Settings
import android.text.TextUtils
import deviceid.DeviceIdServiceProxy
import deviceid.IDeviceIdService
import app.log.HomeModeLog
import java.util.function.Consumer

/**
 * Once bound, it picks an id, unbinds, and hands the id to callback.
 */
class DeviceIdServiceConnection(
    host: ContextHolder,
    @JvmField val callback: Consumer<String>
) : ServiceConnection {

    @JvmField
    val host: ContextHolder = host

    @JvmField
    var deviceIdService: IDeviceIdService? = null

    override fun onServiceConnected(
        name: ComponentName,
        service: IBinder
    ) {
        val localInterface = service.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService")
        // A binder from the same process yields the interface directly. Otherwise a new proxy
        // wraps the remote binder.
        deviceIdService = if (localInterface is IDeviceIdService) {
            localInterface
        } else {
            DeviceIdServiceProxy().also { it.remote = service }
        }

        // This fallback is kept when oaid is empty or when the remote call throws RemoteException.
        var id: String = Settings.Secure.getString(host.context.contentResolver, "android_id")
        try {
            (deviceIdService as DeviceIdServiceProxy?)?.let {
                if (!TextUtils.isEmpty(it.oaid)) {
                    id = it.oaid
                }
            }
        } catch (e: RemoteException) {
            HomeModeLog.logError(TAG, "onServiceConnected. " + e.message)
        }

        // Unbinds through the connection stored on host, then clears it so a repeated connection
        // callback does not unbind twice. This all happens before callback receives the id.
        host.settings?.also { host.context.unbindService(it) }
        host.settings = null
        callback.accept(id)
    }

    override fun onServiceDisconnected(name: ComponentName) {
        deviceIdService = null
    }

    companion object {
        private const val TAG = "ExtukMgr"
    }
}
