/*
 * Handles several unrelated system broadcasts in one BroadcastReceiver class, choosing what to do
 * by the type given at construction. Types 0 and 2 react to location mode changes by moving an
 * AUTO night theme to CUSTOM, and type 1 forwards time actions to DateTimeChangeManager
 * subscribers. Types 3 and 7 notify package and theme listeners while holding each manager's lock,
 * and type 4 decides whether charging should auto-start home mode. Type 5 and any type outside 0
 * to 7 show or hide the entry point for the screen-off memo and user switches, and type 6 handles
 * sharing service pushes. The receiver keeps no state of its own and works only through shared
 * settings and managers.
 */
package app.settings

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.PowerManager
import android.text.format.DateFormat
import com.bumptech.glide.c
import com.samsung.android.homemode.external.datasource.photo.sems.SharingServiceStatus
import com.samsung.android.homemode.external.receiver.BatteryEventReceiver
import com.samsung.android.homemode.external.service.HomeModeSensorService
import com.samsung.android.homemode.infra.common.Constant.DarkMode.Type
import com.samsung.android.homemode.infra.manager.DateTimeChangeManager
import com.samsung.android.homemode.infra.manager.EntryPointMgr
import com.samsung.android.homemode.infra.manager.PackageEventManager
import com.samsung.android.homemode.infra.utils.DeviceUtils
import theme.PrefRepositoryListener
import decoders.AppState
import app.log.HomeModeLog
import app.settings2.DailyBoardSettings

/**
 * Types 0 to 7 each have a branch in onReceive; any other value falls to the user-switch handling.
 */
