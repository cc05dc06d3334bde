/*
 * Runs one of many unrelated UI or cleanup actions, chosen by the integer kind given at
 * construction. The two payloads are untyped, and each branch casts them to the types it needs. A
 * caller must pair a kind with matching payloads, or the cast throws ClassCastException; several
 * branches also assert non-null with !!. Branches that start activities catch only
 * ActivityNotFoundException and log it under a tag for the calling area. As a plain Runnable it
 * can be posted to a handler or run directly, and each run repeats its action.
 */
package app.settings

import android.animation.AnimatorSet
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.net.Uri
import android.view.View
import app.log.HomeModeLog
import app.model.LyricsData
import app.presenter.RatingDialogHandler
import app.slideshow.mosaic.SlideShowBaseView
import app.slideshow.mosaic.SlideShowPictureMosaicAniMgr
import app.bratelor.device.DeviceViewHolder
import app.bratelor.device.SceneViewHolder
import app.bratelor.device.BrateLorDeviceAdapter
import analytics.AppUtils
import com.samsung.android.homemode.infra.manager.HomeModeController
import com.samsung.android.homemode.infra.utils.SnackbarUtils
import com.samsung.android.homemode.ui.dialog.BaseDialog
import com.samsung.android.homemode.ui.dialog.MusicPickerDialog
import com.samsung.android.homemode.ui.interfaces.HostView
import com.samsung.android.homemode.ui.interfaces.PageEnvironment
import com.samsung.android.homemode.ui.pages.SequentialType3Page
import com.samsung.android.homemode.ui.popup.MoreOptionPopupWindow
import com.samsung.android.homemode.ui.widget.music.MusicPlayerLayout
import homemode.ui.music.MusicPlayerView
import weather2.WeatherPresenter
import java.io.File

/**
 * All three values are fixed at construction; what first and second mean depends entirely on kind.
 */
