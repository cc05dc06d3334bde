package io.reactivex.internal.functions

import android.util.Log
import com.samsung.android.homemode.external.datasource.bratelor.JsonSerializeCallable

/**
 * The app's debug logger, which HomeModeLog holds. kind 9 serves eng builds and writes debug,
 * JSON and trace lines; kind 10 serves the others and writes debug lines only, so that it never
 * serializes objects for the log.
 */
class c(@JvmField val kind: Int) {
    fun j(tag: String?, msg: String) {
        Log.d("HM_$tag", msg)
    }

    fun k(tag: String?, msg: String, json: JsonSerializeCallable?) {
        if (kind == 9) {
            Log.d("HM_$tag", if (json == null) msg else msg + " " + json.call())
        }
    }

    fun s(tag: String?, msg: String) {
        if (kind == 9) {
            Log.v("HM_$tag", msg)
        }
    }
}
