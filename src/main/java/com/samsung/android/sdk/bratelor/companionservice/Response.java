/*
 * Fields shared by the reply classes that extend it: API revision, success flag, sequence number
 * and an optional remote Throwable.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

@Keep
public class Response {
    static final Type TYPE = (new TypeToken<Response>() {
    }).getType();
    public int apiRevision;
    public boolean isSuccessful;
    @Nullable
    Throwable remoteException;
    public int seq;

    @Override
    @NonNull
    public String toString() {
        // Example: DeviceQuery.Result prints as "Result::{...}", since getSimpleName drops the
        // outer class. Release builds use Object's default form.
        if (DebugFlags.debug) {
            return getClass().getSimpleName() + "::" + GsonHolder.gson.toJson(this);
        } else {
            return super.toString();
        }
    }
}
