/*
 * Collects stateless helpers behind one abstract class, whose two Glide hooks do nothing unless a
 * subclass overrides them. Device tiles are drawn by two binders: the status binder reloads the
 * animated icon only when its view tag no longer matches the requested source and status, and the
 * inactive binder clears that tag, so the next status bind always reloads. A factory chooses and
 * themes the popup for an anchor. Other helpers handle the memo directory, the version check, map
 * joining, linear scaling, error reporting by build type and quick-settings tile listening.
 */
package homemode.util

import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.service.quicksettings.TileService
import android.view.ContextThemeWrapper

import analytics.BrightnessHandler
import com.samsung.android.homemode.ui.popup.PopupAnchorType

import app.bratelor.device.DeviceIconLoadCallback
import app.bratelor.device.DeviceViewHolder

import app.log.HomeModeLog

import app.resources.DrawableIds
import app.resources.StyleIds

import com.samsung.android.homemode.ui.imageloader.ImageLoaderManager
import com.samsung.android.homemode.ui.pages.PageAnimatorListener
import com.samsung.android.homemode.ui.popup.BrightnessPopupWindow
import com.samsung.android.homemode.ui.popup.MoreOptionPopupWindow
import com.samsung.android.homemode.ui.popup.Popup
import com.samsung.android.homemode.ui.popup.SlideShowSettingPopupWindow
import com.samsung.android.homemode.ui.popup.BrateLorLocationPopupWindow
import com.samsung.context.sdk.samsunganalytics.AnalyticsException
import com.samsung.context.sdk.samsunganalytics.internal.util.Utils.Depth

import java.io.File

import kotlin.NoWhenBranchMatchedException

abstract class HomeModeUtils {

    /**
     * Empty by default, so a subclass changes Glide's builder only by overriding this.
     */
    open fun onContextReady(context: Context, glideBuilder: com.bumptech.glide.GlideBuilder) {}

    open fun onSetup(context: Context, glide: com.bumptech.glide.Glide, registry: com.bumptech.glide.Registry) {}

