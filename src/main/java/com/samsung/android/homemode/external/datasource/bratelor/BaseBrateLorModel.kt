/*
 * Shared base for the companion-service models. It holds the application context, one Gson
 * instance and a container for subscriptions. Disposing or releasing cancels every tracked
 * subscription, and a later addDisposable starts a new container, so a model can still be used
 * after dispose.
 */
package com.samsung.android.homemode.external.datasource.bratelor

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.log.HomeModeLog

abstract class BaseBrateLorModel(context: Context) : Releasable {
    val appContext : Context = context.applicationContext
    var disposables: CompositeDisposable = CompositeDisposable()
    /**
     * serializeNulls keeps null fields in the output as JSON null.
     */
    val gson: Gson = GsonBuilder().serializeNulls().create()

    abstract fun tag(): String

    fun addDisposable(disposable: Disposable) {
        // A disposed container rejects new entries, so start a fresh one
        if (disposables.isDisposed) {
            disposables = CompositeDisposable()
        }
        disposables.add(disposable)
    }

    fun dispose() {
        HomeModeLog.logDebug(tag(), "dispose()")
        disposables.dispose()
    }

    override fun onRelease() {
        HomeModeLog.logInfo(tag(), "onRelease()")
        disposables.dispose()
    }

    fun toJsonCallable(src: Any): JsonSerializeCallable = JsonSerializeCallable(this, src)
}
