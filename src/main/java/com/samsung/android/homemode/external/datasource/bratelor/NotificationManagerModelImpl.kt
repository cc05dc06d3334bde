package com.samsung.android.homemode.external.datasource.bratelor

import android.content.Context
import com.samsung.android.sdk.bratelor.companionservice.NotificationSubscription
import com.samsung.android.sdk.bratelor.companionservice.entity.Notification
import com.samsung.android.sdk.bratelor.companionservice.x0_2
import logging.Logger
import model.NotificationInfo

internal class NotificationManagerModelImpl(
    context: Context,
) : BaseModel(context), NotificationManagerModel {

    /**
     * Null until setObserver and again after stop; notifications arriving while it is null are
     * dropped.
     */
    private var observer: NotificationObserver? = null

    override val tag = "NotificationManagerModelImpl"

    override fun start() {
        Logger.debug(tag, "subscribe")
        val disposable =
            x0_2.c(
                companionContext(),
                NotificationSubscription.k().a(),
            ).f(u3.a.a())
                .e { response -> response.isSuccessful }
                .subscribe({
                    onNotificationUpdate(it.notification)
                }, {
                    Logger.error(tag, "subscribe", it)
                })

        addDisposable(disposable)
    }

    override fun stop() {
        // Cleared before disposal, so events delivered during teardown go nowhere.
        observer = null
        clearDisposables()
    }

    override fun setObserver(observer: NotificationObserver) {
        this.observer = observer
    }

    /**
     * Icons keep only the text after the last '/', so "a/b/c.png" becomes "c.png". A value without
     * '/' is kept whole and a null icon stays null.
     */
    private fun Notification.toInfo(): NotificationInfo {
        return NotificationInfo(
            messageId,
            titleText,
            bodyText,
            messageDate,
            decoration.mainIcon?.substringAfterLast('/'),
            decoration.subIcon?.substringAfterLast('/')
        )
    }

    fun onNotificationUpdate(notification: Notification) {
        Logger.debug(tag, "onNotificationUpdate ", traceOf(notification))

        observer?.onNotification(notification.toInfo())
    }

    companion object
}