class SystemEventReceiver(@JvmField val type: Int): BroadcastReceiver() {
            /**
             * Lets the receiver be built without arguments; it then selects the charging branch.
             */
            constructor() : this(4)
            override fun onReceive(context: Context, intent: Intent?) {
                // The type selects which kind of broadcast this receiver handles.
                when (type) {
                    0 -> {
                        // Auto dark mode is switched to custom once location is turned off.
                        val newGPSState = intent?.run {
                            getBooleanExtra(
                                LocationManager.EXTRA_LOCATION_ENABLED,
                                false
                            )
                        }
                        if (LocationManager.MODE_CHANGED_ACTION == intent?.action) {
                            if (newGPSState != true) {
                                if (DailyBoardSettings.getNightThemeActivateType() == Type.AUTO) DailyBoardSettings.setNightThemeActivateType(
                                    Type.CUSTOM)
                            }
                        }
                    }
                    1 -> {
                        // Each logger in observerTopics whose topic list contains this action
                        // receives it, e.g. ACTION_TIME_CHANGED reaches every logger that listed
                        // it; an action with a null value is dropped.
                        intent?.action?.let {
                            DateTimeChangeManager.observerTopics.run {
                                // Get the loggers registered for this action.
                                this.filter { map -> map.value.contains(it) }.keys
                            }.forEach { logger ->
                                if (it == Intent.ACTION_TIME_CHANGED || it == Intent.ACTION_TIMEZONE_CHANGED) {
                                    // Refresh the time format from the user setting
                                    DateTimeChangeManager.is24HourFormat =
                                        DateFormat.is24HourFormat(context)
                                }
                                // Notifies the action to a subscribed logger.
                                logger.onMessage(it)
                            }
                        }
                    }
                    2 -> {
                        if (intent?.action == null) {
                            HomeModeLog.logInfo("HmLocationMgr", "onReceive null intent")
                        } else {
                            HomeModeLog.logInfo("HmLocationMgr", intent.action.toString())
                            // Auto dark mode is switched to custom once location is turned off.
                            if (LocationManager.MODE_CHANGED_ACTION.equals(intent.action)) {
                                // Unlike type 0, this branch ignores the intent extra and asks
                                // DeviceUtils for the current state; newGPSState is true when
                                // location is off.
                                val newGPSState = !DeviceUtils.isLocationEnabled(context)
                                if (newGPSState) {
                                    if (DailyBoardSettings.getNightThemeActivateType() == Type.AUTO) DailyBoardSettings.setNightThemeActivateType(
                                        Type.CUSTOM)
                                }
                            }
                        }
                    }
                    3 -> {
                        // Listeners are called while holding PackageEventManager.lock, so list
                        // changes that take the same lock wait until delivery ends.
                        synchronized(
                            PackageEventManager.lock
                        ) {
                            // Returning from the synchronized block ends onReceive without calling
                            // any listener when the action or data is missing.
                            if (intent?.action == null || intent.data == null) {
                                return@synchronized
                            }
                            // EXTRA_REPLACING defaults to false, so an intent without it counts as
                            // a plain install or removal.
                            val isReplacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
                            // For a package URI, schemeSpecificPart is the package name.
                            val pkg = intent.data!!.schemeSpecificPart
                            HomeModeLog.logInfo(
                                "HmPackageEventMgr",
                                "onReceive() : " + intent.action + ", replacing : " + isReplacing
                            )
                            when (intent.action) {
                                // A fresh install calls onError, an install that replaces an
                                // existing package calls onDebug, and a removal calls onInfo only
                                // when it is not part of a replace; other actions do nothing.
                                Intent.ACTION_PACKAGE_ADDED -> if (!isReplacing) {
                                    for (listener in PackageEventManager.listeners) {
                                        listener.onError(pkg!!)
                                    }
                                } else {
                                    for (listener in PackageEventManager.listeners) {
                                        listener.onDebug(pkg!!)
                                    }
                                }
                                Intent.ACTION_PACKAGE_REMOVED -> if (!isReplacing) {
                                    for (listener in PackageEventManager.listeners) {
                                        listener.onInfo(pkg!!)
                                    }
                                }
                                else -> {}
                            }
                        }
                    }
                    4 -> {
                        if (intent != null) {
                            HomeModeLog.logInfo("BatteryEventReceiver", "onReceive " + intent.action)
                            // Broadcasts that arrive while unplugged are only logged, and the
                            // battery receiver stays registered; once plugged in, it is
                            // unregistered whatever the decision.
                            val isPluggedIn = DeviceUtils.isPluggedIn(context)
                            if (isPluggedIn) {
                                // True only when the auto-start broadcast was sent
                                val isStarted = run startHomeModeIfNeeded@{
                                    if (!DailyBoardSettings.isHomeModeEnabled()) {
                                        HomeModeLog.logInfo("BatteryEventReceiver", "startHomeModeIfNeeded - mainSwitchOff")
                                        return@startHomeModeIfNeeded false
                                    } else if (DailyBoardSettings.isUseAsScreenSaver()) {
                                        HomeModeLog.logInfo(
                                            "BatteryEventReceiver",
                                            "startHomeModeIfNeeded - useAsScreenSaver"
                                        )
                                        return@startHomeModeIfNeeded false
                                    } else if (!DailyBoardSettings.isAutoStartWhenCharging()) {
                                        HomeModeLog.logInfo(
                                            "BatteryEventReceiver",
                                            "startHomeModeIfNeeded - AutoStart when charging is Not Enabled"
                                        )
                                        return@startHomeModeIfNeeded false
                                    }
                                    if (DeviceUtils.isDocked(BatteryEventReceiver.appContext)) {
                                        HomeModeLog.logInfo("BatteryEventReceiver", "startHomeModeIfNeeded - Pogo isDocking")
                                        return@startHomeModeIfNeeded false
                                    }
                                    // A missing PowerManager counts as not interactive, so the
                                    // launcher check is skipped.
                                    val isInteractive = (BatteryEventReceiver.appContext.getSystemService("power") as PowerManager?)
                                        ?.isInteractive ?: false
                                    if (isInteractive) {
                                        // The top-task check applies only when the screen is on
                                        // and the keyguard is not locked; a locked or off screen
                                        // passes.
                                        if (!DeviceUtils.isKeyguardLocked(BatteryEventReceiver.appContext)) {
                                            // getRunningTasks(1) gives at most the top task; the
                                            // launcher counts as on top when its base intent has
                                            // CATEGORY_HOME, and no task or no ActivityManager
                                            // counts as not on top.
                                            val isLauncherOnTop = BatteryEventReceiver.appContext.getSystemService(ActivityManager::class.java)
                                                ?.let {
                                                    it.getRunningTasks(1).firstOrNull()?.baseIntent?.hasCategory(
                                                        Intent.CATEGORY_HOME)
                                                } ?: false
                                            if (!isLauncherOnTop) {
                                                HomeModeLog.logInfo(
                                                    "BatteryEventReceiver",
                                                    "startHomeModeIfNeeded - ScreenOn, but Launcher is not a top activity"
                                                )
                                                return@startHomeModeIfNeeded false
                                            }
                                        }
                                    }
                                    // Without the dock-angle option, home mode is started by
                                    // broadcast and isStarted is true; with it,
                                    // HomeModeSensorService is started as a foreground service and
                                    // isStarted stays false, so the entry point is still shown.
                                    if (!DailyBoardSettings.isAutoStartDockAngle()) {
                                        HomeModeLog.logInfo(
                                            "BatteryEventReceiver",
                                            "startHomeModeIfNeeded - ACTION_HOMEMODE_START_FROM_AUTO_START"
                                        )
                                        BatteryEventReceiver.appContext.sendBroadcast(
                                            Intent("com.samsung.android.homemode.action.HOMEMODE_START.FROM_AUTO_START")
                                                .setPackage("com.samsung.android.homemode")
                                        )
                                        true
                                    } else {
                                        HomeModeLog.logInfo(
                                            "BatteryEventReceiver",
                                            "startHomeModeIfNeeded - start HomeModeSensorService"
                                        )
                                        BatteryEventReceiver.appContext.startForegroundService(
                                            Intent(BatteryEventReceiver.appContext, HomeModeSensorService::class.java)
                                        )
                                        false
                                    }
                                }
                                // The entry point is shown unless the auto-start broadcast was sent.
                                if (!isStarted) {
                                    EntryPointMgr.showEntryPoint(context)
                                }
                                BatteryEventReceiver.unregisterBatteryReceiver()
                            }
                        }
                    }
                    5 -> {
                        if (intent != null) {
                            HomeModeLog.logInfo("ScreenOffMemoReceiver", "onReceive $intent")
                            // Only the exact extra value "show" hides the entry point; any other
                            // value or a missing extra shows it again.
                            if ("show" == intent.getStringExtra("state")) {
                                EntryPointMgr.screenOffMemoRunning = true
                                EntryPointMgr.hideEntryPoint(context)
                            } else {
                                EntryPointMgr.screenOffMemoRunning = false
                                EntryPointMgr.showEntryPoint(context)
                            }
                        }
                    }
                    6 -> {
                        if (intent?.action != null) {
                            // Only the two sharing actions below are handled; other actions are
                            // ignored.
                            when (intent.action) {
                                "com.samsung.android.mobileservice.social.ACTION_SHARE_ADD_ITEM_PUSH" -> {
                                    // The error is logged when space_id is missing, and also when
                                    // AppState.dataSource is null, since the inner let then yields
                                    // null.
                                    intent.getStringExtra("space_id")
                                        ?.let { id ->
                                            AppState.dataSource?.let {
                                                HomeModeLog.logDebug(
                                                    "SharedDataSource",
                                                    "onSharedItemPushed spaceId : $id"
                                                )
                                                it.showNotification(1, id)
                                            }
                                        } ?: HomeModeLog.logError(
                                        "SharedAlbumNotificationReceiver", "Invalid space id"
                                    )
                                }
                                "com.samsung.android.mobileservice.ACTION_SERVICE_STATUS_CHANGED" -> {
                                    // Done only while AppState.dataSource exists; otherwise this
                                    // broadcast has no effect.
                                    if (AppState.dataSource != null) {
                                        // The sharing service status is reset so that it is determined again.
                                        HomeModeLog.logDebug(
                                            "SharedDataSource",
                                            "onServiceStatusChanged : SHARING_SERVICE_STATUS set NOT_DETERMINED."
                                        )
                                        c.setSharingServiceStatus(
                                            SharingServiceStatus.NOT_DETERMINED.ordinal
                                        )
                                    }
                                }
                            }
                        }
                    }
                    7 -> {
                        // Same locking as type 3: theme listeners are called under
                        // PrefRepositoryListener.lock, and only for the exact SYSTEM_THEME_CHANGED
                        // action.
                        synchronized(
                            PrefRepositoryListener.lock
                        ) {
                            if (intent?.action != null && "com.samsung.android.homemode.action.SYSTEM_THEME_CHANGED" == intent.action) {
                                for (listener in PrefRepositoryListener.listeners) {
                                    listener.onThemeChanged()
                                }
                            }
                        }
                    }
                    else -> {
                        // Any type outside 0 to 7 ends here; only USER_SWITCHED hides the entry
                        // point, and other actions are only logged.
                        if (intent?.action != null) {
                            HomeModeLog.logInfo(
                                "UserSwitchReceiver",
                                "onReceive() : " + intent.action
                            )
                            if ("android.intent.action.USER_SWITCHED" == intent.action) {
                                EntryPointMgr.hideEntryPoint(context)
                            }
                        }
                    }
                }
            }
        }
