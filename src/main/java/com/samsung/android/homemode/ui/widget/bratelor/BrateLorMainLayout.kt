/*
 * Hosts three alternative contents in one page: a device grid backed by BrateLorDeviceAdapter, a
 * message with a button, and a BrateLorNotification. setBrateLorLayout chooses between the grid
 * and the message, and updateNotification switches to the notification. Each switch records a
 * screen-view log through AppUtils. The adapter's ready flag follows what is on screen:
 * setActivated, setVisibility and the switches recompute or clear it, and it is set true only when
 * the layout is activated and the grid is visible. applyTheme passes the theme on to the adapter
 * and to the notification.
 */
package com.samsung.android.homemode.ui.widget.bratelor

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.IntDef
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.AppUtils
import app.resources.AttrIds
import app.resources.DrawableIds
import app.resources.Layout
import app.resources.Strings
import app.resources.StyleIds
import app.resources.StyleableIds
import app.resources.ViewIds
import device.BrateLorClickListener
import app.bratelor.device.BrateLorDeviceAdapter
import app.log.HomeModeLog
import com.samsung.android.homemode.ui.interfaces.PageEnvironment
import com.samsung.android.homemode.ui.utils.UiActionTask
import device.NotificationData

/**
 * Shows either the device grid, a message with a button, or a notification. Once the notification
 * is visible, setBrateLorLayout leaves all visibilities alone, and nothing here hides it again.
 */
class BrateLorMainLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs, 0), PageEnvironment {
    /**
     * Shown only for the default type. Its rows are laid out on a grid whose column count is fixed
     * at construction.
     */
    val deviceList: RecyclerView
    private val contentMessage: TextView
    private val contentButton: Button
    val notificationLayout: BrateLorNotification
    val deviceAdapter: BrateLorDeviceAdapter

    /**
     * Limits layoutType and the argument of setBrateLorLayout to the three companion constants.
     * Retention is SOURCE, so lint checks this and nothing checks it at runtime.
     */
    @IntDef(
        DEFAULT_LAYOUT_TYPE,
        TYPE_ADD_SCENE_AND_DEVICE,
        TYPE_CHOOSE_SCENE_AND_DEVICE
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class LayoutType

    @Suppress("PrivatePropertyName")
    private val TAG = "BrateLorMainLayout"
    /**
     * Holds the last type requested, even when a visible notification kept the screen from
     * switching.
     */
    @LayoutType
    var layoutType: Int = DEFAULT_LAYOUT_TYPE
    private val chooseScenesAction: Runnable =
        UiActionTask(context, 3)
    private val addSceneAction: Runnable =
        UiActionTask(context, 4)
    /**
     * Set to addSceneAction or chooseScenesAction when the matching message is shown. The default
     * type and the notification leave it as it was, and nothing in this class clears it.
     */
    var pendingAction: Runnable? = null

    init {
        inflate(context, Layout.layout_smartthigs_main, this)

        deviceList = requireViewById(ViewIds.device_list)
        // Starts with the same text the add-scene type sets, so the message reads correctly before
        // setBrateLorLayout is first called.
        contentMessage = requireViewById<TextView>(ViewIds.content_message).apply {
            text = context.getString(Strings.smart_things_add_scene_and_device_message, context.getString(Strings.smart_things_app_name))
        }
        contentButton = requireViewById<Button>(ViewIds.content_button).apply {
            text = context.getString(Strings.smart_things_app_name)
        }
        notificationLayout = requireViewById(ViewIds.notification_layout)

        // init deviceAdapter
        deviceAdapter = BrateLorDeviceAdapter(deviceList, context).also { adapter ->
            // set deviceListLayoutManager
            val spanCount =
                if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    3
                } else {
                    5
                }
            deviceList.layoutManager = object : GridLayoutManager(context, spanCount) {
                // Runs after each layout pass. The first completed pass with tips disabled turns
                // tips on and calls showItems. Later passes skip this until isTipsEnabled is false
                // again.
                override fun onLayoutCompleted(state: RecyclerView.State) {
                    super.onLayoutCompleted(state)
                    if (!adapter.isTipsEnabled) {
                        adapter.isTipsEnabled = true
                        adapter.showItems()
                    }
                }
            }
            // set deviceListAdapter
            deviceList.adapter = adapter
        }

        // Keeps up to 6 recycled views of view type 0 in portrait and 5 in any other orientation.
        deviceList.recycledViewPool.setMaxRecycledViews(
            0,
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) 6 else 5
        )

