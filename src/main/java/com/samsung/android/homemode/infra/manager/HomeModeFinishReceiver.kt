/*
 * Dispatches broadcasts for several unrelated owners through one receiver class. kind picks the
 * handler, and target is cast to the owner type that handler expects, so a kind paired with the
 * wrong target throws ClassCastException. Most handlers ignore a null intent or one without an
 * action, and forward the event to the target: they switch page mode, refresh memo controls,
 * reload photo data or start a slide show. Kinds 10, 11 and the fallback use intent!!, so they
 * need a non-null intent. Any kind not listed, including 4, reaches the fallback, which forwards
 * to a HomeModeDreamService presenter.
 */
package com.samsung.android.homemode.infra.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.oobe.HomeModeBaseActivity
import app.callback.MemoSnapshot
import cache.LocalDataSource
import com.samsung.android.homemode.external.repository.photo.PhotoRepository
import com.samsung.android.homemode.ui.activity.main.HomeModeActivity
import com.samsung.android.homemode.ui.dream.HomeModeDreamService
import com.samsung.android.homemode.ui.pages.DailyInfoPageLayout
import com.samsung.android.homemode.ui.pages.MemoSettingLayout
import com.samsung.android.homemode.ui.pages.PageMode
import com.samsung.android.homemode.ui.pages.ViewPagerContainer
import com.samsung.android.homemode.ui.utils.UiActionTask
import com.samsung.android.homemode.ui.widget.memo.MemoLayout
import app.core.MultiRoleTask
import app.log.HomeModeLog
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import memo.MemoCallable
import app.resources.Strings
import app.slideshow.mosaic.SlideShowPresenter
import com.samsung.android.homemode.app.startup.StartupTaskTwo
import analytics.AppUtils
import java.util.HashMap

