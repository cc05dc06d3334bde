// Stands in for the vendor Mobile Service SDK's logger (SdkLog): writes to the Android log.
package com.samsung.android.sdk.mobileservice.util

import android.util.Log

object SdkLog {
    @JvmStatic
    fun d(tag: String?, message: String?) {
        Log.d(tag, message ?: "")
    }

    @JvmStatic
    fun i(tag: String?, message: String?) {
        Log.i(tag, message ?: "")
    }

    @JvmStatic
    fun s(throwable: Throwable?) {
        Log.e("SdkLog", throwable?.toString() ?: "", throwable)
    }

    /** A short reference naming the object for log lines. */
    @JvmStatic
    fun getReference(obj: Any?): String = "@" + Integer.toHexString(System.identityHashCode(obj))
}