    companion object {

        @JvmStatic
        fun bindStatusIcon(context: Context, renderingStatus: Boolean, holder: DeviceViewHolder, path: String?, lottiePath: String?, lottieIconStatus: String, buttonTag: String?) {
            // Kotlin turns a null lottiePath into the text "null" here, so lottiePath "a.json"
            // with status "on" is compared with the tag "a.jsonon".
            val lottieTagMatches = lottiePath + lottieIconStatus == holder.animateIcon.tag
            val alpha = if (renderingStatus) {
                1.0f
            } else {
                0.75f
            }
            // On a match the icon already shows this source and status, so only its alpha changes
            // and no reload or new listener is made.
            if (lottieTagMatches || path + lottieIconStatus == holder.animateIcon.tag) {
                holder.animateIcon.alpha = alpha
            } else {
                // A running animation is stopped before a new image is loaded into the same view.
                if (holder.animateIcon.isAnimating) {
                    holder.animateIcon.cancelAnimation()
                }
                val iconAlpha: Float
                // The "inactivate" status dims the icon to 0.4 while it loads; renderingStatus
                // affects alpha only in the branch above.
                iconAlpha = if (lottieIconStatus == "inactivate") 0.4f else 1.0f
                holder.animateIcon.alpha = iconAlpha
                ImageLoaderManager.loadLottieImageAsync(holder.animateIcon, lottiePath, path, context, lottieIconStatus, DeviceIconLoadCallback(holder, 1), buttonTag, DrawableIds.ic_accessory_disconnected)
                holder.animateIcon.addAnimatorListener(PageAnimatorListener(10, holder))
            }
        }

        @JvmStatic
        fun bindInactiveItem(context: Context, active: Boolean, holder: DeviceViewHolder, badgeIconPath: String?, renderingStatus: Boolean, path: String?, lottiePath: String?, buttonTag: String?) {
            val running = holder.animateIcon.isAnimating
            if (running) {
                holder.animateIcon.cancelAnimation()
            }
            // A null tag never equals the concatenated string in bindStatusIcon, so that method
            // will reload the animated icon next time.
            holder.animateIcon.tag = null
            ImageLoaderManager.loadSVGImageAsync(holder.icon, lottiePath, path, context, DeviceIconLoadCallback(holder, 0), buttonTag, DrawableIds.ic_accessory_disconnected)
            // The badge loads from its own path, with an empty lottie path, no callback and a 0
            // fallback drawable.
            ImageLoaderManager.loadSVGImageAsync(holder.badgeIcon, "", badgeIconPath, context, null, "", 0)
            // The whole icon layout is fully opaque if the item is active or rendering, and 0.75
            // otherwise.
            holder.iconLayout.alpha = if (active || renderingStatus) {
                1.0f
            } else {
                0.75f
            }
        }

        @JvmStatic
        fun logOrThrow(message: String) {
            // Any build type other than "user", such as "userdebug" or "eng", throws, while
            // release builds only log the message.
            if (Build.TYPE != "user") {
                throw AnalyticsException(message)
            } else {
                HomeModeLog.logError("HomeModeUtils", message)
            }
        }

        @JvmStatic
        fun createPopupWindow(anchor: PopupAnchorType, context: Context, bundle: Bundle): Popup {
            HomeModeLog.logInfo("PopupWindowFactory", "get : $anchor")
            // Each popup gets the dialog theme through this wrapper instead of the caller's theme.
            val themedContext = ContextThemeWrapper(context, StyleIds.Theme_BaseDialog)
            return when (anchor) {
                PopupAnchorType.TOP_START -> BrightnessPopupWindow(themedContext)
                PopupAnchorType.TOP_END -> MoreOptionPopupWindow(themedContext, bundle)
                // Both bottom anchors require a non-empty bundle and throw
                // IllegalArgumentException without one; the top anchors accept any bundle.
                PopupAnchorType.BOTTOM_START -> if (bundle.isEmpty) throw IllegalArgumentException("bundle is empty") else SlideShowSettingPopupWindow(themedContext, bundle)
                PopupAnchorType.BOTTOM_END -> if (bundle.isEmpty) throw IllegalArgumentException("bundle is empty") else BrateLorLocationPopupWindow(themedContext, bundle)
                else -> throw NoWhenBranchMatchedException()
            }
        }

        @JvmStatic
        fun getMemoFilePath(context: Context): String {
            // The memo folder sits directly under the app's private data directory.
            return context.dataDir.absolutePath + File.separator + "memo"
        }

        @JvmStatic
        fun isBelowMinVersion(context: Context): Boolean {
            val diagmonAppVersion = BrightnessHandler.getDiagmonVersionCode(context)
            // True only when the reported version code is less than this fixed threshold.
            return 712601000 > diagmonAppVersion
        }

        @JvmStatic
        fun joinMap(data: Map<String, String?>, tp: Depth): String {
            val dlm = tp.collectionDLM
            val crDLM = tp.keyValueDLM
            val builder = StringBuilder()
            for ((key, value) in data) {
                // The collection delimiter goes before every entry except the first, so with ","
                // and "=" the map {a=1, b=2} becomes "a=1,b=2".
                if (builder.isNotEmpty()) {
                    builder.append(dlm)
                }
                builder.append(key)
                builder.append(crDLM)
                // A null value is written as the text "null".
                builder.append(value)
            }
            return builder.toString()
        }

        /**
         * Synchronized on the companion, so simultaneous callers cannot race between the exists
         * check and mkdirs.
         */
        @Synchronized
        @JvmStatic
        fun makeMemoDir(context: Context): Boolean {
            HomeModeLog.logTrace("MemoDataSourceUtils", "makeDir()")
            val path = getMemoFilePath(context)
            val file = File(path)
            // An existing path returns true without any further check.
            if (!file.exists()) {
                if (file.mkdirs().not()) {
                    HomeModeLog.logTrace("MemoDataSourceUtils", "failed to make directory.")
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun interpolate(min: Float, max: Float, minPercent: Float, maxPercent: Float, targetPercent: Float): Float {
            // Maps a value in [min, max] linearly onto [minPercent, maxPercent]: min 0, max 10,
            // range 0.2 to 1.0 and value 5 give 0.5 × 0.8 + 0.2 = 0.6. Equal min and max make the
            // float division return infinity or NaN.
            return (targetPercent - min) / (max - min) * (maxPercent - minPercent) + minPercent
        }

        @JvmStatic
        fun requestTileListening(context: Context) {
            val serviceClass = "com.samsung.android.homemode.external.service.HomeModeTileService"
            val query = ComponentName(context, serviceClass)
            // Asks the system to bind the named tile service in the caller's own package so the
            // tile can start listening and update.
            TileService.requestListeningState(context, query)
        }

    }
}
