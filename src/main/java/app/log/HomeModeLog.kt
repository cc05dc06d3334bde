/*
 * Writes tagged log messages and drops every null or blank message. Debug, callback and trace
 * calls go to the shared logger. Error, info and warning calls go straight to android.util.Log
 * under the tag prefixed with HM_.
 */
package app.log

import android.os.Build
import android.util.Log
import com.samsung.android.homemode.external.datasource.bratelor.JsonSerializeCallable
import io.reactivex.internal.functions.c

object HomeModeLog {
    @JvmField
    val logger: c = if ("eng" == Build.TYPE) {
        c(9)
    } else {
        c(10)
    }

    @JvmStatic
    fun logDebug(tag: String, str: String?) {
        if (!str.isNullOrBlank()) {
            logger.j(tag, str)
        }
    }

    @JvmStatic
    fun logWithCallback(tag: String?, str: String?, jsonSerializeCallable: JsonSerializeCallable?) {
        if (!str.isNullOrBlank()) {
            logger.k(tag, str, jsonSerializeCallable)
        }
    }

    @JvmStatic
    fun logError(tag: String, str: String?) {
        if (!str.isNullOrBlank()) {
            Log.e("HM_$tag", str)
        }
    }

    @JvmStatic
    fun logErrorWithThrowable(tag: String, str: String?, th: Throwable) {
        if (!str.isNullOrBlank()) {
            Log.e("HM_$tag", str, th)
        }
    }

    @JvmStatic
    fun logInfo(tag: String, str: String?) {
        if (!str.isNullOrBlank()) {
            Log.i("HM_$tag", str)
        }
    }

    @JvmStatic
    fun logTrace(tag: String?, str: String?) {
        if (!str.isNullOrBlank()) {
            logger.s(tag, str)
        }
    }

    @JvmStatic
    fun logWarning(tag: String?, str: String?) {
        if (!str.isNullOrBlank()) {
            // A null tag throws NullPointerException here when the message is not blank.
            Log.w("HM_" + tag!!, str)
        }
    }
}
