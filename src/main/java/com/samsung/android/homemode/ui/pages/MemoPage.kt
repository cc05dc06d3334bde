/*
 * Shows the memo canvas and, on demand, builds a settings panel for it. The MemoLayout's edit mode
 * decides whether mode changes are allowed, whether scrolls are consumed and what a back request
 * does. The settings panel is built once, bound by hand to its child views, wired to the button
 * and switch listeners, themed, and then cached in mSettingLayout. The remaining overrides return
 * fixed analytics parameters.
 */
package com.samsung.android.homemode.ui.pages

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.viewbinding.ViewBindings

import app.settings.DialogCallback2
import com.samsung.android.homemode.ui.dialog.BaseDialog
import com.samsung.android.homemode.ui.interfaces.Page
import com.samsung.android.homemode.ui.widget.memo.MemoCanvasView
import com.samsung.android.homemode.ui.widget.memo.MemoLayout
import com.samsung.android.homemode.ui.dialog.DialogFactory
import app.log.HomeModeLog
import app.home.binding.SettingMemoBinding
import app.resources.Layout
import app.resources.ViewIds

class MemoPage(context: Context, page: Page) :
    PageLayout(context, page) {

    /**
     * Resolved in init right after inflation. requireViewById throws if the id is absent, so this
     * field is never null afterwards.
     */
    private val memoLayout: MemoLayout
    /**
     * Cache for the settings panel. It stays null until the first successful getSettingLayout call
     * and is returned on every later call.
     */
    private var mSettingLayout: MemoSettingLayout? = null

    init {
        // Inflation must come before the lookup below, because inflate attaches the content to
        // this page and only then can the memo layout be found among its children.
        View.inflate(context, Layout.contents_memo, this)
        memoLayout = requireViewById(ViewIds.memo_layout)
    }

    /**
     * Mode changes are refused while the memo is being edited.
     */
    override fun canChangeMode(): Boolean {
        return !memoLayout.editMode
    }

    /**
     * Returns true, meaning the scroll is consumed, only while the memo is in edit mode.
     */
    override fun onScroll(distanceX: Float, distanceY: Float): Boolean {
        return memoLayout.editMode
    }

    override fun getContentLayout(): ViewGroup {
        return memoLayout
    }

    /**
     * Outside edit mode this returns false and does nothing else. In edit mode it always returns
     * true. If the canvas history has any entry, a SaveMemo dialog is shown, unless one is already
     * showing. Otherwise both canvases are cleared and the memo returns to view mode.
     */
    override fun isMoveConsumed(): Boolean {
        val layout = memoLayout
        HomeModeLog.logInfo("MemoLayout", "onBackPressed()")
        val handled: Boolean
        if (layout.editMode) {
            val canvasHolder = layout.canvasDelegate
            val canvasView = canvasHolder.lightCanvas
            val history = canvasView.objectStorage
            handled = true
            // A null history, or one with both stacks empty, leads to the clear branch. A single
            // undo or redo entry is enough to trigger the save prompt.
            if (history != null && (!history.undoStack.isEmpty() || !history.redoStack.isEmpty())) {
                // something was drawn: ask to save instead of leaving edit mode
                val dialog = layout.dialog
                // Prevents opening a second save prompt when back is pressed again while one is
                // visible. The stored dialog is cast to BaseDialog so it can be queried.
                if (dialog == null || !(dialog as BaseDialog).isShowing()) {
                    val saveDialog = DialogFactory.createDialog(layout.context, "SaveMemo")
                    saveDialog.listener = DialogCallback2(layout, 1)
                    saveDialog.show()
                    // Storing the dialog lets the check above find it on the next back press.
                    layout.dialog = saveDialog
                }
            } else {
                // Both the light and the dark canvas are cleared before leaving edit mode, not
                // just one of them.
                canvasHolder.lightCanvas.clear()
                canvasHolder.darkCanvas.clear()
                layout.showViewMode()
            }
        } else {
            handled = false
        }
        return handled
    }

    override fun getShowEventIDSAParameter(): String {
        return "1041"
    }

    /**
     * Fixed screen parameter. LiveMemoCheckListener sends the same "105" with its event.
     */
    override fun getScreenIDSAParameter(): String {
        return "105"
    }

    override fun getSwipeToSAParameter(): String? {
        return "3"
    }

    /**
     * Builds the settings panel on the first call and returns the cached instance afterwards. The
     * visibility flags are set before binding because refreshControls reads them. The binding is
     * assigned before refreshControls and applyTheme2, which dereference it with !!. If any child
     * view is missing, a NullPointerException naming that view is thrown and nothing is cached, so
     * the next call builds again.
     */
    override fun getSettingLayout(): ViewGroup {
        if (mSettingLayout != null) {
            return mSettingLayout!!
        }
        val context = context
        val settingLayout = MemoSettingLayout(context, null, 0)
        settingLayout.isLiveModeVisible = true
        settingLayout.isLiveModeTextVisible = true

        val view = LayoutInflater.from(context).inflate(Layout.setting_memo, settingLayout, false)
        settingLayout.addView(view)

        // view binding; a missing view is reported by its resource name
        var missingId = ViewIds.live_mode_memo
        val liveModeRoot = ViewBindings.findChildViewById<RelativeLayout>(view, missingId)
        if (liveModeRoot != null) {
            missingId = ViewIds.live_mode_memo_switch
            val liveModeSwitch = ViewBindings.findChildViewById<SwitchCompat>(view, missingId)
            if (liveModeSwitch != null) {
                missingId = ViewIds.live_mode_memo_text
                val liveModeText = ViewBindings.findChildViewById<TextView>(view, missingId)
                if (liveModeText != null) {
                    missingId = ViewIds.memo_edit_button
                    val editButton = ViewBindings.findChildViewById<Button>(view, missingId)
                    if (editButton != null) {
                        missingId = ViewIds.memo_image_view
                        val memoImage = ViewBindings.findChildViewById<ImageView>(view, missingId)
                        if (memoImage != null) {
                            missingId = ViewIds.memo_settings_menu
                            val settingsMenu = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
                            if (settingsMenu != null) {
                                missingId = ViewIds.save_as_image_text
                                val saveAsImageText = ViewBindings.findChildViewById<TextView>(view, missingId)
                                if (saveAsImageText != null) {
                                    // The inflated root is cast to FrameLayout, so a layout with a
                                    // different root type throws ClassCastException here.
                                    val binder = SettingMemoBinding(
                                        view as FrameLayout,
                                        liveModeRoot,
                                        liveModeSwitch,
                                        liveModeText,
                                        editButton,
                                        memoImage,
                                        settingsMenu,
                                        saveAsImageText
                                    )

                                    settingLayout.memoBinding = binder

                                    // Mode 0 for the edit button and mode 1 for the save-as-image
                                    // text select which broadcast MemoButtonClickListener sends.
                                    editButton.setOnClickListener(
                                        MemoButtonClickListener(
                                            settingLayout,
                                            0
                                        )
                                    )
                                    saveAsImageText.setOnClickListener(
                                        MemoButtonClickListener(
                                            settingLayout,
                                            1
                                        )
                                    )

                                    // Taps on the whole live-mode row go to a separate listener.
                                    // The switch reports its own changes to LiveMemoCheckListener.
                                    liveModeRoot.setOnClickListener(
                                        SettingClickListener(
                                            2,
                                            binder
                                        )
                                    )
                                    liveModeSwitch.setOnCheckedChangeListener(LiveMemoCheckListener(settingLayout))

                                    // The switch listener is attached before this call. If the
                                    // stored setting differs from the switch's initial state,
                                    // setting isChecked in refreshControls runs
                                    // LiveMemoCheckListener, which writes the same type back and
                                    // sends its analytics event.
                                    settingLayout.refreshControls()
                                    settingLayout.applyTheme2(context.theme)
                                    addHiddenLayer(settingLayout)
                                    mSettingLayout = settingLayout
                                    return settingLayout
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

}
