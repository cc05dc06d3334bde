/*
 * Singleton that turns linear-acceleration, accelerometer and magnetic-field events into property
 * change events. Sensors are registered only when the first listener is added and unregistered
 * when the last one is removed, using the Context passed to those calls. Linear acceleration goes
 * out as x, y and z times 10, cut to int, under "linear_acceleration"; accelerometer and magnetic
 * readings are cached and, once both exist, combined into pitch, roll and azimuth in degrees under
 * "magnetic_field".
 */
package com.samsung.android.homemode.infra.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.annotation.NonNull;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import app.log.HomeModeLog;

public class SensorMgr extends PropertyChangeSupport implements SensorEventListener {
    private static final String TAG = "SensorMgr";
    private Sensor mAccelerometer;
    private float[] mGeomagnetic;
    private float[] mGravity;
    private Sensor mLinearAcceleration;
    private Sensor mMagneticField;

    /**
     * Public entry used by SensorMgrHolder; the int is ignored and the call goes to the private
     * constructor.
     */
    public SensorMgr(int i) {
        this();
    }

    public static SensorMgr getInstance() {
        return SensorMgrHolder.instance;
    }

    @Override // android.hardware.SensorEventListener
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    private SensorMgr() {
        // The TAG string serves as the source object of every PropertyChangeEvent fired.
        super(TAG);
    }

    private void registerSensorMgr(@NonNull Context context) {
        HomeModeLog.logInfo(TAG, "registerSensorMgr");
        SensorManager sensorManager = (SensorManager) context.getSystemService("sensor");
        // These are Android's sensor type values for linear acceleration, accelerometer and
        // magnetic field, matching the types that onSensorChanged checks.
        this.mLinearAcceleration = sensorManager.getDefaultSensor(10);
        this.mAccelerometer = sensorManager.getDefaultSensor(1);
        this.mMagneticField = sensorManager.getDefaultSensor(2);
        sensorManager.registerListener(this, this.mLinearAcceleration, 2);
        sensorManager.registerListener(this, this.mAccelerometer, 2);
        sensorManager.registerListener(this, this.mMagneticField, 2);
    }

    private void unregisterSensorMgr(@NonNull Context context) {
        HomeModeLog.logInfo(TAG, "unregisterSensorMgr");
        SensorManager sensorManager = (SensorManager) context.getSystemService("sensor");
        // Each sensor is unregistered and its field cleared only if it was set, so a second call
        // unregisters nothing.
        Sensor linearAcceleration = this.mLinearAcceleration;
        if (linearAcceleration != null) {
            sensorManager.unregisterListener(this, linearAcceleration);
            this.mLinearAcceleration = null;
        }
        Sensor accelerometer = this.mAccelerometer;
        if (accelerometer != null) {
            sensorManager.unregisterListener(this, accelerometer);
            this.mAccelerometer = null;
        }
        Sensor magneticField = this.mMagneticField;
        if (magneticField != null) {
            sensorManager.unregisterListener(this, magneticField);
            this.mMagneticField = null;
        }
    }

    public synchronized void addPropertyChangeListener(Context context, PropertyChangeListener propertyChangeListener) {
        // hasListeners(null) checks for listeners registered for all properties, which is the kind
        // the call below adds; sensors start only on the change from none to some.
        boolean hadListeners = hasListeners(null);
        // java.beans ignores a null listener, so the count stays the same and no sensors are
        // registered.
        super.addPropertyChangeListener(propertyChangeListener);
        if (!hadListeners && hasListeners(null)) {
            registerSensorMgr(context);
        }
    }

    @Override // android.hardware.SensorEventListener
    public void onSensorChanged(@NonNull SensorEvent sensorEvent) {
        int type = sensorEvent.sensor.getType();
        // Accelerometer values are stored as gravity, magnetic values as geomagnetic, linear
        // acceleration is fired and returns, and any other type falls through to the orientation
        // step.
        if (type != 1) {
            if (type == 2) {
                this.mGeomagnetic = sensorEvent.values;
            } else if (type == 10) {
                // Scaling by 10 then casting truncates toward zero; e.g. 0.37 gives 3 and -0.37
                // gives -3.
                int x = (int) (sensorEvent.values[0] * 10.0f);
                int y = (int) (sensorEvent.values[1] * 10.0f);
                int z = (int) (sensorEvent.values[2] * 10.0f);
                HomeModeLog.logDebug(TAG, "acceleration x : " + x + " y : " + y + " z : " + z);
                firePropertyChange("linear_acceleration", Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(z));
                return;
            }
        } else {
            this.mGravity = sensorEvent.values;
        }
        float[] gravity = this.mGravity;
        float[] geomagnetic;
        // No orientation is fired until both the accelerometer and the magnetometer have reported
        // at least once.
        if (gravity != null && (geomagnetic = this.mGeomagnetic) != null) {
            float[] rotationMatrix = new float[9];
            // getRotationMatrix returns false when it cannot build a matrix from these readings,
            // and then no event is sent.
            if (SensorManager.getRotationMatrix(rotationMatrix, new float[9], gravity, geomagnetic)) {
                float[] orientation = new float[3];
                SensorManager.getOrientation(rotationMatrix, orientation);
                // getOrientation fills azimuth, pitch and roll in radians, in that order; they are
                // sent as pitch, roll, azimuth.
                float azimuth = (float) Math.toDegrees((double) orientation[0]);
                float pitch = (float) Math.toDegrees((double) orientation[1]);
                float roll = (float) Math.toDegrees((double) orientation[2]);
                HomeModeLog.logDebug(TAG, "orientation x : " + pitch + " y : " + roll + " z : " + azimuth);
                firePropertyChange("magnetic_field", Float.valueOf(pitch), Float.valueOf(roll), Float.valueOf(azimuth));
            }
        }
    }

    public synchronized void removePropertyChangeListener(Context context, PropertyChangeListener propertyChangeListener) {
        boolean hadListeners = hasListeners(null);
        super.removePropertyChangeListener(propertyChangeListener);
        // Sensors are unregistered only on the change from some listeners to none.
        if (hadListeners && !hasListeners(null)) {
            unregisterSensorMgr(context);
        }
    }

    /**
     * Passes all values as a single Object[] new value with a null old value, so
     * PropertyChangeSupport never skips the event as unchanged.
     */
    private void firePropertyChange(String propertyName, Object... values) {
        firePropertyChange(propertyName, (Object) null, values);
    }
}
