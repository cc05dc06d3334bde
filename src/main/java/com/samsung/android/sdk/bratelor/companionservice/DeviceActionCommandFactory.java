/*
 * Returns a new DeviceActionCommandRequest from every call(); nothing is cached or shared between
 * calls.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import java.util.concurrent.Callable;

public final class DeviceActionCommandFactory implements Callable {
    @Override
    public final Object call() {
        return new DeviceActionCommandRequest();
    }
}
