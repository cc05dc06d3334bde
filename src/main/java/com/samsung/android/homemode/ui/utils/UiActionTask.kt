/*
 * Runs one view action chosen by type on whatever thread executes this Runnable. It starts
 * activities from the given context and reports some actions through AppUtils.insertSALog.
 */
package com.samsung.android.homemode.ui.utils

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import analytics.AppUtils
import app.log.HomeModeLog
import com.samsung.android.homemode.infra.manager.EntryPointMgr

/**
 * 여러 종류의 view action을 처리하는 클래스.
 */
class UiActionTask (val context: Context, val type : Int) : Runnable {
    /**
     * Type 0 opens BrateLor. Type 1 hides and then shows the entry point, and type 2 only shows
     * it. Type 3 opens the BrateLor settings through keyguard dismissal. Any other value calls
     * finishAllAfterUnlock.
     */
    override fun run() {
        when(type) {
            0 -> {
                try {
                    // BrateLor 앱의 MainActivity 실행
                    val intent =
                        Intent(Intent.ACTION_MAIN).apply {
                            component = ComponentName.createRelative(
                                "com.samsung.android.oneconnect",
                                ".ui.SCMainActivity"
                            )
                            // NEW_TASK lets the launch work from a non-Activity context, and
                            // CLEAR_TOP brings an existing instance forward by removing the
                            // activities above it. A missing app is only logged.
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                        }
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    HomeModeLog.logError("UiUtils", "jumpToBrateLor() is failed : ${e.message}")
                }
            }
            1 -> {
                // 기존 화면 지우고
                EntryPointMgr.hideEntryPoint(context)
                EntryPointMgr.showEntryPoint(context)
            }
            2 -> EntryPointMgr.showEntryPoint(context)
            3 -> {
                // setPackage limits resolution of this action to the homemode package.
                val intent = Intent("com.samsung.android.homemode.settings.SMART_THINGS").apply {
                    flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                    setPackage("com.samsung.android.homemode")
                }
                // Launcher type 2 takes ActivityLauncher's default branch, which starts the intent
                // and logs any ActivityNotFoundException. runWithKeyguardDismissed decides when it
                // runs.
                val activityLauncher = ActivityLauncher(context, intent, 2)
                runWithKeyguardDismissed(
                    context,
                    activityLauncher
                )
                // The log is written right after the launcher is handed over, whether or not the
                // activity later starts.
                AppUtils.insertSALog("Stdb06", "Stdb009")
            }
            else -> {
                context.finishAllAfterUnlock()
                AppUtils.insertSALog("Stdb05", "Stdb008")
            }
        }
    }
}
