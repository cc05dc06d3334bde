/*
 * Appends each light sensor reading to the manager's SensorSampleBuffer, first trimming samples
 * older than 2500 ms and doubling the ring arrays when they are full. It writes the buffer's
 * fields directly, so it must keep the head, tail and size rules that SensorSampleBuffer's readers
 * rely on.
 */
package com.samsung.android.homemode.infra.manager;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.SystemClock;

public final class LightSensorListener implements SensorEventListener {
    public final BrightnessManager manager;

    @Override // android.hardware.SensorEventListener
    public final void onAccuracyChanged(Sensor sensor, int i) {
    }

    public LightSensorListener(BrightnessManager brightnessManager) {
        this.manager = brightnessManager;
    }

    @Override // android.hardware.SensorEventListener
    public final void onSensorChanged(SensorEvent sensorEvent) {
        long uptimeMillis = SystemClock.uptimeMillis();
        // For a light sensor, Android puts the illuminance in lux in values[0].
        float lux = sensorEvent.values[0];
        // Trimming first frees slots, so the arrays grow only when the last 2500 ms of readings no
        // longer fit.
        this.manager.lightSampleBuffer.trimBefore(uptimeMillis - 2500);
        SensorSampleBuffer sensorSampleBuffer = this.manager.lightSampleBuffer;
        int tail = sensorSampleBuffer.tail;
        if (sensorSampleBuffer.size == sensorSampleBuffer.capacity) {
            // Buffer is full: double its capacity and unwrap the samples to start at index 0
            int newCapacity = sensorSampleBuffer.capacity * 2;
            float[] newValues = new float[newCapacity];
            long[] newTimes = new long[newCapacity];
            // Example: capacity 4 with head 2 copies slots 2, 3 and then 0, 1 into slots 0 to 3 of
            // an 8-slot array, and the new sample goes to slot 4.
            int headCount = sensorSampleBuffer.capacity - sensorSampleBuffer.head;
            System.arraycopy(sensorSampleBuffer.values, sensorSampleBuffer.head, newValues, 0, headCount);
            System.arraycopy(sensorSampleBuffer.times, sensorSampleBuffer.head, newTimes, 0, headCount);
            if (sensorSampleBuffer.head != 0) {
                System.arraycopy(sensorSampleBuffer.values, 0, newValues, headCount, sensorSampleBuffer.head);
                System.arraycopy(sensorSampleBuffer.times, 0, newTimes, headCount, sensorSampleBuffer.head);
            }
            sensorSampleBuffer.values = newValues;
            sensorSampleBuffer.times = newTimes;
            tail = sensorSampleBuffer.capacity;
            sensorSampleBuffer.capacity = newCapacity;
            sensorSampleBuffer.head = 0;
        }
        sensorSampleBuffer.times[tail] = uptimeMillis;
        sensorSampleBuffer.values[tail] = lux;
        // lastValue and lastTime let valueAt rebuild a one-sample buffer if the arrays are ever
        // null.
        sensorSampleBuffer.lastTime = uptimeMillis;
        sensorSampleBuffer.lastValue = lux;
        int nextTail = tail + 1;
        sensorSampleBuffer.tail = nextTail;
        // Wraps tail to slot 0 once it passes the end, so the next write reuses the start of the
        // array.
        if (nextTail == sensorSampleBuffer.capacity) {
            sensorSampleBuffer.tail = 0;
        }
        sensorSampleBuffer.size++;
    }
}
