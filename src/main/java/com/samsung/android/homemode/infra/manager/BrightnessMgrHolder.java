/*
 * Holds one shared BrightnessManager, created when this holder class is first initialized.
 */
package com.samsung.android.homemode.infra.manager;

public abstract class BrightnessMgrHolder {
    public static final BrightnessManager instance = new BrightnessManager();
}
