/*
 * Forwards notifications from a companion service subscription to a BrateLorRepositoryCallback as
 * NotificationData. start opens that single subscription, delivered on the Android main thread.
 * There is no initial query, so only notifications arriving after start are reported. stop clears
 * the observer and then disposes.
 */
package com.samsung.android.homemode.external.datasource.bratelor

import android.content.Context
import com.samsung.android.sdk.bratelor.companionservice.NotificationSubscription
import com.samsung.android.sdk.bratelor.companionservice.entity.Notification
import com.samsung.android.sdk.bratelor.companionservice.CompanionServiceClient
import io.reactivex.android.schedulers.AndroidSchedulers
import app.log.HomeModeLog
import device.NotificationData

class NotificationManagerModelImpl(
    context: Context,
) : BaseBrateLorModel(context) {

    var observer: BrateLorRepositoryCallback? = null

    override fun tag(): String = "NotificationManagerModelImpl"

    fun start() {
        HomeModeLog.logDebug(tag(), "subscribe")
        // Events whose isSuccessful is false are filtered out silently. An error is only logged
        // and, under RxJava rules, ends the subscription.
        val disposable =
            CompanionServiceClient.subscribe<NotificationSubscription.Event>(
                appContext,
                NotificationSubscription.builder().build() as NotificationSubscription,
            ).observeOn(AndroidSchedulers.mainThread())
                .filter { response -> response.isSuccessful }
                .subscribe({
                    onNotificationUpdate(it.notification)
                }, {
                    HomeModeLog.logErrorWithThrowable(tag(), "subscribe", it)
                })

        addDisposable(disposable)
    }

    fun stop() {
        observer = null
        dispose()
    }

    /**
     * Icon paths are cut to the text after the last slash, so "a/b/icon.png" becomes "icon.png". A
     * value with no slash is kept whole, and a null icon stays null.
     */
    private fun Notification.toInfo(): NotificationData {
        return NotificationData(
            messageId,
            titleText,
            bodyText,
            messageDate,
            decoration.mainIcon?.substringAfterLast('/'),
            decoration.subIcon?.substringAfterLast('/')
        )
    }

    fun onNotificationUpdate(notification: Notification) {
        HomeModeLog.logWithCallback(
            tag(), "onNotificationUpdate ", toJsonCallable(notification))

        observer?.onNotification(notification.toInfo())
    }

    companion object
}
