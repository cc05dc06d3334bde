/*
 * Builds the options popup: it inflates a layout, binds its required child views, shows or hides
 * the memo actions and the settings badge from the bundle and stored settings, wires click
 * handlers and creates the PopupWindow. While the popup exists, an update-check listener is
 * registered with MobileDataHelper; the window's dismiss listener removes it and then clears the
 * popup through the base class. Each of the three actions ends by dismissing the popup.
 */
package com.samsung.android.homemode.ui.popup

import analytics.AppUtils
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewbinding.ViewBindings
import com.samsung.android.homemode.infra.common.Constant
import com.samsung.android.homemode.ui.interfaces.Page
import com.samsung.android.homemode.ui.utils.runWithKeyguardDismissed
import com.samsung.android.homemode.ui.utils.setContentDescriptionSafe
import databinding.MoreOptionPopupBinding
import app.log.HomeModeLog
import app.settings2.DailyBoardSettings
import app.resources.DimensionIds
import app.resources.DrawableIds
import app.resources.Layout
import app.resources.Strings
import app.resources.ViewIds
import update.MobileDataHelper
import update.UpdateCheckListener
import java.util.StringJoiner

class MoreOptionPopupWindow(context: Context, bundle: Bundle) : PopupWindowBase(context, TAG) {
    val appCxt = context.applicationContext
    /**
     * Only an available-version value of 2, and only while isBadgeShown also returns true, turns
     * the badge on; no result here hides it again.
     */
    val checkForUpdateListener = object : UpdateCheckListener {
        override fun onUpdateCheckCompleted(availableVersion: Int) {
            if (availableVersion == 2) {
                if (com.bumptech.glide.c.isBadgeShown()) {
                    updateSettingsBadge(true)
                }
            }
        }
    }

    private val viewBinding: MoreOptionPopupBinding

    init {
        // Binds the inflated layout, failing on a missing child view like a generated view binding.
        val rootView = LayoutInflater.from(context).inflate(Layout.more_option_popup, null, false)
        // missingId is moved to the next id before each lookup, so when a lookup returns null it
        // names the view that was not found. For example, a layout without save_as_image puts that
        // resource name in the exception. group_separator is only checked for presence and is not
        // kept in the binding.
        var missingId = ViewIds.group_separator
        var binding: MoreOptionPopupBinding? = null
        if (ViewBindings.findChildViewById<ImageView>(rootView, missingId) != null) {
            missingId = ViewIds.live_mode_memo
            val liveMemo = ViewBindings.findChildViewById<TextView>(rootView, missingId)
            if (liveMemo != null) {
                missingId = ViewIds.memo_settings
                val memoSettings = ViewBindings.findChildViewById<LinearLayout>(rootView, missingId)
                if (memoSettings != null) {
                    missingId = ViewIds.save_as_image
                    val saveAsImage = ViewBindings.findChildViewById<TextView>(rootView, missingId)
                    if (saveAsImage != null) {
                        missingId = ViewIds.settings
                        val settings = ViewBindings.findChildViewById<LinearLayout>(rootView, missingId)
                        if (settings != null) {
                            missingId = ViewIds.settings_badge
                            val settingsBadge = ViewBindings.findChildViewById<TextView>(rootView, missingId)
                            if (settingsBadge != null) {
                                // The cast throws ClassCastException if the layout root is not a
                                // LinearLayout.
                                binding = MoreOptionPopupBinding(
                                    rootView as LinearLayout,
                                    liveMemo,
                                    memoSettings,
                                    saveAsImage,
                                    settings,
                                    settingsBadge
                                )
                            }
                        }
                    }
                }
            }
        }
        viewBinding = binding ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(missingId)
        )

        // viewBinding must be assigned before these calls. initPopupWindow runs setupPopupWindow,
        // so the update listener is added only after the window and manager are set up.
        updateMemoSetting(bundle)
        updateSettingsBadge(com.bumptech.glide.c.isBadgeShown())
        initClickListener(context)
        initPopupWindow(context)

