/*
 * Pair of callbacks reporting whether a session connect succeeded or failed.
 */
package com.samsung.android.homemode.external.datasource.photo.sems;

public abstract interface ConnectCallback {

    public abstract void onSuccess2();

    public abstract void onFailure2();
}