        // Both listeners are BrateLorClickListener instances on this layout, differing only in the
        // second argument. The notification's listener ends up on its hide button, because
        // BrateLorNotification forwards setOnClickListener there.
        notificationLayout.setOnClickListener(BrateLorClickListener(this, 0))
        contentButton.setOnClickListener(
            BrateLorClickListener(this, 1)
        )
    }

    override fun applyTheme(theme: Resources.Theme) {
        val button = contentButton
        val message = contentMessage
        val adapter = deviceAdapter

        val value = TypedValue()
        // The message, the adapter and the content button are themed only when brateLorViewTheme
        // resolves. The notification checks the attribute itself, so it is called in either case.
        if (theme.resolveAttribute(AttrIds.brateLorViewTheme, value, true)) {
            context.obtainStyledAttributes(
                value.resourceId, StyleableIds.BrateLorView
            ).use { array ->
                val color = array.getColor(StyleableIds.BrateLorView_commonBrateLorTextColor, -1)
                val btnColor = array.getColor(StyleableIds.BrateLorView_commonBrateLorBtnTextColor, -1)
                message.setTextColor(color)
                adapter.applyTheme(theme)
                button.setTextColor(btnColor)
                button.background = ContextCompat.getDrawable(
                    context,
                    if (value.resourceId == StyleIds.Theme_Light_BrateLorView) {
                        DrawableIds.ripple_effect_st_content_bnt_light
                    } else {
                        DrawableIds.ripple_effect_st_content_bnt_dark
                    }
                )
            }
        }
        notificationLayout.applyTheme(theme)
    }

    fun isNotificationVisible() : Boolean {
        // INVISIBLE and GONE both count as not visible.
        return notificationLayout.visibility == View.VISIBLE
    }

    override fun getEnvironmentContext(): Context {
        return context
    }

    fun updateNotification(
            notificationDataList: List<NotificationData>
    ) {
        // An empty list changes nothing. A non-empty list shows only its first entry, and the
        // later entries are ignored.
        if (notificationDataList.isNotEmpty()) {
            notificationDataList[0].apply { 
                notificationLayout.updateNotification(this)
            }

            // The switch happens only once. For example, with two calls in a row carrying data,
            // both refresh the text, but only the first hides the other content, stops the adapter
            // and logs the screen.
            if (!isNotificationVisible()) {
                deviceAdapter.run { 
                    resetTips()
                    ready = false
                }
                deviceList.visibility = View.GONE
                contentMessage.visibility = View.GONE
                contentButton.visibility = View.GONE
                notificationLayout.visibility = View.VISIBLE
                AppUtils.insertScreenViewLog("Stdb04")
            }
        }
     }

    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        HomeModeLog.logInfo("BrateLorMainLayout", "setActivated() activated : $activated")
        // For example, activating while the message is shown leaves ready false, because the grid
        // is GONE.
        deviceAdapter.ready = (activated && deviceList.visibility == View.VISIBLE)
    }

    fun setBrateLorLayout(@LayoutType type: Int) {
        // Stored before the notification check, so the type is remembered even when nothing on
        // screen changes.
        this.layoutType = type

        val button = contentButton
        val message = contentMessage
        val list = deviceList
        val adapter = deviceAdapter

        when (type) {
            DEFAULT_LAYOUT_TYPE -> {
                HomeModeLog.logInfo(TAG, "showDeviceList")
                // A visible notification is never hidden here, so the grid appears only when no
                // notification is showing.
                if (!isNotificationVisible()) {
                    message.visibility = View.GONE
                    button.visibility = View.GONE
                    list.visibility = View.VISIBLE
                    AppUtils.insertScreenViewLog("Stdb03")
                }
                // Recomputed even when the notification kept the grid hidden; in that case it
                // comes out false.
                adapter.ready = isActivated && list.visibility == View.VISIBLE
            }
            TYPE_ADD_SCENE_AND_DEVICE -> {
                HomeModeLog.logInfo(TAG, "showAddSceneAndDeviceMessage")
                if (!isNotificationVisible()) {
                    // Tips are reset and the adapter is stopped before the grid is hidden, the
                    // same steps updateNotification and setVisibility take.
                    adapter.resetTips()
                    adapter.ready = false
                    list.visibility = View.GONE
                    message.visibility = View.VISIBLE
                    message.text = context.getString(Strings.smart_things_add_scene_and_device_message, context.getString(Strings.smart_things_app_name))
                    button.visibility = View.VISIBLE
                    button.setText(Strings.smart_things_app_name)
                    pendingAction = addSceneAction
                    AppUtils.insertScreenViewLog("Stdb05")
                }
            }
            TYPE_CHOOSE_SCENE_AND_DEVICE -> {
                HomeModeLog.logInfo(TAG, "showChooseSceneAndDeviceMessage")
                if (!isNotificationVisible()) {
                    adapter.resetTips()
                    adapter.ready = false
                    list.visibility = View.GONE
                    message.visibility = View.VISIBLE
                    // Unlike the add-scene text, this message is loaded without the app-name
                    // argument.
                    message.text = context.getString(Strings.smart_things_choose_scene_and_device_message)
                    button.visibility = View.VISIBLE
                    button.text = context.getString(Strings.smart_things_choose_scenes_and_devices_btn_text)
                    pendingAction = chooseScenesAction
                    AppUtils.insertScreenViewLog("Stdb06")
                }
            }
        }
    }

    /**
     * Any state other than VISIBLE stops the adapter. Becoming visible again does not restore
     * ready; setActivated or setBrateLorLayout recomputes it.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility != View.VISIBLE) {
            deviceAdapter.run {
                resetTips()
                ready = false
            }
        }
    }

    companion object {
        /**
         * These are the values the LayoutType annotation accepts. Any other int passed to
         * setBrateLorLayout only updates layoutType.
         */
        const val DEFAULT_LAYOUT_TYPE = 0
        const val TYPE_ADD_SCENE_AND_DEVICE = 1
        const val TYPE_CHOOSE_SCENE_AND_DEVICE = 2
    }
}
