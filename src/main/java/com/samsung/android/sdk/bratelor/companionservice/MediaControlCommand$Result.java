/*
 * Gson reply type with only the inherited Response fields; TYPE captures it through an anonymous
 * TypeToken.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import androidx.annotation.Keep;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

@Keep
public final class MediaControlCommand$Result extends Response {
    public static final Type TYPE = (new TypeToken<MediaControlCommand$Result>() {
    }).getType();
}
