/*
 * Presents one page whose content is a BrateLorLayout and whose settings view is built lazily on
 * first request. The factory inflates the content and sets brateLorLayout before the page is used,
 * and every content and touch method relies on that order. Touch callbacks hit-test the main
 * layout or the scene list in screen coordinates, and swipe the device list when it is showing.
 */
package com.samsung.android.homemode.ui.pages

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBindings
import app.core.MultiRoleTask
import app.log.HomeModeLog
import app.resources.Layout
import app.resources.ViewIds
import app.settings.BrateLorPreferenceFragment
import com.samsung.android.homemode.ui.interfaces.Page
import com.samsung.android.homemode.ui.utils.UiUtils
import com.samsung.android.homemode.ui.widget.bratelor.BrateLorLayout

class BrateLorPageLayout(context: Context, page: Page) :
    PageLayout(context, page) {

    /**
     * Reading this before the factory assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var brateLorLayout: BrateLorLayout

    var settingLayout: BrateLorSettingLayout? = null

    override fun getContentLayout(): ViewGroup {
        return brateLorLayout
    }

    /**
     * Builds the settings layer on the first call and returns the cached one afterwards. The
     * preference fragment is added only if the activity's fragment manager holds none in that
     * container, so repeated setups do not stack fragments. commitAllowingStateLoss does not throw
     * if the activity state is already saved. binding must be set before updateContentWidth, which
     * reads it.
     */
    override fun getSettingLayout(): ViewGroup {
        if (settingLayout == null) {
            val layout = BrateLorSettingLayout(context, null, 0)
            val view = LayoutInflater.from(context).inflate(Layout.setting_bratelor, layout, false)
            layout.addView(view)
            val containerId = ViewIds.bratelor_container
            // Throws if the inflated settings view lacks the container, naming the missing id.
            val container = ViewBindings.findChildViewById<FrameLayout>(view, containerId)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(containerId)
                )
            layout.binding = MultiRoleTask(22, view as FrameLayout, container)
            // Requires the page's context to be an AppCompatActivity; any other context throws
            // ClassCastException.
            val activity = context as AppCompatActivity
            if (activity.supportFragmentManager.findFragmentById(container.id) != null) {
                HomeModeLog.logDebug("BrateLorSettingLayout", "init, fragment was already attached to container.")
            } else {
                HomeModeLog.logDebug("BrateLorSettingLayout", "init, fragment was not attached to container.")
                activity.supportFragmentManager.beginTransaction()
                    .replace(container.id, BrateLorPreferenceFragment())
                    .commitAllowingStateLoss()
            }
            layout.updateContentWidth()
            addHiddenLayer(layout)
            settingLayout = layout
        }
        return settingLayout!!
    }

    override fun getScreenIDSAParameter(): String {
        return "Stdb03"
    }

    override fun getShowEventIDSAParameter(): String {
        return "Stdb011"
    }

    override fun getSwipeToSAParameter(): String {
        return "4"
    }

    /**
     * Consumes the gesture only when the point, truncated to whole pixels, lies inside the main
     * layout's on-screen rectangle and the device list is visible. The adapter then swipes with
     * true; onMove does the same with false.
     */
    override fun onMoveStart(x: Float, y: Float): Boolean {
        val layout = brateLorLayout
        if (BrateLorLayout.getRectOnScreen(layout.mainLayout).contains(x.toInt(), y.toInt())) {
            val mainLayout = layout.mainLayout
            if (mainLayout.deviceList.visibility == View.VISIBLE) {
                HomeModeLog.logInfo("BrateLorMainLayout", "handleSwipeUp")
                mainLayout.deviceAdapter.swipePage(true)
                return true
            }
        }
        return false
    }

    override fun onMove(x: Float, y: Float): Boolean {
        val layout = brateLorLayout
        if (BrateLorLayout.getRectOnScreen(layout.mainLayout).contains(x.toInt(), y.toInt())) {
            val mainLayout = layout.mainLayout
            if (mainLayout.deviceList.visibility == View.VISIBLE) {
                HomeModeLog.logInfo("BrateLorMainLayout", "handleSwipeDown")
                mainLayout.deviceAdapter.swipePage(false)
                return true
            }
        }
        return false
    }

    override fun onFling(x: Float, y: Float): Boolean {
        return brateLorLayout.onFling(x, y)
    }

    /**
     * Reports true when the point is inside the scene list, without moving anything itself.
     */
    override fun onScroll(x: Float, y: Float): Boolean {
        return UiUtils.isPointInsideView(brateLorLayout.sceneList, x, y)
    }

    override fun onPageReset() {
        brateLorLayout.mainLayout.deviceAdapter.resetTips()
    }
}
