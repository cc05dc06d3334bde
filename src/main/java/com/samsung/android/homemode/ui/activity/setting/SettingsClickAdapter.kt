/*
 * Receives an app update check result and forwards it to the object that started the check; the
 * integer from decides how target is cast and notified. A from value matching none of the three
 * constants is treated as a SettingsPresenter, so a target of any other type throws
 * ClassCastException.
 */
package com.samsung.android.homemode.ui.activity.setting

import com.samsung.android.homemode.ui.activity.main.HomeModePresenter
import com.samsung.android.homemode.ui.dialog.BaseDialog
import com.samsung.android.homemode.ui.popup.MoreOptionPopupWindow
import com.samsung.android.homemode.ui.dialog.DialogFactory
import update.UpdateCheckListener
import ui.setting.SettingsPresenter
import app.settings.DialogCallback

/**
 * Handles "On Chosen" callback from different target classes
 */
class SettingsClickAdapter(val from: Int, val target: Any) :
    UpdateCheckListener {

    override fun onUpdateCheckCompleted(res: Int) {
        when (from) {
            FILTER_FROM_ABOUT_HOME_MODE_ACTIVITY -> {
                with(target as AboutHomeModeActivity) {
                    // Result 6 opens the "MobileDataPermission" dialog, wired to DialogCallback(2,
                    // activity), instead of showing the result. A dialog is created only when none
                    // is stored or the stored one is hidden, so repeated results do not stack
                    // dialogs.
                    if (res == 6) {
                        if (dialog == null || !(dialog as BaseDialog).isShowing()) {
                            val newDialog =
                                DialogFactory.createDialog(this@with, "MobileDataPermission")
                            newDialog.listener = DialogCallback(2, this@with)
                            newDialog.show()
                            dialog = newDialog
                        }
                    } else {
                        showUpdateResult(res)
                    }
                }
            }

            FILTER_FROM_MORE_OPTION_POPUP_WINDOW ->
                (target as MoreOptionPopupWindow).checkForUpdateListener.onUpdateCheckCompleted(res)

            FILTER_FROM_HOME_MODE_PRESENTER -> (target as HomeModePresenter).onAppUpdateResult(res)

            else -> (target as SettingsPresenter).onAppUpdateResult(res)
        }
    }

    companion object {
        private const val FILTER_FROM_ABOUT_HOME_MODE_ACTIVITY = 0
        private const val FILTER_FROM_MORE_OPTION_POPUP_WINDOW = 1
        private const val FILTER_FROM_HOME_MODE_PRESENTER = 2
    }

}
