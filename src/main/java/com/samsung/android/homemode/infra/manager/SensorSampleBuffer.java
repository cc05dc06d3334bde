/*
 * Keeps timestamped float samples in parallel circular arrays, where logical index 0 is the oldest
 * sample at head and size counts the live entries. Readers map a logical index to a slot by adding
 * head and wrapping once at capacity. LightSensorListener appends samples and grows the arrays,
 * and trimBefore drops old samples from the front.
 */
package com.samsung.android.homemode.infra.manager;

import android.os.SystemClock;

// Ring buffer of sensor values and their timestamps.
public final class SensorSampleBuffer {
    public int capacity;
    public int head;
    public float lastValue;
    public long lastTime;
    public int size;
    public int tail;
    public long[] times;
    public float[] values;

    public final float valueAt(int i) {
        try {
            // Out-of-range indexes throw, since only NullPointerException is caught below.
            if (i >= this.size || i < 0) {
                throw new ArrayIndexOutOfBoundsException(i);
            }
            // Example: capacity 8, head 6, index 3 gives 9, which wraps to slot 1.
            int index = i + this.head;
            int capacity = this.capacity;
            if (index >= capacity) {
                index -= capacity;
            }
            return this.values[index];
        } catch (NullPointerException e) {
            this.values = new float[this.capacity];
            this.times = new long[this.capacity];
            this.values[0] = this.lastValue;
            this.times[0] = this.lastTime;
            this.head = 0;
            this.tail = 1;
            this.size = 1;
            return this.values[0];
        }
    }

    public final long timeAt(int i) {
        try {
            if (i >= this.size || i < 0) {
                throw new ArrayIndexOutOfBoundsException(i);
            }
            int index = i + this.head;
            int capacity = this.capacity;
            if (index >= capacity) {
                index -= capacity;
            }
            return this.times[index];
        } catch (NullPointerException e) {
            // With no times array it returns the current uptime and, unlike valueAt, builds
            // nothing.
            return SystemClock.uptimeMillis();
        }
    }

    public final void trimBefore(long time) {
        if (this.size != 0) {
            // Drops the oldest sample while the one after it is at or before the cutoff, but never
            // below one sample, so the latest reading survives even when it is older than the
            // window.
            while (this.size > 1) {
                int next = this.head + 1;
                if (next >= this.capacity) {
                    next -= this.capacity;
                }
                if (this.times[next] <= time) {
                    this.head++;
                    if (this.head == this.capacity) {
                        this.head = 0;
                    }
                    this.size -= 1;
                } else {
                    break;
                }
            }
            long[] times = this.times;
            int head = this.head;
            // The remaining oldest sample's time is raised to the cutoff; e.g. cutoff 1000 with
            // samples at 400, 900 and 1200 drops 400, keeps 900 and moves its time to 1000.
            if (times[head] < time) {
                times[head] = time;
            }
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("[");
        int i = 0;
        while (i < this.size) {
            // Each entry shows its value and how long it held, up to the next sample's time or,
            // for the last one, up to now.
            long endTime = i + 1 < this.size ? timeAt(i + 1) : SystemClock.uptimeMillis();
            if (i != 0) {
                sb.append(", ");
            }
            sb.append(valueAt(i));
            sb.append(" / ");
            sb.append(endTime - timeAt(i));
            sb.append("ms");
            i++;
        }
        sb.append(']');
        return sb.toString();
    }
}