        MobileDataHelper.getInstance()
        MobileDataHelper.addListener(checkForUpdateListener)
    }

    private fun initClickListener(context: Context) {
        viewBinding.apply {
            settings.setOnClickListener { runHomeModeSetting(context) }
            saveAsImage.setOnClickListener { runSaveAsImage(context) }
            liveMemo.setOnClickListener { runLiveMemoMode() }
        }
    }

    private fun initPopupWindow(context: Context) {
        val popupWindow = PopupWindow(context).apply {
            val drawable = ResourcesCompat.getDrawable(appCxt.resources, DrawableIds.popup_background, null)
            setBackgroundDrawable(drawable)
            val elevation = appCxt.resources.getDimensionPixelOffset(DimensionIds.popup_elevation).toFloat()
            setElevation(elevation)
            contentView = viewBinding.root
            isFocusable = true
            // The update listener added in init is removed here, so it stays registered only while
            // the popup exists; clear then drops the window, so this instance cannot be shown
            // again.
            setOnDismissListener {
                MobileDataHelper.getInstance()
                MobileDataHelper.removeListener(checkForUpdateListener)
                clearPopupWindow()
            }
        }
        this.popupWindow = popupWindow

        setupPopupWindow()
    }

    fun runHomeModeSetting(context: Context) {
        Intent("com.samsung.android.homemode.settings").apply {
            putExtra(
                "com.samsung.android.homemode.extra.FROM_WHERE",
                "com.samsung.android.homemode.extra.FROM_OPTION_MENU"
            )
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an activity; setPackage limits resolution to that package.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            setPackage("com.samsung.android.homemode")
        }.also {
            // The launch, the log entry and the dismiss all run inside the lambda passed to
            // runWithKeyguardDismissed, so none of them happen until that lambda is invoked.
            runWithKeyguardDismissed(context, {
                try {
                    appCxt.startActivity(it)
                    AppUtils.insertSALog(null, "1002")
                } catch (e: ActivityNotFoundException) {
                    HomeModeLog.logError(TAG, "HomeModeSettingsActivity Activity Not Found")
                }
                dismiss()
            })
        }
    }

    fun runLiveMemoMode() {
        HomeModeLog.logDebug(TAG, "runLiveMemoMode onClick")
        // Toggles the memo display type and reports the new state. With live memo on, it switches
        // to NORMAL and logs detail "0"; with it off, it switches to LIVE_MEMO and logs "1".
        val detail = if (DailyBoardSettings.isLiveMemoDisplay()) {
            DailyBoardSettings.setMemoDisplayType(Constant.Memo.DisplayType.NORMAL)
            "0"
        } else {
            DailyBoardSettings.setMemoDisplayType(Constant.Memo.DisplayType.LIVE_MEMO)
            "1"
        }
        AppUtils.insertSALogWithDetail(
            "105",
            "1047",
            detail
        )
        dismiss()
    }

    private fun runSaveAsImage(context: Context) {
        HomeModeLog.logDebug(TAG, "runSaveAsImage onClick")
        Intent("com.samsung.android.homemode.action.MEMO_SAVE_AS_IMAGE").apply {
            // A local broadcast reaches only receivers registered with LocalBroadcastManager in
            // this process; apply is used here just to send the new intent.
            LocalBroadcastManager.getInstance(context).sendBroadcast(this)
        }
        AppUtils.insertSALog(
            "105",
            "1048"
        )
        dismiss()
    }

    private fun updateMemoSetting(extra: Bundle) {
        viewBinding.apply {
            // Missing keys read as null or false, and either one hides the whole memo section.
            val curPage = extra.getSerializable(
                "com.samsung.android.homemode.extra.CURRENT_PAGE",
                Page::class.java
            )
            val isMemoEditMode = extra.getBoolean(
                "com.samsung.android.homemode.extra.IS_MEMO_EDIT_MODE"
            )
            val canChangeLiveMemoMode = extra.getBoolean(
                "com.samsung.android.homemode.extra.CAN_CHANGE_LIVE_MEMO_MODE"
            )
            val canSaveAsImage = extra.getBoolean(
                "com.samsung.android.homemode.extra.CAN_SAVE_AS_IMAGE"
            )
            // Example: on MemoPage outside edit mode, with canChangeLiveMemoMode false and
            // canSaveAsImage true, the section shows with only saveAsImage visible. In edit mode,
            // or on another page, the section is hidden whatever the flags say.
            if (curPage == Page.MemoPage &&
                !isMemoEditMode &&
                (canChangeLiveMemoMode || canSaveAsImage)
            ) {
                memoSettings.visibility = View.VISIBLE
                liveMemo.also {
                    if (canChangeLiveMemoMode) {
                        it.visibility = View.VISIBLE
                    } else {
                        it.visibility = View.GONE
                    }
                }
                saveAsImage.also {
                    if (canSaveAsImage) {
                        it.visibility = View.VISIBLE
                    } else {
                        it.visibility = View.GONE
                    }
                }
            } else {
                memoSettings.visibility = View.GONE
            }
        }

        // The toggle label is set from the stored state even when the memo section is hidden: it
        // gets the turn-off text while live memo is displayed and the turn-on text otherwise.
        if (DailyBoardSettings.isLiveMemoDisplay()) {
            viewBinding.liveMemo.apply {
                text = appCxt.getString(Strings.memo_turn_off_live_memo_button)
            }
        } else {
            viewBinding.liveMemo.apply {
                text = appCxt.getString(Strings.memo_turn_on_live_memo_button)
            }
        }
    }

    private fun updateSettingsBadge(isBadgeShown: Boolean) {
        val settingsLabel = appCxt.getString(Strings.settings)
        val newContentInformLabel = appCxt.getString(Strings.new_content_available)
        if (isBadgeShown) {
            viewBinding.settingsBadge.visibility = View.VISIBLE
            // The content description joins the settings label and the new-content label with ", "
            // so the badge is announced along with Settings; without the badge, it is just the
            // settings label.
            val contentDesc =
                StringJoiner(", ")
                    .add(settingsLabel)
                    .add(newContentInformLabel)
                    .toString()
            setContentDescriptionSafe(viewBinding.settings, contentDesc)
        } else {
            viewBinding.settingsBadge.visibility = View.GONE
            setContentDescriptionSafe(viewBinding.settings, settingsLabel)
        }
    }

    companion object {
        private const val TAG = "MoreOptionPopupWindow"
    }
}
