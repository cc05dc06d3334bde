/*
 * Runnable whose mode picks one of two jobs on a shared BrightnessManager: mode 0 runs one
 * auto-brightness pass, and any other mode only recomputes the brightening and darkening
 * thresholds. The pass averages the light sample buffer into an ambient lux, waits until readings
 * have stayed past a threshold long enough, then stores a clamped target brightness and posts
 * message 1 or 2 so UiMessageHandler steps the window brightness toward it. Afterwards it reports
 * a mode to the brightness callback and posts the manager's brightnessSettleTask for the next
 * check. Every value it reads or writes lives on the manager, and LightSensorListener fills the
 * same buffer.
 */
package com.samsung.android.homemode.infra.manager;

import android.os.Handler;
import android.os.SystemClock;

import analytics.BrightnessHandler;
import app.log.HomeModeLog;
import brightness.BrightnessUtils;

public final class BrightnessUpdateTask implements Runnable {
    public final int mode;
    public final BrightnessManager manager;

    public BrightnessUpdateTask(BrightnessManager brightnessManager, int i) {
        this.mode = i;
        this.manager = brightnessManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        float darkeningThreshold;
        switch (this.mode) {
            case 0:
                BrightnessManager brightnessManager = this.manager;
                // When this check is false, the pass returns without posting brightnessSettleTask
                // again, so no further pass is scheduled from here.
                if (com.bumptech.glide.c.isAutoBrightnessEnabled()) {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    long brighteningSampleTime = uptimeMillis;
                    // Walks from the newest sample back while samples stay at or above
                    // minBrightnessLimit, keeping the time of the oldest sample in that run; e.g.
                    // limit 100, samples 50 at 1000, 200 at 1500, 210 at 2000 stops at 50, giving
                    // 1500, so brighteningTime is 2500.
                    for (int i = brightnessManager.lightSampleBuffer.size - 1; i >= 0 && !(brightnessManager.lightSampleBuffer.valueAt(i) < brightnessManager.minBrightnessLimit); i--) {
                        brighteningSampleTime = brightnessManager.lightSampleBuffer.timeAt(i);
                    }
                    long brighteningTime = brighteningSampleTime + 1000;
                    long darkeningSampleTime = uptimeMillis;
                    // Same walk for samples at or below maxBrightnessLimit, with a 2000 ms wait
                    // instead of 1000; if the newest sample is outside the limit, the time stays
                    // at now and the wait has not passed.
                    for (int i = brightnessManager.lightSampleBuffer.size - 1; i >= 0 && !(brightnessManager.lightSampleBuffer.valueAt(i) > brightnessManager.maxBrightnessLimit); i--) {
                        darkeningSampleTime = brightnessManager.lightSampleBuffer.timeAt(i);
                    }
                    long darkeningTime = darkeningSampleTime + 2000;
                    // The earlier of the two debounce deadlines decides when the next pass is
                    // worth running.
                    long nextUpdateTime = Math.min(darkeningTime, brighteningTime);
                    // The average is taken over the 2500 ms window before trimming, and trimming
                    // keeps the buffer to that same window.
                    float ambientLux = brightnessManager.calculateAmbientLux(uptimeMillis, 2500);
                    brightnessManager.lightSampleBuffer.trimBefore(uptimeMillis - 2500);
                    int sampleCount = brightnessManager.lightSampleBuffer.size;
                    Handler handler = brightnessManager.brightnessHandler;
                    // trimBefore never drops the last sample, so the count is zero only when no
                    // reading has arrived yet.
                    if (sampleCount == 0) {
                        HomeModeLog.logInfo("BrightnessMgr", "There is no input from the sensor");
                    } else {
                        // Updates only in auto mode and when unlocked, and only if the lux has
                        // stayed above the brightening threshold or below the darkening threshold
                        // past its deadline, or a window update is pending.
                        if (!brightnessManager.manualBrightnessMode && ((ambientLux >= brightnessManager.minBrightnessLimit && brighteningTime <= uptimeMillis) || ((ambientLux <= brightnessManager.maxBrightnessLimit && darkeningTime <= uptimeMillis) || brightnessManager.windowUpdatePending)) && !brightnessManager.brightnessLocked) {
                            float curveBrightness = brightnessManager.brightnessCurve.getBrightness(ambientLux);
                            float brightnessLimit = brightnessManager.brightnessLimit;
                            // Caps the curve value at brightnessLimit, then raises it to at least
                            // minScreenBrightness; e.g. curve 0.8, limit 0.6, minimum 0.1 gives
                            // 0.6.
                            float targetBrightness = curveBrightness >= brightnessLimit ? brightnessLimit : curveBrightness;
                            float minScreenBrightness = brightnessManager.minScreenBrightness;
                            if (targetBrightness < minScreenBrightness) {
                                targetBrightness = minScreenBrightness;
                            }
                            float windowBrightness = brightnessManager.getWindowBrightness();
                            HomeModeLog.logInfo("BrightnessMgr", "Current Lux : " + ambientLux + " , ForceUpdateBrightness : " + brightnessManager.windowUpdatePending);
                            // The pending flag is cleared once it has forced a single evaluation,
                            // even if the brightness turns out unchanged.
                            brightnessManager.windowUpdatePending = false;
                            // An unchanged brightness posts no step message and leaves both
                            // thresholds as they were.
                            if (!BrightnessUtils.floatEquals(windowBrightness, targetBrightness)) {
                                HomeModeLog.logInfo("BrightnessMgr", "updateBrightness : " + targetBrightness);
                                // Thresholds are re-centred on the current lux so the next change
                                // needs a new swing away from it.
                                if (brightnessManager.hysteresisConfig != null) {
                                    brightnessManager.minBrightnessLimit = Math.round(((BrightnessHandler) brightnessManager.hysteresisConfig.primary).interpolate(ambientLux));
                                    float interpolate = ((BrightnessHandler) brightnessManager.hysteresisConfig.secondary).interpolate(ambientLux);
                                    // A negative interpolation becomes -1, so no non-negative lux
                                    // sample counts as darkening.
                                    brightnessManager.maxBrightnessLimit = interpolate >= 0.0f ? (float) Math.round(interpolate) : -1.0f;
                                    HomeModeLog.logInfo("BrightnessMgr", "BrighteningThreshold : " + brightnessManager.minBrightnessLimit + "DarkeningThreshold: " + brightnessManager.maxBrightnessLimit);
                                }
                                brightnessManager.homeModeBrightness = targetBrightness;
                                // Message 1 steps brightness up and 2 steps it down;
                                // UiMessageHandler keeps reposting that message every 30 ms until
                                // the target is reached.
                                if (targetBrightness > windowBrightness) {
                                    handler.sendEmptyMessageDelayed(1, 30);
                                } else {
                                    handler.sendEmptyMessageDelayed(2, 30);
                                }
                            }
                        }
                        BrightnessCallback brightnessCallback = brightnessManager.brightnessCallback;
                        if (brightnessCallback != null) {
                            // Below 1 lux in auto mode, mode 0 is reported on every pass and
                            // sensorActive is set; the first pass at 1 lux or more then reports 1
                            // once, and in manual mode 5 lux or more reports 2 on every pass.
                            if (ambientLux < 1.0f && !brightnessManager.manualBrightnessMode && !brightnessManager.brightnessLocked) {
                                brightnessManager.sensorActive = true;
                                brightnessCallback.onModeChanged(0);
                            } else if (ambientLux >= 1.0f && brightnessManager.sensorActive && !brightnessManager.manualBrightnessMode) {
                                brightnessManager.sensorActive = false;
                                brightnessCallback.onModeChanged(1);
                            } else if (ambientLux >= 5.0f && brightnessManager.manualBrightnessMode) {
                                brightnessManager.sensorActive = false;
                                brightnessCallback.onModeChanged(2);
                            }
                        }
                    }
                    long lightSensorRate = brightnessManager.lightSensorRate;
                    // Never schedules sooner than one sensor period from now; e.g. rate 200, now
                    // 5000 and next 5100 gives 4900 <= 5000, so the next pass is at 5200.
                    if (nextUpdateTime - lightSensorRate <= uptimeMillis) {
                        nextUpdateTime = uptimeMillis + lightSensorRate;
                    }
                    // postAtTime expects a time on the uptime clock, which is the clock every time
                    // here comes from.
                    handler.postAtTime(brightnessManager.brightnessSettleTask, nextUpdateTime);
                    return;
                }
                return;
            default:
                BrightnessManager brightnessManager2 = this.manager;
                // Recomputes only the thresholds from a shorter 600 ms average, without touching
                // brightness or scheduling anything; it does nothing when no hysteresis config is
                // set.
                if (brightnessManager2.hysteresisConfig != null) {
                    float ambientLux2 = brightnessManager2.calculateAmbientLux(SystemClock.uptimeMillis(), 600);
                    brightnessManager2.minBrightnessLimit = Math.round(((BrightnessHandler) brightnessManager2.hysteresisConfig.primary).interpolate(ambientLux2));
                    float interpolate2 = ((BrightnessHandler) brightnessManager2.hysteresisConfig.secondary).interpolate(ambientLux2);
                    if (interpolate2 >= 0.0f) {
                        darkeningThreshold = (float) Math.round(interpolate2);
                    } else {
                        darkeningThreshold = -1.0f;
                    }
                    brightnessManager2.maxBrightnessLimit = darkeningThreshold;
                    HomeModeLog.logInfo("BrightnessMgr", "BrighteningThreshold : " + brightnessManager2.minBrightnessLimit + "DarkeningThreshold : " + brightnessManager2.maxBrightnessLimit);
                    return;
                }
                return;
        }
    }
}
