package com.samsung.android.homemode.ui.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import analytics.AppUtils
import app.log.HomeModeLog

/**
 * [Intent]를 이용하여 Activity를 실행하는 클래스, type에 따라 실행방법이 달라짐.
 *
 * 0 : 캘린더 앱을 실행한다.
 * 1 : 홈모드 설정 화면을 실행하고 SA 로그를 남긴다.
 * 그 외 : 이외 모든 경우 Activity를 실행한다.
 */
class ActivityLauncher(val context: Context, val intent: Intent, val type: Int) : Runnable {
    /**
     * Every branch starts the same intent and logs a missing activity instead of throwing. The
     * branches differ only in the log tag and, for type 1, an analytics event.
     */
    override fun run() {
        when (type) {
            0 -> {
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    HomeModeLog.logError("CalendarUtils", "startCalendar() : Activity is not exist")
                }
            }
            1 -> {
                // 홈모드 설정 화면 실행
                try {
                    context.startActivity(intent)
                    // The event is recorded only if startActivity returned without throwing.
                    AppUtils.insertSALog(null, "1002")
                } catch (e: ActivityNotFoundException) {
                    HomeModeLog.logError(
                        "TopActionBarLayout",
                        "HomeModeSettingsActivity Activity Not Found"
                    )
                }
            }
            else -> {
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    HomeModeLog.logError(
                        "BrateLorUtils",
                        "startSTBoardSettingActivity() is failed : $e"
                    )
                }

            }
        }
    }
}
