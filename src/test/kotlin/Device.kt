import android.content.res.Resources
import android.content.res.TypedArray
import android.hardware.Sensor
import android.hardware.SensorManager
import android.util.TypedValue
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowResources
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSensorManager
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * Stands in for the tablet's display configuration, which the device maker puts into the
 * framework's resources and which Robolectric's framework resources leave empty: the display's
 * nits for its backlight levels and the auto-brightness curve (ambient lux levels and the display
 * nits for them). Registered in robolectric.properties; every other resource is Robolectric's.
 */
@Implements(Resources::class)
class DeviceResources : ShadowResources() {
    @RealObject
    private lateinit var resources: Resources

    private fun table(id: Int): FloatArray? =
        if (id ushr 24 == 1) TABLES[resources.getResourceEntryName(id)] else null

    @Implementation
    protected fun getIntArray(id: Int): IntArray {
        val table = table(id) ?: return reflector(Real::class.java, resources).getIntArray(id)
        return IntArray(table.size) { table[it].toInt() }
    }

    @Implementation
    protected fun obtainTypedArray(id: Int): TypedArray {
        val table = table(id) ?: return reflector(Real::class.java, resources).obtainTypedArray(id)
        val array = ReflectionHelpers.callStaticMethod<TypedArray>(
            TypedArray::class.java, "obtain",
            ClassParameter.from(Resources::class.java, resources),
            ClassParameter.from(Int::class.javaPrimitiveType, table.size)
        )
        // Each entry is a float value, as the framework's <array> of floats holds it.
        val entrySize = ReflectionHelpers.getStaticField<Int>(TypedArray::class.java, "STYLE_NUM_ENTRIES")
        val data = ReflectionHelpers.getField<IntArray>(array, "mData")
        table.forEachIndexed { i, value ->
            data[i * entrySize] = TypedValue.TYPE_FLOAT
            data[i * entrySize + 1] = value.toRawBits()
        }
        ReflectionHelpers.setField(array, "mLength", table.size)
        return array
    }

    @ForType(Resources::class)
    interface Real {
        @Direct
        fun getIntArray(id: Int): IntArray

        @Direct
        fun obtainTypedArray(id: Int): TypedArray
    }

    companion object {
        private val TABLES = mapOf(
            "config_screenBrightnessBacklight" to floatArrayOf(1f, 20f, 60f, 128f, 255f),
            "config_screenBrightnessNits" to floatArrayOf(2f, 40f, 120f, 250f, 500f),
            "config_autoBrightnessLevels" to floatArrayOf(5f, 20f, 100f, 500f, 2000f, 10000f),
            "config_autoBrightnessDisplayValuesNits" to floatArrayOf(5f, 20f, 50f, 120f, 250f, 400f, 500f),
        )
    }
}

/**
 * Stands in for the tablet's light sensor: Robolectric's sensor manager holds one from the start,
 * as the device does when the app is created. Tests send its readings with
 * shadowOf(sensorManager).sendSensorEventToListeners. Registered in robolectric.properties.
 */
@Implements(SensorManager::class)
class DeviceSensors : ShadowSensorManager() {
    @Implementation
    override fun getDefaultSensor(type: Int): Sensor? {
        if (type == Sensor.TYPE_LIGHT && super.getDefaultSensor(type) == null) {
            addSensor(ShadowSensor.newInstance(type))
        }
        return super.getDefaultSensor(type)
    }
}

/**
 * The device's state as the system reports it to apps: the setup wizard is done (as on any device
 * that runs the app), and a charger is connected or not (the sticky battery broadcast that
 * BatteryManager's readers get, sent as the battery service sends it).
 */
object DeviceState {
    fun setUp(app: android.app.Application) {
        android.provider.Settings.Secure.putInt(app.contentResolver, android.provider.Settings.Secure.USER_SETUP_COMPLETE, 1)
    }

    fun charger(app: android.app.Application, connected: Boolean) {
        app.sendStickyBroadcast(
            android.content.Intent(android.content.Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_PLUGGED, if (connected) android.os.BatteryManager.BATTERY_PLUGGED_AC else 0)
                .putExtra(
                    android.os.BatteryManager.EXTRA_STATUS,
                    if (connected) android.os.BatteryManager.BATTERY_STATUS_CHARGING else android.os.BatteryManager.BATTERY_STATUS_DISCHARGING
                )
        )
    }
}

/**
 * Stands in for the device's keyguard where Robolectric's differs from Android: a dismiss request
 * may come without a callback (the first-run welcome asks so), and then nobody is told the
 * outcome. Registered in robolectric.properties; all else is Robolectric's keyguard.
 */
@Implements(android.app.KeyguardManager::class)
class DeviceKeyguard : org.robolectric.shadows.ShadowKeyguardManager() {
    @Implementation
    override fun requestDismissKeyguard(activity: android.app.Activity, callback: android.app.KeyguardManager.KeyguardDismissCallback?) {
        super.requestDismissKeyguard(activity, callback ?: object : android.app.KeyguardManager.KeyguardDismissCallback() {})
    }
}
