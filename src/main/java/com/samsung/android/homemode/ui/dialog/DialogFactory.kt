/*
 * Turns a string tag into a built but unshown BaseDialog. Four tags have their own builders, and
 * every other tag falls through to TypedDialog, whose case is picked by the tag's position in
 * typedDialogTags. Each builder ends by setting dialog.alertDialog from an AlertDialog.Builder,
 * with buttons wired to listener objects or lambdas that hold the dialog and a small integer.
 * Clicks then flow back through the dialog to its listener.
 */
package com.samsung.android.homemode.ui.dialog

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.log.HomeModeLog
import app.resources.Layout
import app.resources.Strings
import app.resources.ViewIds
import com.samsung.android.homemode.external.repository.music.MusicRepository

/**
 * Builds the app's dialogs by tag. The returned dialog is not shown; callers set its listener and
 * call show(). Positive buttons reach the listener as onDialogCancelled, negative ones as
 * onDialogDismissed (see BaseDialog).
 */
object DialogFactory {
    private const val TAG = "DialogFactory"

    /**
     * Order matters: a name's index here picks the case that createTypedDialog builds, so
     * inserting or reordering names changes which dialog a tag gets. An unknown tag gives indexOf
     * -1, matches no numbered case and builds the else (screen saver) dialog. WhatsNewNotice, at
     * index 8, lands there too.
     */
    private val typedDialogTags = arrayOf(
        "AlarmSetting", "CalendarDownload", "ClearData", "LocationSetting", "MobileDataPermission",
        "NetworkError", "Rating", "SaveMemo", "WhatsNewNotice"
    )

    /**
     * JvmStatic and JvmOverloads let Java call createDialog(context, tag) with args left null.
     */
    @JvmStatic
    @JvmOverloads
    fun createDialog(context: Context, tag: String, args: Bundle? = null): BaseDialog {
        HomeModeLog.logInfo(TAG, "createDialog : $tag")
        // Tags match exactly and case-sensitively. With null args the time picker gets an empty
        // Bundle, so getInt returns 0 for every key and both pickers start at 0:00.
        return when (tag) {
            "ScheduledTimePicker" -> ScheduledTimePickerDialog(context, args ?: Bundle())
            "MusicPicker" -> createMusicPicker(context, tag)
            "PermissionRequest" -> createPermissionRequest(context, tag, args)
            "SceneFailed" -> createSceneFailed(context, tag, args)
            else -> createTypedDialog(context, tag)
        }
    }

    private fun createTypedDialog(context: Context, tag: String): TypedDialog {
        // The second argument is the tag's index, for example ClearData gives 2 and Rating gives
        // 6; the when below switches on dialog.type.
        val dialog = TypedDialog(context, typedDialogTags.indexOf(tag), tag)
        val builder = AlertDialog.Builder(context)
        when (dialog.type) {
            0 -> builder.setMessage(Strings.alarm_setting_dialog_description)
                .setPositiveButton(Strings.settings, ButtonClickListener(dialog, 1))
                .setNegativeButton(Strings.dialog_btn_cancel, ButtonClickListener(dialog, 0))

            1 -> builder.setMessage(Strings.calendar_download_dialog_message)
                .setPositiveButton(Strings.calendar_download_dialog_download, ButtonClickListener(dialog, 1))
                .setNegativeButton(Strings.calendar_download_dialog_cancel, ButtonClickListener(dialog, 0))

            // Clear data uses PositiveNegativeClickListener rather than ButtonClickListener,
            // passing 1 for delete and 0 for cancel.
            2 -> builder.setTitle(Strings.clear_data)
                .setMessage(Strings.clear_data_confirm_message)
                .setPositiveButton(Strings.dialog_btn_delete, PositiveNegativeClickListener(dialog, 1))
                .setNegativeButton(Strings.dialog_btn_cancel, PositiveNegativeClickListener(dialog, 0))

            3 -> builder.setMessage(Strings.location_setting_dialog_description)
                .setPositiveButton(Strings.location_setting_dialog_setting_btn, ButtonClickListener(dialog, 1))
                .setNegativeButton(Strings.location_setting_dialog_cancel_btn, ButtonClickListener(dialog, 0))

            // Here the numbers are reversed against the other cases: allow passes 0 and cancel
            // passes 1.
            4 -> builder.setTitle(Strings.allow_data_usage_permission_title)
                .setMessage(Strings.allow_data_usage_permission_msg)
                .setPositiveButton(Strings.permission_allow, PermissionStateClickListener(dialog, 0))
                .setNegativeButton(Strings.permission_cancel, PermissionStateClickListener(dialog, 1))

            // This case has an OK button only, with no negative choice.
            5 -> builder.setMessage(Strings.smart_things_network_error_dialog_message)
                .setPositiveButton(Strings.dialog_btn_ok, ButtonClickListener(dialog, 1))

            // Rate-now calls the listener's onDialogShown itself and then dismisses;
            // dialog.listener is read at click time, so a listener set after creation is seen.
            // Remind-later (1) and no-thanks (0) go through ReportingClickListener.
            6 -> builder.setTitle(Strings.rating_popup_title)
                .setMessage(Strings.rating_popup_message)
                .setPositiveButton(Strings.rating_popup_rate_it_now) { _, _ ->
                    dialog.listener?.onDialogShown(dialog)
                    dialog.dismiss()
                }
                .setNeutralButton(Strings.rating_popup_remind_me_later, ReportingClickListener(dialog, 1))
                .setNegativeButton(Strings.rating_popup_no_thanks, ReportingClickListener(dialog, 0))

            // Neutral cancel passes no listener, so tapping it only closes the AlertDialog.
            7 -> builder.setMessage(Strings.memo_save_dialog_message)
                .setPositiveButton(Strings.memo_save_dialog_save, ButtonClickListener(dialog, 1))
                .setNegativeButton(Strings.memo_save_dialog_discard, ButtonClickListener(dialog, 0))
                .setNeutralButton(Strings.memo_save_dialog_cancel, null)

            else -> builder.setTitle(Strings.show_a_screen_saver)
                .setMessage(Strings.screen_saver_message)
                .setPositiveButton(Strings.notice_settings, ButtonClickListener(dialog, 1))
                .setNegativeButton(Strings.notice_cancel, ButtonClickListener(dialog, 0))
        }
        // The AlertDialog is created only once every button is set.
        dialog.alertDialog = builder.create()
        return dialog
    }

