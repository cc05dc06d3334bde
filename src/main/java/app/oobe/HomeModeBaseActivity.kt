package app.oobe

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.log.HomeModeLog
import app.settings2.DailyBoardSettings
import app.system.HomeModePackages
import com.samsung.android.homemode.infra.manager.HomeModeFinishReceiver
import com.samsung.android.homemode.ui.activity.setting.BackPressCallback

/**
 * Base of the first-run (OOBE) screens: back closes the screen, the local HOMEMODE_FINISH broadcast
 * finishes it (HomeModeFinishReceiver kind 11), and the last screen ends first run.
 */
abstract class HomeModeBaseActivity(val tag: String) : AppCompatActivity() {

    private var finishReceiver: HomeModeFinishReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HomeModeLog.logInfo(tag, "onCreate")
        finishReceiver = HomeModeFinishReceiver(11, this).also {
            LocalBroadcastManager.getInstance(applicationContext)
                .registerReceiver(it, IntentFilter("com.samsung.android.homemode.action.HOMEMODE_FINISH"))
        }
        onBackPressedDispatcher.addCallback(this, BackPressCallback(this, BackPressCallback.TYPE_APP_INTRO))
    }

    override fun onDestroy() {
        finishReceiver?.let {
            LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(it)
        }
        finishReceiver = null
        super.onDestroy()
    }

    /**
     * Ends first run: OOBE is stored as done, the screen saver component follows the master switch
     * (it stays off until now), the main board opens with this screen's FROM_WHERE, and the OOBE
     * screens of the task close.
     */
    fun finalizeOobe() {
        HomeModeLog.logInfo(tag, "finalizeOobe()")
        DailyBoardSettings.setOobeStateDone(true)
        if (DailyBoardSettings.isHomeModeEnabled()) {
            HomeModePackages.setHomeModeDreamEnabled(this, true)
        }
        try {
            val intent = Intent("com.samsung.android.homemode.main")
            intent.setPackage(packageName)
            intent.putExtra(
                "com.samsung.android.homemode.extra.FROM_WHERE",
                getIntent().getStringExtra("com.samsung.android.homemode.extra.FROM_WHERE")
            )
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            HomeModeLog.logErrorWithThrowable(tag, "Can not start HomeModeActivity !!", e)
        }
        finishAffinity()
    }
}
