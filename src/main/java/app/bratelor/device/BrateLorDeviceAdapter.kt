package app.bratelor.device

import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.animation.AnimationTargets
import app.log.HomeModeLog.logDebug
import app.log.HomeModeLog.logInfo
import app.resources.AttrIds
import app.resources.DrawableIds
import app.resources.Layout
import app.resources.StyleIds
import app.resources.StyleableIds
import app.resources.Strings
import app.settings.RoomNameFunction
import app.settings.RunnableTask
import app.settings.TypedHolder
import app.settings2.PrefRepository
import app.utils.WindowUtils
import com.samsung.android.homemode.external.repository.bratelor.BrateLorRepository
import com.samsung.android.homemode.ui.utils.getMultiWindowSize
import com.samsung.android.homemode.ui.utils.isMultiWindowMode
import device.DeviceData
import java.util.Comparator
import java.util.HashMap

/**
 * Shows deviceList in pages of spanCount items; shownDevices holds only the current page and is
 * what RecyclerView sees.
 */
class BrateLorDeviceAdapter(
    recyclerView: RecyclerView,
    context: Context,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), DeviceActionListener, SettingButtonListener,
    ThemeChangeListener {
    var textColor: Int = 0
    var lightTheme: Boolean = false
    val shownDevices: ArrayList<DeviceData?> = ArrayList()
    val deviceList: ArrayList<DeviceData?> = ArrayList()
    val tipManager = BrateLorTipManager(this)
    val rotateRunnable = LightSensorListener(this, 0)
    val handler = Handler(Looper.getMainLooper())
    var context: Context
    val recyclerWrapper: TypedHolder
    val animator: AnimationTargets
    val spanCount: Int
    var pageIndex: Int = 0
    var pageCount: Int = 0
    var ready = false
    var pendingShowItems = false
    var isTipShown = false
    var isTipsEnabled = false
    var presenter: PresenterBase? = null
    var helper: PresenterBase? = null
    val unavailableDevices = HashMap<String?, Any?>()

    init {
        logInfo("BrateLorDeviceAdapter", "construct")
        this.context = context
        this.recyclerWrapper = TypedHolder(22, recyclerView)

        registerAdapterDataObserver(DataChangeObserver(this))

        // Initialize item animator
        animator = AnimationTargets(recyclerView, this)

        // Six devices per page, five when the configuration orientation is landscape (2).
        var spanCount = 6
        if (context.getResources().getConfiguration().orientation == 2) {
            spanCount = 5
        }
        this.spanCount = spanCount

        this.updateTheme2(context.getTheme())
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        i: Int
    ): RecyclerView.ViewHolder {
        androidx.activity.result.b_2.C(i, "onCreateViewHolder : ", "BrateLorDeviceAdapter")
        return DeviceViewHolder(
            LayoutInflater.from(context).inflate(Layout.device_info_layout, viewGroup, false),
            this
        )
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int, list: MutableList<Any>) {
        val deviceViewHolder = viewHolder as DeviceViewHolder
        // An empty payload list means a full rebind; otherwise each payload is applied to the item
        // through ToggleConsumer.
        if (list.isEmpty()) {
            bindItem(deviceViewHolder, i)
            return
        }
        androidx.activity.result.b_2.C(i, "onBindViewHolder with payload : ", "BrateLorDeviceAdapter")
        if (i < this.shownDevices.size) {
            val shownDevice = shownDevices[i]
            list.forEach(ToggleConsumer(this, deviceViewHolder, shownDevice))
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        bindItem(viewHolder as DeviceViewHolder, i)
    }

    /**
     * Post updates for the holder that shows the given device
     *
     * @param deviceId Target device id
     */
    fun scrollToDevice(deviceId: String?) {
        // Posted even when no shown device matches; only the current page is searched, and the
        // holder is null if that position is not laid out.
        handler.post(LightSensorListener(this, 1))
        var i = 0
        for (device in this.shownDevices) {
            if (device!!.deviceId == deviceId) {
                val viewHolder = (recyclerWrapper.target as RecyclerView)
                    .findViewHolderForAdapterPosition(i) as DeviceViewHolder?
                handler.post(RunnableTask(18, this, viewHolder))
                return
            }
            i++
        }
    }

    /**
     * Show page items
     */
    fun showItems() {
        logInfo("BrateLorDeviceAdapter", "showItemsVI")
        // With several pages, rotation starts (immediately or after 4000 ms); with one page, the
        // target view is just made fully opaque.
        if (hasMultiplePages()) {
            if (com.bumptech.glide.c.C()) {
                animator.stop()
                animator.start()
            } else {
                handler.removeCallbacks(rotateRunnable)
                handler.postDelayed(
                    rotateRunnable,
                    4000L
                )
            }
        } else {
            (animator.targetView as View).setAlpha(1.0f)
        }
        this.showTipsIfNeeded()
    }

    /**
     * Update alpha for item with actionable state
     *
     * @param deviceViewHolder Holder to be updated
     */
    fun updateItemAlpha(deviceViewHolder: DeviceViewHolder) {
        deviceViewHolder.cardImage.setAlpha(1.0f)
        val deviceData = shownDevices.get(deviceViewHolder.getBindingAdapterPosition())
        // A null device counts as inactive.
        val z = deviceData != null && deviceData.isMainActionActiveState
        var f = 1.0f
        // In the dark theme an inactive main action dims the card box to 0.75; the light theme
        // always keeps 1.0.
        if (!lightTheme && !z) {
            f = 0.75f
        }
        deviceViewHolder.cardBox.setAlpha(f)
    }

    override fun applyTheme(theme: Resources.Theme) {
        updateTheme2(theme)
        val rippleId: Int = if (lightTheme)
            DrawableIds.device_item_ripple_light
        else
            DrawableIds.device_item_ripple_dark
        for (i in this.shownDevices.indices) {
            val deviceViewHolder =
                (recyclerWrapper.target as RecyclerView).findViewHolderForAdapterPosition(i) as DeviceViewHolder?
            if (deviceViewHolder != null) {
                val item = shownDevices[i]
                deviceViewHolder.nameView.setTextColor(textColor)
                deviceViewHolder.updateStatusColor(item)
                // Unavailable devices keep the 0.4 alpha set in bindItem.
                if (unavailableDevices.get(item!!.deviceId) == null) {
                    updateItemAlpha(deviceViewHolder)
                }
                deviceViewHolder.container.setBackgroundResource(rippleId)
            }
        }
    }

    /**
     * Clear previous data and add new data
     *
     * @param newDevices New device data
     */
    fun updateDeviceList(newDevices: List<DeviceData?>) {
        // ArrayList equality compares elements, so an identical list only refreshes tips and keeps
        // the current page.
        if (deviceList == newDevices) {
            logInfo("BrateLorDeviceAdapter", "updateDeviceDataList - new data is same with current data")
            showTipsIfNeeded()
            return
        }

        this.resetTips()
        logDebug("BrateLorDeviceAdapter", "clearBaseDataList")
        deviceList.clear()
        handler.removeCallbacks(rotateRunnable)
        animator.stop()
        deviceList.addAll(newDevices)
        this.pageCount = computePageCount()
        // Set to 0 so that updateShowingList(true) advances to page 1.
        this.pageIndex = 0
        pendingShowItems = false
        this.updateShowingList(true)

        val str = "updateDeviceDataList dataSize : "
        val str2 = " showSize : "
        logInfo("BrateLorDeviceAdapter", str + newDevices.size + str2 + shownDevices.size)
    }

    /**
     * Check whether page swipe is available
     *
     * @return Boolean, true for pageCount > 1, false otherwise
     */
    fun hasMultiplePages(): Boolean {
        return this.pageCount > 1
    }

    /**
     * Set the content of the list to be displayed by quick lookup
     *
     * @param isForward Boolean, return next list for true, previous list for false
     */
    fun updateShowingList(isForward: Boolean) {
        androidx.activity.result.b_2.x("updateToShowingList - isForward : ", "BrateLorDeviceAdapter", isForward)
        val pageItems: MutableList<DeviceData?>
        if (isForward) {
            val i = pageIndex
            // Pages are 1-based and wrap: with pageCount 3, forward from 3 goes to 1 and back from
            // 1 goes to 3.
            pageIndex = if (i >= pageCount) 1 else i + 1
            pageItems = this.pageItems
        } else {
            val i2 = pageIndex
            pageIndex = if (i2 <= 1) pageCount else i2 - 1
            pageItems = this.pageItems
        }
        // Compared by content; the page is copied out of the subList view so shownDevices does not
        // track later deviceList changes.
        if (pageItems != shownDevices) {
            shownDevices.clear()
            shownDevices.addAll(pageItems)
        }
        notifyDataSetChanged()
    }

    /**
     * Create updated data list to be displayed with one request
     *
     * @return Updated current data list
     * @see List.subList
     */
    val pageItems: MutableList<DeviceData?>
        get() {
            val i = pageIndex
            // Page 0 is read as page 1. With spanCount 6 and 14 devices, page 2 is [6, 12) and
            // page 3 is clamped to [12, 14).
            val fromIndex = if (i == 0) 0 else (i - 1) * spanCount
            var toIndex = spanCount + fromIndex
            val newDevices = deviceList
            if (toIndex > newDevices.size) {
                toIndex = newDevices.size
            }
            return newDevices.subList(fromIndex, toIndex)
        }

    /**
     * Swipe to change the list to previous / next page
     *
     * @param isForward Boolean, change to next page for true, previous page for false
     */
    fun swipePage(isForward: Boolean) {
        // A single page does not swipe and leaves the first-swipe preference untouched.
        if (!hasMultiplePages()) {
            return
        }
        animator.stop()
        updateShowingList(isForward)

        val pref = PrefRepository.sharedPref
        pref.putBoolean2("DailyBoardPrefs", "is_first_st_swipe", false)
    }

    /**
     * Tip control
     */
    fun onTipShow() {
        logDebug("BrateLorDeviceAdapter", "onTipShow - isTipShown : " + isTipShown)
        // Rotation is stopped only on the first show; onTipHide restarts it after 4000 ms only if
        // a tip was marked shown.
        if (!isTipShown) {
            logDebug("BrateLorDeviceAdapter", "showTip - stop rotation animation")
            animator.stop()
            handler.removeCallbacks(rotateRunnable)
            isTipShown = true
        }
    }

    fun onTipHide() {
        logDebug("BrateLorDeviceAdapter", "onTipHide - isTipShown : " + isTipShown)
        if (isTipShown) {
            handler.removeCallbacks(rotateRunnable)
            handler.postDelayed(
                rotateRunnable,
                4000L
            )

            isTipShown = false
        }
    }

    fun updateTheme2(theme: Resources.Theme) {
        val value = TypedValue()
        // If the attribute does not resolve, textColor and lightTheme keep their previous values.
        if (theme.resolveAttribute(AttrIds.brateLorViewTheme, value, true)) {
            logInfo("BrateLorDeviceAdapter", "updateTheme()")
            val obtainStyledAttributes = context.obtainStyledAttributes(
                value.resourceId,
                StyleableIds.BrateLorView
            )
            this.textColor = obtainStyledAttributes.getColor(
                StyleableIds.BrateLorView_commonBrateLorTextColor,
                -1
            )
            this.lightTheme = value.resourceId == StyleIds.Theme_Light_BrateLorView
            // The styled attributes must be recycled after reading.
            obtainStyledAttributes.recycle()
        }
    }

    fun sortList(list: ArrayList<DeviceData?>) {
        // List.sort is stable, so each later sort keeps the earlier order among equal keys; room
        // name is the primary key.
        list.sort(Comparator.comparing(com.google.android.material.color.utilities.a_2(3, this)))
        list.sort(com.google.android.material.color.utilities.i_2(1))

        val map = BrateLorRepository.getRoomDataMap()

        list.sort(Comparator.comparing(RoomNameFunction(map, 1)))
    }

    override fun getItemCount(): Int {
        return shownDevices.size
    }

    /**
     * Compute how many page will be generated with current data list
     *
     * @return Integer, page count
     */
    fun computePageCount(): Int {
        // Integer division rounds up: 12 devices at 6 per page give 11 / 6 + 1 = 2, and 13 give 3.
        // An empty list gives 1, because -1 / 6 is 0.
        return (deviceList.size - 1) / spanCount + 1
    }

    /**
     * Check if a device with a given device ID existes in the list
     *
     * @param deviceId Device ID to be compared
     * @return Boolean value, true for a match found, false for no device
     */
    fun containsDevice(deviceId: String?): Boolean {
        for (deviceItem in deviceList) {
            if (deviceItem!!.deviceId == deviceId) {
                return true
            }
        }
        return false
    }

    /**
     * Show single tip of specific index
     *
     * @param targetIndex Device index for tip attachment
     * @param showMainAction Set show main action tip
     */
    fun showTipAt(targetIndex: Int, showMainAction: Boolean) {
        val holder = (recyclerWrapper.target as RecyclerView)
            .findViewHolderForAdapterPosition(targetIndex) as DeviceViewHolder?
        if (holder != null) {
            val context = this.context
            // Items of the first row get a differently placed tip
            val isFirstRow = targetIndex < 3
            val manager = tipManager
            logDebug("BrateLorDeviceTipManager", "showTip isMainAction = " + showMainAction)
            val orientation = context.getResources().getConfiguration().orientation
            val scale: Float
            // In multi-window mode the tip is scaled to the window bounds; otherwise it is
            // unscaled.
            if (isMultiWindowMode()) {
                val rect = WindowUtils.getWindowBounds(context)
                scale = getMultiWindowSize(rect.width(), rect.height()).scale
            } else {
                scale = 1.0f
            }
            val tipHandler = manager.handler
            val anchor = holder.container
            if (showMainAction) {
                val tip = manager.mainActionTip
                tip.anchor = anchor
                tip.scale = scale
                manager.updateTipPosition(orientation, true, isFirstRow)
                tip.message = context.getString(Strings.smart_things_main_action_tip_message)
                // Each tip is posted with a 1500 ms delay; resetTips hides it again.
                tipHandler.postDelayed(tip, 1500L)
            } else {
                val tip = manager.detailTip
                tip.anchor = anchor
                tip.scale = scale
                manager.updateTipPosition(orientation, false, isFirstRow)
                tip.message = context.getString(Strings.smart_things_tip_detail_message)
                tipHandler.postDelayed(tip, 1500L)
            }
        }
    }

    /**
     * Show tips for discovery
     */
    fun showTipsIfNeeded() {
        // Tips are reset before the early returns, so stale tips are hidden even when no new tip
        // is shown.
        resetTips()
        if (!ready) {
            return
        }
        val size = shownDevices.size
        if (deviceList.isEmpty() || !isTipsEnabled) {
            logDebug("BrateLorDeviceAdapter", "showTipsIfNeeded() device list seems not ready")
            return
        }
        val mainActionCount = com.bumptech.glide.c.u()
        logDebug("BrateLorDeviceTipManager", "isMainActionTipNeeded() exposed count = " + mainActionCount)
        // Each tip kind is shown until its exposed count reaches 3, and at most once per call, on
        // the first shown device that fits.
        var z = mainActionCount < 3
        val noActionCount = com.bumptech.glide.c.v()
        logDebug("BrateLorDeviceTipManager", "isNoActionTipNeeded() exposed count = " + noActionCount)
        var z2 = noActionCount < 3
        for (i in 0..<size) {
            if (!z && !z2) {
                return
            }
            val deviceItem = shownDevices[i]
            if (z && deviceItem!!.hasMainAction) {
                showTipAt(i, true)
                z = false
            } else if (z2 && !deviceItem!!.hasMainAction) {
                showTipAt(i, false)
                z2 = false
            }
        }
    }

    /**
     * Hide + remove tips
     */
    fun resetTips() {
        val manager = tipManager
        manager.hideMainActionTip()
        manager.hideDetailTip()
        manager.mainActionTipShown = false
        manager.detailTipShown = false
    }

    /**
     * Bind device data to the holder
     */
    fun bindItem(deviceViewHolder: DeviceViewHolder, i: Int) {
        androidx.activity.result.b_2.C(i, "onBindViewHolder : ", "BrateLorDeviceAdapter")
        // Positions past the current page are ignored.
        if (i < this.shownDevices.size) {
            deviceViewHolder.animationEnabled = false
            val shownDevice = shownDevices[i]
            deviceViewHolder.bind(shownDevice)
            // An unavailable device is drawn at 0.4 alpha with its loading view visible.
            if (this.unavailableDevices.get(shownDevice!!.deviceId) != null) {
                deviceViewHolder.cardImage.setAlpha(0.4f)
                deviceViewHolder.cardBox.setAlpha(0.4f)
                deviceViewHolder.loadingView.setVisibility(View.VISIBLE)
            } else {
                updateItemAlpha(deviceViewHolder)
                hideTip(deviceViewHolder)
            }
            // showItems waits for the first bind after being requested, so it runs once holders
            // exist.
            if (pendingShowItems) {
                pendingShowItems = false
                showItems()
            }
        }
    }

    companion object {
        // Device commands allowing activated state based on capabilities
        @JvmField
        val PLAY_COMMANDS: Array<String> = arrayOf("PlayPause", "PlayStop")

        @JvmStatic
        fun hideTip(deviceViewHolder: DeviceViewHolder) {
            deviceViewHolder.loadingView.onVisibilityAggregated(false)
            deviceViewHolder.loadingView.setVisibility(View.GONE)
        }

        @JvmStatic
        fun isStateChanged(
            deviceData: DeviceData, deviceData2: DeviceData
        ): Boolean {
            // Play-type commands compare isActivated; every other command compares the main action
            // state.
            val isNot = PLAY_COMMANDS.any { c: String -> c == deviceData.defaultCommand }
            return if (isNot)
                deviceData.isActivated != deviceData2.isActivated
            else deviceData2.isMainActionActiveState != deviceData.isMainActionActiveState
        }
    }
}
