/*
 * Holds the connection state for the mobile-service sharing feature and decides whether sharing is
 * supported. Support checks read the versionCode of the installed mobile-service package. They
 * then query capability content providers for the status of three named APIs. For newer versions,
 * a status already stored in preferences is used instead of querying again. init stores the
 * context once and starts a SemsConnectRunnable thread with type 0; notifyConnectListeners later
 * reports socialServiceEnabled to the waiting callbacks. init must run before any check, because
 * the checks dereference context with !!.
 */
package com.samsung.android.homemode.external.datasource.photo.sems

import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import com.samsung.android.sdk.mobileservice.util.SdkLog
import app.log.HomeModeLog
import app.settings2.PrefRepository
import app.presenter.RatingDialogHandler
import shareapi.ShareApiClient

class SemsSharingService {
    /**
     * Read by the helper and by notifyConnectListeners to choose between the success and failure
     * callbacks.
     */
    var socialServiceEnabled = false
    var mobileServiceClient: com.samsung.android.sdk.mobileservice.SeMobileServiceSessionImpl? = null
    var socialClient: ShareApiClient? = null
    var socialSyncClient: ShareApiClient? = null
    var context: Context? = null
    var sharingApi: RatingDialogHandler? = null
    /**
     * Set by the helper before it starts a connect thread; while it is true, sync requests are
     * skipped.
     */
    var connecting = false
    val connectionListeners = ArrayList<ConnectCallback>()
    /**
     * Returns true only when AuthApi, ShareApi and GroupApi each end with a status above 0. For
     * example, if ShareApi reports 0, or appears in neither provider, the result is false.
     */
    fun checkApiStatus(): Boolean {
        val supportedApiList = arrayOf("AuthApi", "ShareApi", "GroupApi")
        val apiStatus = HashMap<String, Int>()
        val apiList = listOf(supportedApiList[0], supportedApiList[1], supportedApiList[2])
        var marketVer = -1
        try {
            marketVer =
                context!!.packageManager.getPackageInfo("com.samsung.android.mobileservice", 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            SdkLog.s(e)
        }

        // If the package is missing, marketVer stays at -1 and fails this check.
        if (marketVer < 410000000) {
            return false
        }

        var cursor: Cursor? = null
        try {
            val selection = 1303400000.toString()
            val cur = context!!.contentResolver.query(
                Uri.Builder().scheme("content")
                    .encodedAuthority("com.samsung.android.mobileservice.provider.MobileServiceCapabilityProvider")
                    .appendEncodedPath("status").build(),
                null,
                selection,
                null,
                null
            )
            cursor = cur
            if (cursor != null) {
                readStatuses(cursor, apiList, apiStatus)
            }
        } catch (e: Exception) {
            SdkLog.s(e)
        } finally {
            // The cursor is closed even when parsing a row throws.
            cursor?.close()
        }

        // Samsung Account also reports the status of these APIs
        if (com.samsung.context.sdk.samsunganalytics.internal.sender.SenderUtils.supportsStandAlone(context!!)) {
            // Rows from this second provider go into the same map, so any status it reports for an
            // API overwrites the value read from the first provider.
            try {
                val selection = 1303400000.toString()
                val cur = context!!.contentResolver.query(
                    Uri.Builder().scheme("content")
                        .encodedAuthority("com.samsung.android.samsungaccount.mobileservice.SamsungAccountCapabilityProvider")
                        .appendEncodedPath("status").build(),
                    null,
                    selection,
                    null,
                    null
                )
                cur?.use { readStatuses(it, apiList, apiStatus) }
            } catch (e: Exception) {
                SdkLog.s(e)
            }
        }

        // APIs that no provider reported get -1, which fails the check below.
        for (ss in apiList) {
            if (!apiStatus.containsKey(ss)) {
                apiStatus[ss] = -1
            }
        }
       for (i in supportedApiList.indices) {
           val status = apiStatus[supportedApiList[i]] ?: 0
           if (status <= 0) {
               return false
            }
       }
       return true
    }

    /**
     * For each row, column 0 is the API name and column 1 is its status as a string. Statuses
     * below -4 collapse to -99, so a row ("GroupApi", "-7") stores -99. Only names in filterList
     * are kept, and a later row with the same name wins. A non-numeric status throws
     * NumberFormatException, which the caller's catch absorbs.
     */
    private fun readStatuses(cursor: Cursor, filterList: List<String>, statusMap: HashMap<String, Int>) {
        val num = cursor.count
        // An empty cursor returns here, so the do-while never reads a row that doesn't exist.
        if (num <= 0)
            return
        cursor.moveToFirst()
        do {
            var status: Int
            val str = cursor.getString(0)
            val iStatus = Integer.valueOf(cursor.getString(1)).toInt()
            status = if (iStatus < -4) -99 else iStatus
            SdkLog.i("SeMobileService", "api:" + str + ",status:" + status)
            if (filterList.contains(str)) {
                statusMap[str] = status
            }
        } while (cursor.moveToNext())
    }

    /**
     * Below the version threshold, every call runs checkApiStatus. At or above it, the call reads
     * the stored ordinal, which defaults to NOT_DETERMINED. If the status is still undetermined,
     * it runs the check and passes the ENABLED or DISABLED ordinal to c.setSharingServiceStatus.
     * Otherwise it returns true only when the stored ordinal equals ENABLED's.
     */
    @Synchronized
    fun isSharingServiceSupported(): Boolean {
        var supported: Boolean
        var marketVer = -1
        try {
            marketVer = context!!.packageManager.getPackageInfo("com.samsung.android.mobileservice", 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            SdkLog.s(e)
        }

        supported =  if (marketVer >= 420000020) {
            val status =  SharingServiceStatus.NOT_DETERMINED
            val prevStatus = PrefRepository.sharedPref.getPrefs("DailyBoardPrefs").getInt("sharing_service_status", status.ordinal)
            HomeModeLog.logDebug("SemsSharingService", "isSupportServiceStatus : SHARING_SERVICE_STATUS is $prevStatus")
            if (prevStatus == status.ordinal) {
                val ret = checkApiStatus()
                if (ret) {
                    com.bumptech.glide.c.setSharingServiceStatus(SharingServiceStatus.ENABLED.ordinal)
                } else {
                    com.bumptech.glide.c.setSharingServiceStatus(SharingServiceStatus.DISABLED.ordinal)
                }
                ret
            } else {
                prevStatus == SharingServiceStatus.ENABLED.ordinal
            }
        } else {
            checkApiStatus()
        }
        return supported
    }

    /**
     * Only the first call takes effect; later calls, with any context, return before starting
     * another connect thread.
     */
    fun init(context: Context) {

        if (this.context != null)
            return
        this.context = context
        HomeModeLog.logDebug("SemsSharingService", "init thread run")
        Thread(SemsConnectRunnable(this, 0)).start()
    }
    /**
     * Each waiting listener gets onSuccess2 or onFailure2, depending on the flag at this moment.
     * The list is then cleared, so a listener is not called again unless it is added anew.
     */
    fun notifyConnectListeners() {
        HomeModeLog.logDebug("SemsSharingService", "notifyConnectListener - isSocialServiceEnabled : $socialServiceEnabled")
        for (listener in connectionListeners) {
            if (socialServiceEnabled) {
                listener.onSuccess2()
            } else {
                listener.onFailure2()
            }
        }
        connectionListeners.clear()
    }
}
