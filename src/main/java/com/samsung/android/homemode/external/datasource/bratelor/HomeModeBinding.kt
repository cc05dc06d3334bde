/*
 * Backs the BrateLor data source with seven manager models fetched from ModelRegistry and seven
 * callbacks that each hold this instance as owner, so all of them read this one listener field.
 * For the widget role it keeps each view reference and returns the root through getRoot. Fields of
 * the role not chosen at construction stay uninitialised, so reading a lateinit field from the
 * other role throws UninitializedPropertyAccessException.
 */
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
 * Two roles share this class. The Context constructor builds the BrateLor data source (models and
 * callbacks); the View constructor is the view binding of SequentialType3WeatherWidget. Each
 * constructor fills only its own role's fields.
 */
class HomeModeBinding :
    ModelMarker,
    ViewBinding {

    /**
     * Filled only by the Context constructor; each holds the object ModelRegistry returns for its
     * class key, cast to a concrete type.
     */
    lateinit var connectionModel: ConnectionManagerModelImpl
    lateinit var deviceModel: DeviceManagerModelImpl
    lateinit var deviceGroupModel: DeviceGroupManagerModelImpl
    lateinit var locationModel: LocationManagerModelImpl
    lateinit var sceneModel: SceneManagerModelImpl
    lateinit var roomModel: RoomManagerModelImpl
    lateinit var notificationModel: NotificationManagerModelImpl
    /**
     * Two of the seven observers are BrateLorRepositoryCallback2 and the other five are
     * BrateLorRepositoryCallback; each is constructed with this instance and an int kind.
     */
    lateinit var connectionObserver: BrateLorRepositoryCallback
    lateinit var deviceObserver: BrateLorRepositoryCallback
    lateinit var deviceGroupObserver: BrateLorRepositoryCallback
    lateinit var locationObserver: BrateLorRepositoryCallback2
    lateinit var sceneObserver: BrateLorRepositoryCallback
    lateinit var roomObserver: BrateLorRepositoryCallback2
    lateinit var notificationObserver: BrateLorRepositoryCallback

    /**
     * Set by BrateLorRepository while it has listeners. Every callback ignores events while it is
     * null.
     */
    var listener: BrateLorChangedListener? = null

    /**
     * Nullable because the Context constructor never assigns it, while the View constructor always
     * does.
     */
    var rootView: View? = null
    /**
     * Widget views, filled only by the View constructor; none is looked up here, so the caller
     * supplies each one.
     */
    lateinit var cityLoadingIcon: ImageView
    lateinit var cityLoadingIconShadow: ImageView
    lateinit var noCityIcon: ImageView
    lateinit var noCityIconShadow: ImageView
    lateinit var noWeatherArea: ConstraintLayout
    lateinit var noWeatherText: TextView
    lateinit var pageNoWeatherLayout: LinearLayout
    lateinit var weatherAreaLayout: ConstraintLayout
    lateinit var weatherCurrentLocation: TextView
    lateinit var weatherCurrentLocationIcon: ImageView
    lateinit var weatherCurrentTemperatureTxt: StrokedNumberTextView
    lateinit var weatherCurrentWeatherIcon: ImageView
    lateinit var weatherCurrentWeatherIconShadow: ImageView
    lateinit var weatherDustInfo: TextView

    /**
     * listener stays null here, so every callback created below ignores events until
     * BrateLorRepository sets it.
     */
    constructor(context: Context) {
        // getOrCreate takes a class key and a ModelFactory built from the context and an int; the
        // as-cast throws ClassCastException if the registry returns an object of a different type
        // for that key.
        connectionModel = ModelRegistry.getOrCreate(LocationManagerApi::class.java, ModelFactory(context, 1)) as ConnectionManagerModelImpl
        deviceModel = ModelRegistry.getOrCreate(RoomManagerApi::class.java, ModelFactory(context, 0)) as DeviceManagerModelImpl
        deviceGroupModel = ModelRegistry.getOrCreate(DeviceGroupManagerModelImpl::class.java, ModelFactory(context, 4)) as DeviceGroupManagerModelImpl
        locationModel = ModelRegistry.getOrCreate(LocationManagerModel::class.java, ModelFactory(context, 3)) as LocationManagerModelImpl
        sceneModel = ModelRegistry.getOrCreate(SceneManagerModelImpl::class.java, ModelFactory(context, 6)) as SceneManagerModelImpl
        roomModel = ModelRegistry.getOrCreate(RoomManagerModel::class.java, ModelFactory(context, 5)) as RoomManagerModelImpl
        notificationModel = ModelRegistry.getOrCreate(NotificationManagerApi::class.java, ModelFactory(context, 2)) as NotificationManagerModelImpl
        // Callbacks are created after all models are assigned and receive this, so each one sees
        // later changes to listener on this same object.
        connectionObserver = BrateLorRepositoryCallback(this, 0)
        deviceObserver = BrateLorRepositoryCallback(this, 2)
        deviceGroupObserver = BrateLorRepositoryCallback(this, 1)
        // BrateLorRepositoryCallback2 treats kind 0 as location events and any other kind as
        // room events.
        locationObserver = BrateLorRepositoryCallback2(this, 0)
        sceneObserver = BrateLorRepositoryCallback(this, 4)
        roomObserver = BrateLorRepositoryCallback2(this, 1)
        notificationObserver = BrateLorRepositoryCallback(this, 3)
    }

    /**
     * Only assigns the arguments to the same-named fields; the model, observer and listener fields
     * are not touched, so listener stays null and the models stay uninitialised.
     */
    constructor(
        rootView: View,
        cityLoadingIcon: ImageView,
        cityLoadingIconShadow: ImageView,
        noCityIcon: ImageView,
        noCityIconShadow: ImageView,
        noWeatherArea: ConstraintLayout,
        noWeatherText: TextView,
        pageNoWeatherLayout: LinearLayout,
        weatherAreaLayout: ConstraintLayout,
        weatherCurrentLocation: TextView,
        weatherCurrentLocationIcon: ImageView,
        weatherCurrentTemperatureTxt: StrokedNumberTextView,
        weatherCurrentWeatherIcon: ImageView,
        weatherCurrentWeatherIconShadow: ImageView,
        weatherDustInfo: TextView
    ) {
        // Setting rootView lets getRoot return a View.
        this.rootView = rootView
        this.cityLoadingIcon = cityLoadingIcon
        this.cityLoadingIconShadow = cityLoadingIconShadow
        this.noCityIcon = noCityIcon
        this.noCityIconShadow = noCityIconShadow
        this.noWeatherArea = noWeatherArea
        this.noWeatherText = noWeatherText
        this.pageNoWeatherLayout = pageNoWeatherLayout

        this.weatherAreaLayout = weatherAreaLayout
        this.weatherCurrentLocation = weatherCurrentLocation
        this.weatherCurrentLocationIcon = weatherCurrentLocationIcon
        this.weatherCurrentTemperatureTxt = weatherCurrentTemperatureTxt

        this.weatherCurrentWeatherIcon = weatherCurrentWeatherIcon
        this.weatherCurrentWeatherIconShadow = weatherCurrentWeatherIconShadow
        this.weatherDustInfo = weatherDustInfo
    }

    /**
     * Works only on instances built by the View constructor; on a Context-built instance rootView
     * is null and the cast throws.
     */
    override fun getRoot(): View = rootView as View
}
