package io.reactivex.internal.functions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import app.log.HomeModeLog
import app.settings2.PrefRepository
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

    companion object {
        /** The analytics tracker's single background thread, made by m() on first use. */
        private var executor: ExecutorService? = null

        /** The analytics tracker's single background thread (created unless it exists). */
        @JvmStatic
        @Synchronized
        fun m(): ExecutorService = executor ?: Executors.newSingleThreadExecutor().also { executor = it }

        /** Runs one analytics task on that thread; tasks run one at a time, in order. */
        @JvmStatic
        fun l(task: Runnable) {
            m().execute(task)
        }

        /**
         * True when the installed version is at least the latest one the store reported
         * ("version_code"), so there is nothing to update to. With no report yet, the installed
         * version counts as the latest.
         */
        @JvmStatic
        fun o(context: Context): Boolean {
            val installed = context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode
            val latest = PrefRepository.sharedPref
                .getString("DailyBoardPrefs", "version_code", installed.toString()).toLongOrNull() ?: installed
            return installed >= latest
        }

        /**
         * True when the store reported a version ("version_code") newer than the installed one,
         * the reverse of o(): a result of 2 shows the update badge only then, and once the update
         * is installed o() holds and GalaxyAppsUpdateReceiver hides the badge again.
         */
        @JvmStatic
        fun h(context: Context): Boolean = !o(context)

        /**
         * True when the latest version the store reported is not the one whose update card the
         * user dismissed ("skip_update_card_view_version").
         */
        @JvmStatic
        fun p(context: Context): Boolean {
            val latest = PrefRepository.sharedPref.getString("DailyBoardPrefs", "version_code", "")
            return latest != PrefRepository.sharedPref.getString("DailyBoardPrefs", "skip_update_card_view_version", "")
        }

        /**
         * Opens this app's page in the vendor's app store, where the update is installed. NEW_TASK
         * is needed because the context may not be an Activity; a missing store is only logged.
         */
        @JvmStatic
        fun q(context: Context) {
            try {
                context.startActivity(Intent().apply {
                    data = Uri.parse("samsungapps://ProductDetail/" + context.packageName)
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                })
            } catch (e: ActivityNotFoundException) {
                HomeModeLog.logError("UpdateCheck", "startUpdate failed : " + e.message)
            }
        }
    }
}
