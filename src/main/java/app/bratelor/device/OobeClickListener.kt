package app.bratelor.device

import android.view.View
import analytics.AppUtils
import app.settings.RunnableTask
import com.samsung.android.homemode.ui.utils.UiActionTask
import com.samsung.android.homemode.ui.widget.bratelor.BrateLorOobeLayout

/**
 * The OOBE button: kind 0 opens the BrateLor app to finish its setup, any other kind opens the app
 * store page to download it.
 */
class OobeClickListener(private val layout: BrateLorOobeLayout, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                UiActionTask(layout.context, 0).run()
                AppUtils.insertSALog("Stdb02", "Stdb002")
            }
            else -> {
                RunnableTask(13, layout.context, "com.samsung.android.oneconnect").run()
                AppUtils.insertSALog("Stdb01", "Stdb001")
            }
        }
    }
}
