package com.samsung.android.homemode.external.datasource.bratelor

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.samsung.android.homemode.ui.view.StrokedNumberTextView

/**
 * The two constructors give the same fourteen fields different contents. The Context one stores
 * models and callbacks; the View one stores views.
 */
class HomeModeBinding :
    ModelMarker,
    ViewBinding {

    val connectionModel: Any
    val deviceModel: Any
    val deviceGroupModel: Any
    val locationModel: Any
    val sceneModel: Any
    val roomModel: Any
    val notificationModel: Any
    val deviceListener: Any
    val groupListener: Any
    val locationListener: Any
    val brateLorListener: Any
    val sceneListener: Any
    val roomListener: Any
    val notificationListener: Any
    var rootView: Any? = null

    /**
     * rootView stays null here, so every callback created below ignores events until rootView is
     * set to an AppSession.
     */
    constructor(context: Context) {
        connectionModel = ModelRegistry.getOrCreate(LocationManagerApi::class.java, ModelFactory(context, 1))
        deviceModel = ModelRegistry.getOrCreate(RoomManagerApi::class.java, ModelFactory(context, 0))
        deviceGroupModel = ModelRegistry.getOrCreate(DeviceGroupManagerModelImpl::class.java, ModelFactory(context, 4))
        locationModel = ModelRegistry.getOrCreate(LocationManagerModel::class.java, ModelFactory(context, 3))
        sceneModel = ModelRegistry.getOrCreate(SceneManagerModelImpl::class.java, ModelFactory(context, 6))
        roomModel = ModelRegistry.getOrCreate(RoomManagerModel::class.java, ModelFactory(context, 5))
        notificationModel = ModelRegistry.getOrCreate(NotificationManagerApi::class.java, ModelFactory(context, 2))
        // The int passed to each callback selects which kind of event it handles.
        deviceListener = BrateLorRepositoryCallback(this, 0)
        groupListener = BrateLorRepositoryCallback(this, 2)
        locationListener = BrateLorRepositoryCallback(this, 1)
        // BrateLorRepositoryCallback2 treats kind 0 as location events and any other kind as
        // room events.
        brateLorListener = BrateLorRepositoryCallback2(this, 0)
        sceneListener = BrateLorRepositoryCallback(this, 4)
        roomListener = BrateLorRepositoryCallback2(this, 1)
        notificationListener = BrateLorRepositoryCallback(this, 3)
    }

    constructor(
        rootView: View,
        ivBrateLorConnection: ImageView,
        ivBrateLorThing: ImageView,
        ivBrateLorZigbee: ImageView,
        ivBrateLorThingCount: ImageView,
        clBrateLorScene: ConstraintLayout,
        clBrateLorSceneTitle: TextView,
        llBrateLorSceneItems: LinearLayout,
        clBrateLorRoom: ConstraintLayout,
        tvBrateLorTitle: TextView,
        ivBrateLorEmptyRoom: ImageView,
        tvBrateLorRoomNumber: StrokedNumberTextView,
        ivBrateLorIconSettings: ImageView,
        ivSmartThigsIconNoti: ImageView,
        tvSmartThigsNoti: TextView
    ) {
        // Setting rootView lets getRoot return a View and makes the callbacks active, provided it
        // is an AppSession.
        this.rootView = rootView
        connectionModel = ivBrateLorConnection
        deviceModel = ivBrateLorThing
        deviceGroupModel = ivBrateLorZigbee
        locationModel = ivBrateLorThingCount
        sceneModel = clBrateLorScene
        roomModel = clBrateLorSceneTitle
        notificationModel = llBrateLorSceneItems

        deviceListener = clBrateLorRoom
        groupListener = tvBrateLorTitle
        locationListener = ivBrateLorEmptyRoom
        brateLorListener = tvBrateLorRoomNumber

        sceneListener = ivBrateLorIconSettings
        roomListener = ivSmartThigsIconNoti
        notificationListener = tvSmartThigsNoti
    }

    /**
     * Throws when rootView is null, as it is after the Context constructor.
     */
    override fun getRoot(): View = rootView as View
}
