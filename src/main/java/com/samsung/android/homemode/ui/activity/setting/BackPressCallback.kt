/*
 * Routes a back press to the exit step of the screen that registered it, chosen by the type fixed
 * at construction. Every branch records the same analytics event. Most branches then cast the held
 * activity to the class their type expects, so pairing a type with another activity class throws
 * ClassCastException. The callback starts enabled and intercepts back presses once it is added to
 * a dispatcher.
 */
package com.samsung.android.homemode.ui.activity.setting

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import analytics.AppUtils
import app.oobe.HomeModeBaseActivity
import app.log.HomeModeLog
import app.settings2.DailyBoardSettings
import com.samsung.android.homemode.ui.activity.main.HomeModeActivity
import com.samsung.android.homemode.ui.activity.setting.elnetia.ElneTiaActivity
import com.samsung.android.homemode.ui.pages.PageGestureHandler

/**
 * Handle back key press event
 */
class BackPressCallback(val activity: AppCompatActivity, val type: Int) :
    OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        when (type) {
            TYPE_HOME_MODE -> {
                HomeModeLog.logInfo(TAG, "handleOnBackPressed")
                AppUtils.insertSALog(null, "9999")
                val activity = activity as HomeModeActivity
                // A back press during a page scroll is logged and then swallowed: no dialog is
                // shown and nothing finishes.
                if ((activity.pageContainer as PageGestureHandler).isScrolling) return
                val presenter = activity.presenter
                // When a presenter exists and the rating popup is due, the rating dialog is shown
                // instead of closing. The callback stays registered, so the next back press is
                // handled here again.
                if (presenter != null && AppUtils.shouldShowAppRatingPopup()) {
                    presenter.homeModeHandler.showRatingDialog()
                } else {
                    this.remove()
                    activity.finishAfterTransition()
                }
            }

            TYPE_APP_INTRO -> {
                AppUtils.insertSALog(null, "9999")
                (activity as HomeModeBaseActivity).finishAfterTransition()
            }

            TYPE_GLOBAL_SETTINGS -> {
                AppUtils.insertSALog(null, "9999")
                (activity as BaseSettingsActivity).finishHomeMode()
            }

            TYPE_COLOR_SELECTOR -> {
                AppUtils.insertSALog(null, "9999")
                // The colour selector screen is not part of this app's sources; any activity
                // registered with this type just closes.
                activity.finishAfterTransition()
            }

            TYPE_APP_UPDATE -> {
                AppUtils.insertSALog(null, "9999")
                (activity as AboutHomeModeActivity).finishAfterTransition()
            }

            else -> {
                AppUtils.insertSALog(null, "9999")
                val activity = activity as ElneTiaActivity
                // With Home Mode disabled, every activity in the task is finished;
                // finishAfterTransition still runs afterwards in both cases.
                if (!DailyBoardSettings.isHomeModeEnabled()) {
                    activity.finishAffinity()
                }
                activity.finishAfterTransition()
            }
        }
    }


    companion object {
        /**
         * handleOnBackPressed matches on these values, and any value not listed there,
         * TYPE_ALBUM_PICKER included, takes the ElneTiaActivity branch.
         */
        const val TYPE_HOME_MODE = 3
        const val TYPE_APP_INTRO = 1
        const val TYPE_GLOBAL_SETTINGS = 2
        const val TYPE_COLOR_SELECTOR = 4
        const val TYPE_APP_UPDATE = 0
        const val TYPE_ALBUM_PICKER = 5

        private val TAG = HomeModeActivity::class.java.simpleName
    }

}
