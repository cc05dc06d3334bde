/*
 * Supplies one data source model for a Context, chosen by type from 0 to 5; any other value gives
 * SceneManagerModelImpl.
 */
package com.samsung.android.homemode.external.datasource.bratelor

import android.content.Context
import java.util.function.Supplier

class ModelFactory(private val context: Context, private val type: Int) : Supplier<Any> {
    override fun get(): Any = when(type) {
        0 -> {
            // pendingActions is lateinit, so it is assigned here before the model can receive
            // device updates.
            DeviceManagerModelImpl(context).also {
                it.pendingActions = LinkedHashMap()
                it.pendingActions.clear()
            }
        }
        1 -> ConnectionManagerModelImpl(context)
        2 -> NotificationManagerModelImpl(context)
        3 -> LocationManagerModelImpl(context)
        4 -> DeviceGroupManagerModelImpl(context)
        5 -> RoomManagerModelImpl(context)
        else -> SceneManagerModelImpl(context)
    }
}