    /**
     * args carries "permission_group", the denied group; the message names what it is used for.
     */
    private fun createPermissionRequest(context: Context, tag: String, args: Bundle?): BaseDialog {
        // The anonymous subclass only overrides tag, so it reports PermissionRequestDialog, not
        // the tag passed in.
        val dialog = object : BaseDialog(context, tag) {
            override val tag: String
                get() = "PermissionRequestDialog"
        }
        // Null args or a missing key fall to the else branch, the read-media text, as does any
        // group other than these three.
        val message = when (args?.getString("permission_group")) {
            Manifest.permission_group.CALENDAR -> Strings.runtime_permission_calendar_info
            Manifest.permission_group.LOCATION -> Strings.runtime_permission_location_info
            Manifest.permission_group.NOTIFICATIONS -> Strings.runtime_permission_notification_info
            else -> Strings.runtime_permission_read_media_info
        }
        dialog.alertDialog = AlertDialog.Builder(context)
            .setTitle(Strings.permissions)
            .setMessage(message)
            .setPositiveButton(Strings.settings) { _, _ -> dialog.onPositiveClicked() }
            .setNegativeButton(Strings.dialog_btn_cancel) { _, _ -> dialog.onNegativeClicked() }
            .create()
        return dialog
    }

    /**
     * A smart-home scene ran with failures. args carries "failed_scene_name" (the title) and
     * "failed_device_list", the names of the devices that failed, listed under the message.
     */
    private fun createSceneFailed(context: Context, tag: String, args: Bundle?): BaseDialog {
        val dialog = object : BaseDialog(context, tag) {
            override val tag: String
                get() = "SceneFailedDialog"
        }
        // A missing list becomes empty. Only a size of exactly 1 picks the one-device text, so 0
        // devices also shows the some-devices message.
        val devices = args?.getStringArrayList("failed_device_list") ?: arrayListOf()
        // Inflated with no parent; setView attaches it to the AlertDialog.
        val view = LayoutInflater.from(context).inflate(Layout.scene_failed_device_list_item, null, false)
        view.requireViewById<TextView>(ViewIds.scene_failed_message).setText(
            if (devices.size == 1) Strings.smart_things_scene_run_failed_one_device
            else Strings.smart_things_scene_run_failed_some_devices
        )
        // One name per line, for example [Lamp, TV] becomes "Lamp\nTV".
        view.requireViewById<TextView>(ViewIds.scene_failed_device_name_list).text = devices.joinToString("\n")
        // OK is the only button and calls dialog.onPositiveClicked.
        dialog.alertDialog = AlertDialog.Builder(context)
            .setTitle(args?.getString("failed_scene_name"))
            .setView(view)
            .setPositiveButton(Strings.dialog_btn_ok) { _, _ -> dialog.onPositiveClicked() }
            .create()
        return dialog
    }

    /**
     * Lists the music apps that can start a session; picking one launches it.
     */
    private fun createMusicPicker(context: Context, tag: String): MusicPickerDialog {
        val dialog = MusicPickerDialog(context, tag)
        val view = LayoutInflater.from(context).inflate(Layout.music_app_picker, null, false)
        view.requireViewById<RecyclerView>(ViewIds.music_app_list).apply {
            layoutManager = LinearLayoutManager(context)
            // The adapter receives the list returned when the picker is built, and it holds the
            // dialog so a row tap can close it.
            adapter = MusicPickerAdapter(dialog, MusicRepository.getInstance().musicAppList)
        }
        // Cancel is the only button; picking an app happens in the list rows.
        dialog.alertDialog = AlertDialog.Builder(context)
            .setTitle(Strings.music)
            .setView(view)
            .setNegativeButton(Strings.dialog_btn_cancel, null)
            .create()
        return dialog
    }
}