class RunnableTask(val kind: Int, val first: Any?, val second: Any?) :
    Runnable {

    override fun run() {
        // Kinds 0 to 21 are explicit (1 to 8 are library roles, see RunnableTaskLibraryRoles); any
        // other value runs the bitmap and file cleanup in the else branch.
        when (kind) {
            0 -> {
                // Shows the message as a long snackbar on the fragment's view; a null message
                // throws.
                val fragment = first as SlideshowPreferenceFragment
                val msg = second as String?
                SnackbarUtils.showLong(fragment.view, msg!!)
            }

            9 -> {
                val controller = first as HomeModeController?
                val context = second as Context?
                val manager = HomeModeController.getNotificationManager(context!!)
                // The notification id is fixed at 1, so each run replaces the previously posted
                // notification with a freshly built one rather than adding another.
                manager!!.notify(1, controller!!.buildNotification(context))
            }

            10 -> {
                val dialog: BaseDialog = first as MusicPickerDialog
                val pkgName = second as String?
                try {
                    // The analytics event is logged before the launch attempt, so it is recorded
                    // even when the app cannot be opened.
                    AppUtils.insertSALog("107", "1035")
                    dialog.context.startActivity(
                        dialog.context.packageManager.getLaunchIntentForPackage(
                            pkgName!!
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    HomeModeLog.logError("MusicPickerDialog", e.toString())
                }
            }

            11 -> {
                val page = first as SequentialType3Page
                val animSet = second as AnimatorSet
                page.prepareContents()
                // Contents are prepared on every run, but the animation starts only when the page
                // is activated and the animation check returns true.
                if (page.isActivated && com.bumptech.glide.c.isAnimationEnabled()) {
                    animSet.start()
                }
            }

            12 -> {
                val item = first as MoreOptionPopupWindow
                // The settings intent (second) is the one runHomeModeSetting builds and starts.
                item.runHomeModeSetting(item.appCxt)
            }

            13 -> {
                val context = first as Context?
                val pkgName = second as String?

                var intent: Intent?
                try {
                    // Opens the store's product page for the package through its deep link.
                    // NEW_TASK is needed because the context may not be an Activity, and CLEAR_TOP
                    // clears activities above an existing instance.
                    intent = Intent().apply {
                        data = Uri.parse("samsungapps://ProductDetail/$pkgName")
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    context!!.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    HomeModeLog.logError(
                        "UiUtils",
                        "jumpToGalaxyAppsForDownload() is failed : " + e.message
                    )
                }
            }

            14 -> {
                val layout = first as MusicPlayerLayout
                val lyricsData = second as LyricsData
                layout.updateLyrics(lyricsData)
            }

            15 -> {
                val intent = second as Intent
                val view = first as MusicPlayerView
                try {
                    // The intent is built by the caller; this branch only starts it from the
                    // view's environment context.
                    view.getEnvironmentContext().startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    HomeModeLog.logError("PlayerView", "openMusicApp Activity Not Found")
                }
            }

            16 -> {
                val basePage = first as SlideShowBaseView?
                val snackMsg = second as String?
                SnackbarUtils.showLong(basePage, snackMsg!!)
            }

            17 -> {
                val aniManager = first as SlideShowPictureMosaicAniMgr?
                val dst = second as Point
                // Ends a mosaic focus animation: the focus image is reset to full scale, placed at
                // dst, and the thumbnail is restored.
                val imageView = aniManager!!.focusImage
                imageView.setScaleX(1f)
                imageView.setScaleY(1f)
                imageView.setX(dst.x.toFloat())
                imageView.setY(dst.y.toFloat())
                aniManager.restoreThumbnail()
                // A reverse pass clears the flag and flips the mosaic back once. Otherwise the
                // next step is posted on the main handler after 1000 ms, so exactly one of the two
                // paths runs.
                if (aniManager.reverseOrder) {
                    aniManager.reverseOrder = false
                    aniManager.flipMosaic(false)
                } else {
                    aniManager.mainHandler.postDelayed(aniManager.stepRunnable, 1000)
                }
            }

            18 -> {
                val adapter = first as BrateLorDeviceAdapter
                val selectedView = second as DeviceViewHolder?
                if (selectedView != null) {
                    adapter.updateItemAlpha(selectedView)
                    BrateLorDeviceAdapter.hideTip(selectedView)
                }
            }

            19 -> {
                val mHolder = first as SceneViewHolder

                // Restores the scene row after a result: shows the name, swaps the result icon
                // back to the normal icon and makes the row clickable again.
                mHolder.nameView.text = second as String?
                mHolder.resultIcon.visibility = View.GONE
                mHolder.icon.visibility = View.VISIBLE
                mHolder.infoLayout.isClickable = true
            }

            20 -> {
                val presenter = first as WeatherPresenter?
                val cpIntent = second as Intent
                try {
                    // Starts the provider's page from the presenter's stored context.
                    presenter!!.appContext.startActivity(cpIntent)
                } catch (e: ActivityNotFoundException) {
                    HomeModeLog.logError("WeatherPresenter", "openCpWebPage() : Activity is not exist")
                }
            }

            21 -> {
                val handler = first as RatingDialogHandler?
                try {
                    val intent = second as Intent
                    // The host is cast to HostView before use. Only ActivityNotFoundException is
                    // caught, so a failed cast or a null host propagates out of run.
                    val host: PageEnvironment? = handler!!.host as HostView?
                    host!!.getEnvironmentContext().startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    HomeModeLog.logError("HomeModeHandler", "HomeModeSettingsActivity Activity Not Found")
                }
            }

            else -> {
                // Fallback cleanup recycles the bitmap unless it is null or already recycled, so
                // running it twice does not recycle the same bitmap again.
                val bitmap = first as Bitmap?
                if (bitmap != null && !bitmap.isRecycled) {
                    bitmap.recycle()
                }
                // The path gets an underscore suffix; for example, /cache/a.jpg becomes
                // /cache/a.jpg_. A null path becomes null_ through String?.plus.
                val uri = second as String? + "_"
                val file = File(uri)
                // A missing file is skipped silently; only an existing file that cannot be deleted
                // is logged.
                if (file.exists() && !file.delete()) {
                    HomeModeLog.logError(
                        "BitmapDataSource",
                        "saveData - On finallyTask, failed to delete : $file"
                    )
                }
            }
        }
    }
}
