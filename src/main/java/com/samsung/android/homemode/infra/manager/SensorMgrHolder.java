/*
 * Holds the single SensorMgr that SensorMgr.getInstance returns.
 */
package com.samsung.android.homemode.infra.manager;

public abstract class SensorMgrHolder {
    public static final SensorMgr instance = new SensorMgr(0);
}