// One receiver type shared by several owners; kind selects the behaviour and target is the owner.
class HomeModeFinishReceiver(
    val kind: Int,
    val target: Any
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        when (kind) {
            0 -> if (intent != null && intent.action != null) {
                HomeModeLog.logInfo("HmNavigationBarMgr", "SettingsChanged onReceive : ${intent.action}")

                if ("android.intent.action.CONFIGURATION_CHANGED" == intent.action) {
                    // On a configuration change, the navigation bar shortcut is installed again,
                    // with its RemoteViews rebuilt from the current resources.
                    HomeModeNavigationBar.addNavigationBarShortcut(context)
                }
            }
            1 -> if (intent != null && intent.action != null) {
                val dailyInfoPage = target as DailyInfoPageLayout
                // Toggles the page. SETTING goes to CONTENT after the show-action-bar broadcast,
                // and CONTENT goes to SETTING after the hide one, with each broadcast sent before
                // changeMode. Any other mode is left as it is.
                if (dailyInfoPage.mode == PageMode.SETTING) {
                    LocalBroadcastManager.getInstance(dailyInfoPage.context).sendBroadcast(
                        Intent("com.samsung.android.homemode.action.SHOW_WHOLE_ACTION_BAR")
                    )
                    dailyInfoPage.changeMode(PageMode.CONTENT)
                } else if (dailyInfoPage.mode == PageMode.CONTENT) {
                    LocalBroadcastManager.getInstance(dailyInfoPage.context).sendBroadcast(
                        Intent("com.samsung.android.homemode.action.HIDE_WHOLE_ACTION_BAR")
                    )
                    dailyInfoPage.changeMode(PageMode.SETTING)
                }
            }
            2 -> if (intent != null && intent.action != null) {
                HomeModeLog.logDebug("MemoSettingLayout", "onReceive : " + intent.action)
                val action = intent.action
                val memoSettingLayout = target as MemoSettingLayout
                if (action != null) {
                    // Each known action sets one of two visibility flags. An unknown action sets
                    // nothing, but refreshControls still runs for it.
                    when (action) {
                        "com.samsung.android.homemode.action.MEMO_SAVE_AS_IMAGE_BUTTON_DISABLED" -> memoSettingLayout.isLiveModeTextVisible =
                            false
                        "com.samsung.android.homemode.action.MEMO_SAVE_AS_IMAGE_BUTTON_ENABLED" -> memoSettingLayout.isLiveModeTextVisible =
                            true
                        "com.samsung.android.homemode.action.MEMO_DISPLAY_TYPE_BUTTON_DISABLED" -> memoSettingLayout.isLiveModeVisible =
                            false
                        "com.samsung.android.homemode.action.MEMO_DISPLAY_TYPE_BUTTON_ENABLED" -> memoSettingLayout.isLiveModeVisible =
                            true
                    }
                }
                memoSettingLayout.refreshControls()
            }
            3 -> if (intent != null && intent.action != null) {
                // Only USER_PRESENT, sent after the user unlocks, calls onPress. Other actions are
                // ignored.
                if ("android.intent.action.USER_PRESENT" == intent.action) {
                    (target as ViewPagerContainer).onPress()
                }
            }
            5 -> if (intent != null && !TextUtils.isEmpty(intent.action)) {
                HomeModeLog.logInfo(
                    "CloudAlbumSyncReceiver",
                    "onReceive() " + intent.action
                )
                when (intent.action) {
                    "com.samsung.android.media.SYNC_ON", "com.samsung.android.media.SYNC_ALBUMS_STATUS", "com.samsung.android.media.SYNC_OFF" -> {
                        val dataSource = target as LocalDataSource
                        // The listener is checked under LocalDataSource.lock. With no listener
                        // set, the sync change is dropped instead of announced.
                        synchronized(LocalDataSource.lock) {
                            if (dataSource.listener != null) {
                                PhotoRepository.notifyPhotoRepositoryChanged(
                                    "CLOUD_ALBUM_SYNC_CHANGED"
                                )
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
            6 -> if (intent != null && !TextUtils.isEmpty(intent.action)) {
                HomeModeLog.logInfo(
                    "ExternalStorageMountReceiver",
                    "onReceive() " + intent.action
                )
                when (intent.action) {
                    "android.intent.action.MEDIA_MOUNTED", "android.intent.action.MEDIA_UNMOUNTED" -> (
                            target as LocalDataSource).onContentChanged()
                    else -> {
                    }
                }
            }
            7 -> if (intent != null) {
                HomeModeLog.logInfo("KidsHomeModeReceiver", "onReceive $intent")
                // A missing extra counts as false, so the entry point is hidden only when the
                // extra is explicitly true. Otherwise UiActionTask(context, 2) is posted on the
                // startup task's handler 100 ms later.
                val isKidsHomeMode = intent.getBooleanExtra("kids_home_mode", false)
                if (isKidsHomeMode) {
                    EntryPointMgr.hideEntryPoint(context)
                } else {
                    (target as StartupTaskTwo).handler.postDelayed(
                        UiActionTask(
                            context,
                            2
                        ), 100L
                    )
                }
            }
            8 -> {
                // A null intent or action becomes an empty action, which matches none of the four
                // and gives -1, so nothing happens. Example: SAVE_EDITED_MEMO gives 3, which saves
                // only in edit mode.
                val action = intent?.action ?: ""
                val cmd =
                    if ("com.samsung.android.homemode.settings.TURN_OFF" == action) 0 else if ("com.samsung.android.homemode.action.MEMO_SAVE_AS_IMAGE" == action) 1 else if ("com.samsung.android.homemode.action.MEMO_EDIT_MODE" == action) 2 else if ("com.samsung.android.homemode.action.SAVE_EDITED_MEMO" == action) 3
                    else -1
                val memoLayout = target as MemoLayout
                when (cmd) {
                    // TURN_OFF only marks the memo as needing a save. No save is done here.
                    0 -> memoLayout.needsSave = true
                    1 -> {
                        // In edit mode the canvas is captured. Otherwise
                        // com.bumptech.glide.g_2.restoreDrawnBitmap gives the stored bitmap for the
                        // same darkTheme flag.
                        val bitmap: Bitmap?
                        bitmap = if (memoLayout.editMode) {
                            memoLayout.canvasDelegate.captureBitmap(memoLayout.darkTheme)
                        } else {
                            com.bumptech.glide.g_2.restoreDrawnBitmap(
                                memoLayout.context,
                                memoLayout.darkTheme
                            )
                        }

                        val memoContext = memoLayout.context
                        HomeModeLog.logInfo("MemoPresenter", "storeMemoAsImage")
                        // The snapshot is stored only when both the context and the canvas
                        // background view exist. The analytics event below is inserted either way.
                        if (memoContext != null) {
                            val canvasBgView = memoLayout.canvasBgView
                            if (canvasBgView != null) {
                                val imageData = MemoSnapshot()
                                imageData.context = memoContext
                                imageData.view = canvasBgView
                                imageData.bitmap = bitmap
                                // MemoCallable(1, imageData) runs on the io scheduler, and
                                // MultiRoleTask(8, imageData) gets its result on the main thread.
                                val single = Single.fromCallable(
                                    MemoCallable(1, imageData)
                                ).subscribeOn(Schedulers.io())
                                val mainScheduler = AndroidSchedulers.mainThread()
                                single.observeOn(mainScheduler)
                                    .subscribe(MultiRoleTask(8, imageData))
                            }
                        }

                        AppUtils.insertSALog(
                            "105",
                            "1048"
                        )
                    }
                    // Edit mode opens only while the tools layout is attached to a window, and the
                    // analytics event is logged only in that case.
                    2 -> if (memoLayout.toolsLayout.isAttachedToWindow) {
                        (memoLayout.presenter.value as MemoLayout).showEditMode()
                        AppUtils.insertSALog(
                            "105",
                            "1024"
                        )
                    }
                    // Outside edit mode the command is ignored. Inside it, the data is saved
                    // before editMode is cleared.
                    3 -> if (memoLayout.editMode) {
                        memoLayout.saveMemoData()
                        memoLayout.editMode = false
                    }
                }
            }
            // Any non-null intent starts the slide show, whatever its action.
            9 -> if (intent != null) {
                (target as SlideShowPresenter).startSlideShow()
            }
            10 -> {
                // Each extra is read with getString and then asserted non-null, so every extra
                // must be a non-null String or the copy throws. Example: extras {a="x"} give map
                // a=x, which is passed with the action to handleIntent. A null presenter also
                // throws.
                val action2 = intent!!.action
                if (action2 != null) {
                    val presenter = (target as HomeModeActivity).presenter!!
                    val bundle = intent.extras
                    val map = HashMap<String, String?>()
                    if (bundle != null) {
                        for (key in bundle.keySet()) {
                            val value: String? = bundle.getString(key)
                            map[key] = value!!
                        }
                    }

                    presenter.handleIntent(action2, map)
                }
            }
            11 -> {
                // Only QUIT_CHARGER or QUIT_DOCK shows the toast. Any other or missing value skips
                // it, but the activity still finishes.
                val dockState = intent!!.getStringExtra("com.samsung.android.homemode.extra.QUIT_WHERE")
                if ("com.samsung.android.homemode.extra.QUIT_CHARGER" == dockState || "com.samsung.android.homemode.extra.QUIT_DOCK" == dockState) {
                    val toastText = Strings.charger_remove_toast_text
                    // A toast still on screen from an earlier quit is cancelled and replaced, so
                    // toasts do not queue. The new one is built on the application context, which
                    // outlives the activity finished below.
                    com.samsung.context.sdk.samsunganalytics.internal.sender.SenderUtils.toast?.cancel()
                    com.samsung.context.sdk.samsunganalytics.internal.sender.SenderUtils.toast = null

                    com.samsung.context.sdk.samsunganalytics.internal.sender.SenderUtils.toast = Toast.makeText(
                        context.applicationContext,
                        toastText,
                        Toast.LENGTH_SHORT
                    )
                    com.samsung.context.sdk.samsunganalytics.internal.sender.SenderUtils.toast?.show()
                }
                // The tracked activity list is cleared before the target finishes, whichever
                // QUIT_WHERE value arrived.
                HmActivityMgr.activities.clear()
                (target as HomeModeBaseActivity).finish()
            }
            else -> {
                // Copies the extras the same way as kind 10, with the same non-null String rule.
                // The presenter here comes from the dream service target.
                val action = intent!!.action
                if (action != null) {
                    val presenter = (target as HomeModeDreamService).presenter!!
                    val bundle = intent.extras
                    val map = HashMap<String, String?>()
                    if (bundle != null) {
                        for (key in bundle.keySet()) {
                            val value: String? = bundle.getString(key)
                            map[key] = value!!
                        }
                    }
                    presenter.handleIntent(action, map)
                }
            }
        }
    }
}
