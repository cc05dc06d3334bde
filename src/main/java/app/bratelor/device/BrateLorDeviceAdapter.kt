/*
 * Shows device tiles a page at a time in a RecyclerView. updateDeviceList stores the full list,
 * and computePageCount and pageItems cut it into pages of spanCount items. updateShowingList then
 * copies the current page into shownDevices, which is the only list behind the adapter positions.
 * showItems starts the animator or the delayed rotateRunnable; both are stopped when the list is
 * replaced or reset, and they are halted while a tip is shown. showTipsIfNeeded picks discovery
 * tips from the shown page and posts them through the tip manager. bindItem draws devices listed
 * in unavailableDevices dimmed, with a progress indicator.
 */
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
import app.animation.DeviceListPageTurner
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
import app.settings2.PrefRepository
import analytics.BrightnessHandler
import com.samsung.android.homemode.external.repository.bratelor.BrateLorRepository
import com.samsung.android.homemode.ui.utils.getMultiWindowSize
import com.samsung.android.homemode.ui.utils.isMultiWindowMode
import device.DeviceData
import java.util.Comparator
import java.util.HashMap
import java.util.Timer

class BrateLorDeviceAdapter(
    recyclerView: RecyclerView,
    context: Context,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), DeviceActionListener {
    /**
     * updateTheme2 fills textColor and lightTheme from the theme's BrateLorView style; textColor
     * falls back to -1 when that style has no colour.
     */
    @JvmField var textColor: Int = 0
    @JvmField var lightTheme: Boolean = false
    /**
     * Holds only the current page, copied from pageItems by updateShowingList; getItemCount and
     * every adapter position refer to this list.
     */
    @JvmField val shownDevices: ArrayList<DeviceData?> = ArrayList()
    /**
     * Holds all devices in display order; updateDeviceList replaces it as a whole, and pageItems
     * slices it into pages.
     */
    @JvmField val deviceList: ArrayList<DeviceData?> = ArrayList()
    @JvmField val tipManager = BrateLorTipManager(this)
    /**
     * showItems and onTipHide post this with a 4000 ms delay; each post first removes the pending
     * one, so at most one is queued.
     */
    @JvmField val rotateRunnable = LightSensorListener(this, 0)
    @JvmField val handler = Handler(Looper.getMainLooper())
    @JvmField var context: Context?
    /**
     * Cleared by BrateLorPresenter.releaseAdapters.
     */
    @JvmField var recyclerView: RecyclerView?
    @JvmField val animator: DeviceListPageTurner
    /**
     * Items per page, fixed at construction: 6, or 5 when the configuration is landscape.
     */
    @JvmField val spanCount: Int
    /**
     * pageIndex is 1-based once a page is shown; 0 means no page has been chosen yet, and
     * pageItems treats 0 like page 1.
     */
    @JvmField var pageIndex: Int = 0
    @JvmField var pageCount: Int = 0
    /**
     * ready and isTipsEnabled must both be true, and deviceList must be non-empty, before
     * showTipsIfNeeded shows any tip.
     */
    var ready = false
    /**
     * When true, the next bindItem call clears it and runs showItems once; updateDeviceList resets
     * it.
     */
    @JvmField var pendingShowItems = false
    var isTipShown = false
    var isTipsEnabled = false
    @JvmField var presenter: BrateLorPresenter? = null
    @JvmField var helper: BrateLorPresenter? = null
    /**
     * Maps a device id to the Timer from startTimeout; any non-null entry makes bindItem draw the
     * device dimmed, and makes applyTheme leave its alpha alone.
     */
    @JvmField val unavailableDevices = HashMap<String?, Any?>()

    init {
        logInfo("BrateLorDeviceAdapter", "construct")
        this.context = context
        this.recyclerView = recyclerView

        registerAdapterDataObserver(DataChangeObserver(this))

        // Initialize item animator
        animator = DeviceListPageTurner(recyclerView, this)

        // Configuration.orientation 2 is landscape, where one fewer tile fits on a page.
        var spanCount = 6
        if (context.getResources().getConfiguration().orientation == 2) {
            spanCount = 5
        }
        this.spanCount = spanCount

        // This runs after context is assigned, because updateTheme2 dereferences context to read
        // the styled attributes.
        this.updateTheme2(context.getTheme())
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        i: Int
    ): RecyclerView.ViewHolder {
        logInfo("BrateLorDeviceAdapter", "onCreateViewHolder : $i")
        return DeviceViewHolder(
            LayoutInflater.from(context!!).inflate(Layout.device_info_layout, viewGroup, false),
            this
        )
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int, list: MutableList<Any>) {
        val deviceViewHolder = viewHolder as DeviceViewHolder
        // An empty payload list means a full rebind; otherwise each payload goes to ToggleConsumer
        // for the device at that position, and the rest of the holder is left as it is.
        if (list.isEmpty()) {
            bindItem(deviceViewHolder, i)
            return
        }
        logInfo("BrateLorDeviceAdapter", "onBindViewHolder with payload : $i")
        // Positions outside shownDevices are ignored rather than throwing.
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
        // This post happens even when no shown device matches.
        handler.post(LightSensorListener(this, 1))
        var i = 0
        // Only the current page is searched, and the first match ends the loop, so a device on
        // another page gets no RunnableTask.
        for (device in this.shownDevices) {
            if (device!!.id == deviceId) {
                // findViewHolderForAdapterPosition returns null for a position that is not laid
                // out, and that null is still posted with the task.
                val viewHolder = recyclerView
                    ?.findViewHolderForAdapterPosition(i) as DeviceViewHolder?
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
        // With several pages, this either restarts the animator or, when the animation check is
        // false, posts rotateRunnable 4 s later; with one page, the animator's target view is just
        // made fully visible.
        if (hasMultiplePages()) {
            if (com.bumptech.glide.c.isAnimationEnabled()) {
                animator.stop()
                animator.start()
            } else {
                // Removing the pending post first keeps a single rotation queued even if showItems
                // runs repeatedly.
                handler.removeCallbacks(rotateRunnable)
                handler.postDelayed(
                    rotateRunnable,
                    4000L
                )
            }
        } else {
            animator.targetView.setAlpha(1.0f)
        }
        this.showTipsIfNeeded()
    }

    /**
     * Update alpha for item with actionable state
     *
     * @param deviceViewHolder Holder to be updated
     */
    fun updateItemAlpha(deviceViewHolder: DeviceViewHolder) {
        deviceViewHolder.nameText.setAlpha(1.0f)
        val deviceData = shownDevices.get(deviceViewHolder.getBindingAdapterPosition())
        val mainActionActive = deviceData != null && deviceData.isMainActionActiveState
        // Example: a device whose main action is inactive gets icon alpha 0.75 on a dark theme and
        // 1.0 on a light theme; the name text always goes back to 1.0, undoing the 0.4 dimming
        // from bindItem.
        var alpha = 1.0f
        if (!lightTheme && !mainActionActive) {
            alpha = 0.75f
        }
        deviceViewHolder.iconLayout.setAlpha(alpha)
    }

    override fun getEnvironmentContext(): Context = context!!

    override fun applyTheme(theme: Resources.Theme) {
        updateTheme2(theme)
        val rippleId: Int = if (lightTheme)
            DrawableIds.device_item_ripple_light
        else
            DrawableIds.device_item_ripple_dark
        // Only holders that are currently laid out are restyled; positions without a holder are
        // skipped.
        for (i in this.shownDevices.indices) {
            val deviceViewHolder =
                recyclerView?.findViewHolderForAdapterPosition(i) as DeviceViewHolder?
            if (deviceViewHolder != null) {
                val item = shownDevices[i]
                deviceViewHolder.nameText.setTextColor(textColor)
                deviceViewHolder.updateStatusColor(item)
                // Unavailable devices keep the 0.4 alpha set by bindItem instead of being reset to
                // the normal level.
                if (unavailableDevices.get(item!!.id) == null) {
                    updateItemAlpha(deviceViewHolder)
                }
                deviceViewHolder.contentLayout.setBackgroundResource(rippleId)
            }
        }
    }

    /**
     * Clear previous data and add new data
     *
     * @param newDevices New device data
     */
    fun updateDeviceList(newDevices: List<DeviceData?>) {
        // ArrayList equality compares elements in order, so a list with the same devices skips the
        // reset and only re-evaluates tips.
        if (deviceList == newDevices) {
            logInfo("BrateLorDeviceAdapter", "updateDeviceDataList - new data is same with current data")
            showTipsIfNeeded()
            return
        }

        this.resetTips()
        logDebug("BrateLorDeviceAdapter", "clearBaseDataList")
        deviceList.clear()
        // Rotation and the animator are stopped so that no queued page turn survives the list
        // change.
        handler.removeCallbacks(rotateRunnable)
        animator.stop()
        deviceList.addAll(newDevices)
        this.pageCount = computePageCount()
        // Setting the index to 0 makes the forward step in updateShowingList land on page 1.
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
        logInfo("BrateLorDeviceAdapter", "updateToShowingList - isForward : $isForward")
        val pageItems: MutableList<DeviceData?>
        if (isForward) {
            val current = pageIndex
            // Forward wraps from the last page to 1, and backward wraps from 1 to the last page.
            // Example: with pageCount 3, forward from 3 gives 1, backward from 1 gives 3, and
            // forward from 0 gives 1.
            pageIndex = if (current >= pageCount) 1 else current + 1
            pageItems = this.pageItems
        } else {
            val current = pageIndex
            pageIndex = if (current <= 1) pageCount else current - 1
            pageItems = this.pageItems
        }
        // pageItems is a subList view of deviceList, so its elements are copied into shownDevices;
        // the copy is skipped when the contents already match, but the full data-set notification
        // is always sent.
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
            // Example: with spanCount 6 and 14 devices, page 3 gives fromIndex 12 and toIndex 18,
            // clamped to 14, so two items; page 0 and page 1 both give 0 to 6.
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
        // With a single page, a swipe neither changes the page nor records anything.
        if (!hasMultiplePages()) {
            return
        }
        animator.stop()
        updateShowingList(isForward)

        val pref = PrefRepository.sharedPref
        // Records that a swipe has happened by setting is_first_st_swipe to false in
        // DailyBoardPrefs.
        pref.putBoolean("DailyBoardPrefs", "is_first_st_swipe", false)
    }

    /**
     * Tip control
     */
    fun onTipShow() {
        logDebug("BrateLorDeviceAdapter", "onTipShow - isTipShown : " + isTipShown)
        // isTipShown keeps repeated show or hide calls from stopping rotation or re-posting it
        // more than once.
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
            // rotateRunnable is posted again 4 s later, whether or not the animator was running
            // before the tip appeared.
            handler.postDelayed(
                rotateRunnable,
                4000L
            )

            isTipShown = false
        }
    }

    fun updateTheme2(theme: Resources.Theme) {
        val value = TypedValue()
        // Nothing changes when the theme lacks brateLorViewTheme; otherwise the style it refers to
        // supplies the text colour, and lightTheme is true only when that style is exactly
        // Theme_Light_BrateLorView.
        if (theme.resolveAttribute(AttrIds.brateLorViewTheme, value, true)) {
            logInfo("BrateLorDeviceAdapter", "updateTheme()")
            val obtainStyledAttributes = context!!.obtainStyledAttributes(
                value.resourceId,
                StyleableIds.BrateLorView
            )
            this.textColor = obtainStyledAttributes.getColor(
                StyleableIds.BrateLorView_commonBrateLorTextColor,
                -1
            )
            this.lightTheme = value.resourceId == StyleIds.Theme_Light_BrateLorView
            // recycle hands the TypedArray back, so it must not be read after this line.
            obtainStyledAttributes.recycle()
        }
    }

    fun sortList(list: ArrayList<DeviceData?>) {
        // These are three stable sorts, so the last key decides the order and earlier keys only
        // break ties. The result is grouped by the room name from RoomNameFunction. Within a room,
        // devices of type 0 come after the others, because false sorts before true. Remaining ties
        // are ordered by nickName, or by deviceName when nickName is null.
        list.sortWith(compareBy { it!!.nickName ?: it.deviceName })
        list.sortWith(compareBy { it!!.type == 0 })

        val map = BrateLorRepository.roomDataMap

        list.sortWith(Comparator.comparing(RoomNameFunction(map, 1) as java.util.function.Function<DeviceData?, String>))
    }

    /**
     * Ends the running item animations of the list (adds, removes and moves).
     */
    fun stopItemAnimations() {
        recyclerView?.itemAnimator?.endAnimations()
    }

    /**
     * Starts paging over from the first page.
     */
    fun resetPages() {
        // This is the same reset as in updateDeviceList, but the list is not replaced and
        // pageCount is not recomputed.
        handler.removeCallbacks(rotateRunnable)
        animator.stop()
        pageIndex = 0
        updateShowingList(true)
    }

    /**
     * Rebinds the shown item of the device, so it shows its stored state again after a failed
     * action.
     */
    fun restoreDeviceState(deviceId: String?) {
        // Only a device on the current page is rebound; for any other device nothing happens.
        val index = shownDevices.indexOfFirst { it?.id == deviceId }
        if (index >= 0) {
            notifyItemChanged(index)
        }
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
        // This is the ceiling of size over spanCount, with at least one page. Example: with
        // spanCount 6, 12 devices give 2 pages, 13 give 3, and 0 give 1, because (0 - 1) / 6
        // truncates to 0.
        return (deviceList.size - 1) / spanCount + 1
    }

    /**
     * Check if a device with a given device ID existes in the list
     *
     * @param deviceId Device ID to be compared
     * @return Boolean value, true for a match found, false for no device
     */
    fun containsDevice(deviceId: String?): Boolean {
        // Searches the full list, not only the shown page.
        for (deviceItem in deviceList) {
            if (deviceItem!!.id == deviceId) {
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
        // Nothing is shown when the position has no laid-out holder.
        val holder = recyclerView
            ?.findViewHolderForAdapterPosition(targetIndex) as DeviceViewHolder?
        if (holder != null) {
            val context = this.context!!
            // Items of the first row get a differently placed tip
            val isFirstRow = targetIndex < 3
            val manager = tipManager
            logDebug("BrateLorDeviceTipManager", "showTip isMainAction = " + showMainAction)
            val orientation = context.getResources().getConfiguration().orientation
            val scale: Float
            // In multi-window mode, the tip takes the scale that matches the current window
            // bounds; otherwise the scale is 1.
            if (isMultiWindowMode()) {
                val rect = BrightnessHandler.getCurrentWindowBounds(context)
                scale = getMultiWindowSize(rect.width(), rect.height()).scale
            } else {
                scale = 1.0f
            }
            val tipHandler = manager.handler
            val anchor = holder.contentLayout
            // Both branches fill the manager's task for that tip kind and post it 1.5 s later on
            // the manager's handler, so one task object per kind is reused every time a tip is
            // shown.
            if (showMainAction) {
                val tip = manager.mainTipTask
                tip.anchor = anchor
                tip.scale = scale
                manager.updateTipPositions(orientation, true, isFirstRow)
                tip.message = context.getString(Strings.smart_things_main_action_tip_message)
                tipHandler.postDelayed(tip, 1500L)
            } else {
                val tip = manager.noActionTipTask
                tip.anchor = anchor
                tip.scale = scale
                manager.updateTipPositions(orientation, false, isFirstRow)
                tip.message = context.getString(Strings.smart_things_tip_detail_message)
                tipHandler.postDelayed(tip, 1500L)
            }
        }
    }

    /**
     * Show tips for discovery
     */
    fun showTipsIfNeeded() {
        // Any visible tip is hidden first, so even a call that returns early leaves no tip on
        // screen.
        resetTips()
        if (!ready) {
            return
        }
        val size = shownDevices.size
        if (deviceList.isEmpty() || !isTipsEnabled) {
            logDebug("BrateLorDeviceAdapter", "showTipsIfNeeded() device list seems not ready")
            return
        }
        val mainActionCount = com.bumptech.glide.c.getBrateLorMainActionTipCount()
        logDebug("BrateLorDeviceTipManager", "isMainActionTipNeeded() exposed count = " + mainActionCount)
        // Each tip kind is offered only while its exposure count is below 3.
        var mainTipNeeded = mainActionCount < 3
        val noActionCount = com.bumptech.glide.c.getBrateLorNoActionTipCount()
        logDebug("BrateLorDeviceTipManager", "isNoActionTipNeeded() exposed count = " + noActionCount)
        var noActionTipNeeded = noActionCount < 3
        // Walks the shown page once: the main-action tip goes to the first device with a main
        // action, and the no-action tip to the first device without one. Example: counts of 3 and
        // 1 show only the no-action tip, on the first device that lacks a main action.
        for (i in 0..<size) {
            if (!mainTipNeeded && !noActionTipNeeded) {
                return
            }
            val deviceItem = shownDevices[i]
            if (mainTipNeeded && deviceItem!!.hasMainAction) {
                showTipAt(i, true)
                mainTipNeeded = false
            } else if (noActionTipNeeded && !deviceItem!!.hasMainAction) {
                showTipAt(i, false)
                noActionTipNeeded = false
            }
        }
    }

    /**
     * Hide + remove tips
     */
    fun resetTips() {
        val manager = tipManager
        manager.hideMainActionTip()
        manager.hideNoActionTip()
        manager.mainTipShown = false
        manager.noActionTipShown = false
    }

    /**
     * Bind device data to the holder
     */
    fun bindItem(deviceViewHolder: DeviceViewHolder, i: Int) {
        logInfo("BrateLorDeviceAdapter", "onBindViewHolder : $i")
        if (i < this.shownDevices.size) {
            deviceViewHolder.animationEnabled = false
            val shownDevice = shownDevices[i]
            deviceViewHolder.bind(shownDevice)
            // A device listed in unavailableDevices is dimmed to 0.4 with its progress indicator
            // visible; any other device gets the normal alpha and a hidden indicator.
            if (this.unavailableDevices.get(shownDevice!!.id) != null) {
                deviceViewHolder.nameText.setAlpha(0.4f)
                deviceViewHolder.iconLayout.setAlpha(0.4f)
                deviceViewHolder.runningProgress.setVisibility(View.VISIBLE)
            } else {
                updateItemAlpha(deviceViewHolder)
                hideTip(deviceViewHolder)
            }
            // The deferred showItems runs on the first bind after the flag is set, and the flag is
            // cleared before it runs.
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
            // Hides the holder's runningProgress, first telling it that it is no longer visible.
            deviceViewHolder.runningProgress.onVisibilityAggregated(false)
            deviceViewHolder.runningProgress.setVisibility(View.GONE)
        }

        /**
         * Marks the holder's device unavailable until its new state arrives; if none arrives within
         * DEVICE_TIMEOUT ms, TimeoutTask gives the device back. The timer is kept in
         * unavailableDevices under the device id, so the presenter can cancel it.
         */
        @JvmStatic
        fun startTimeout(holder: DeviceViewHolder) {
            // A holder with no bound device starts no timer.
            val device = holder.item ?: return
            val timer = Timer()
            timer.schedule(TimeoutTask(holder.adapter, device), DEVICE_TIMEOUT)
            holder.adapter.unavailableDevices[device.id] = timer
        }

        const val DEVICE_TIMEOUT = 10000L

        @JvmStatic
        fun isStateChanged(
            deviceData: DeviceData, deviceData2: DeviceData
        ): Boolean {
            // Play-type devices, whose actionControlType is in PLAY_COMMANDS, compare isActivated;
            // all other devices compare isMainActionActiveState. Example: a PlayPause device that
            // differs only in main-action state counts as unchanged.
            val isNot = PLAY_COMMANDS.any { c: String -> c == deviceData.actionControlType }
            return if (isNot)
                deviceData.isActivated != deviceData2.isActivated
            else deviceData2.isMainActionActiveState != deviceData.isMainActionActiveState
        }
    }
}
