/*
 * Sets up process-wide state when the app process starts, and clears part of it when the process
 * terminates. onCreate installs the preference stores and attaches file stores with drain
 * listeners to the shared memo queue. It then sizes or empties the image memory cache and creates
 * the analytics logger under a lock if needed. Next it turns dozens of board settings into string
 * codes, saves them one pair at a time and registers their key names with the analytics session,
 * before starting the brightness, lifecycle and startup-task hooks. onTerminate detaches the memo,
 * repository, task and brightness wiring, and onTrimMemory empties the memory cache under
 * pressure.
 */
package com.samsung.android.homemode.ui

import android.app.Application
import android.content.ComponentName
import android.os.Trace
import android.text.TextUtils
import analytics.BrightnessHandler
import com.samsung.android.homemode.analytics.config.AnalyticsConfig
import app.analytics.EventLogger
import app.dispatch.AnalyticsTask
import app.log.HomeModeLog
import app.memo.data.QueueDrainer
import app.memo.data.QueueHolder
import app.settings2.DailyBoardSettings
import app.settings2.PrefRepository
import app.settings2.SharedPrefStore
import app.settings2.SystemPrefStore
import com.samsung.android.homemode.app.startup.StartupTask
import com.samsung.android.homemode.app.startup.StartupTaskOne
import com.samsung.android.homemode.app.startup.StartupTaskTwo
import app.system.HomeModePackages
import com.samsung.android.homemode.external.repository.music.MusicRepository
import com.samsung.android.homemode.external.repository.photo.PhotoRepository
import com.samsung.android.homemode.external.repository.bratelor.BrateLorRepository
import image.cache.ImageDiskCache
import image.cache.SizeLimits
import image.cache.ImageMemoryCache
import com.samsung.android.homemode.infra.common.Constant.DailyInfo
import com.samsung.android.homemode.infra.common.Constant.DarkMode
import com.samsung.android.homemode.infra.common.Constant.Sequentially
import com.samsung.android.homemode.infra.common.Constant.Slideshow
import com.samsung.android.homemode.infra.manager.BrightnessManager
import com.samsung.android.homemode.infra.manager.BrightnessMgrHolder
import com.samsung.android.homemode.infra.manager.ContextHolder
import com.samsung.android.homemode.infra.manager.EntryPointMgr
import com.samsung.android.homemode.infra.manager.HmActivityMgr
import com.samsung.android.homemode.infra.manager.HomeModeController
import com.samsung.android.homemode.infra.utils.DeviceUtils
import com.samsung.android.homemode.infra.utils.FeatureFlags
import com.samsung.android.homemode.infra.utils.StoragePaths
import homemode.util.HomeModeUtils
import homemode.util.ImageFile
import homemode.util.LiveMemoFile
import com.samsung.context.sdk.samsunganalytics.internal.util.Utils
import com.sec.android.diagmonagent.log.provider.c
import java.util.concurrent.TimeUnit

class HomeModeApp : Application() {
    /**
     * Exposed to Java as a plain field. onCreate fills it and walks it in list order, and
     * onTerminate walks it in the same order, so list order is the order tasks see app create and
     * terminate.
     */
    @JvmField
    val startupTasks: ArrayList<StartupTask> = ArrayList()
    override fun onCreate() {
        HomeModeLog.logInfo("HomeModeApp", "onCreate()")
        super.onCreate()
        // When the check is true, the HomeModeTileService component is disabled. 2 is
        // PackageManager.COMPONENT_ENABLED_STATE_DISABLED and flag 1 is DONT_KILL_APP, so the
        // change does not kill the running process.
        if (DeviceUtils.isPogoAndTaAbsent()) {
            applicationContext.packageManager.setComponentEnabledSetting(
                ComponentName(
                    applicationContext,
                    "com.samsung.android.homemode.external.service.HomeModeTileService"
                ), 2, 1
            )
        }
        // Both stores must be in place before the getPrefs reads further down in this method.
        PrefRepository.sharedPref = SharedPrefStore(this)
        PrefRepository.systemPref = SystemPrefStore(this)
        PhotoRepository.init(this)
        // All three memo stores hang off the one shared queue, and each listener is a QueueDrainer
        // on that same queue, told apart by index 0 for image.png, 1 for imageDark.png and 2 for
        // the live memo data. onTerminate casts these stores back to ImageFile and LiveMemoFile,
        // so they must keep those types.
        val memoQueueHolder = QueueHolder.queue
        HomeModeUtils.makeMemoDir(this)
        memoQueueHolder.bitmapStore = ImageFile(this, "image.png")
        (memoQueueHolder.bitmapStore as ImageFile).listener = QueueDrainer(memoQueueHolder, 0)
        memoQueueHolder.alternateBitmapStore = ImageFile(this, "imageDark.png")
        (memoQueueHolder.alternateBitmapStore as ImageFile).listener = QueueDrainer(memoQueueHolder, 1)
        memoQueueHolder.liveMemoStore = LiveMemoFile(this, "live_memo_objects.dat")
        (memoQueueHolder.liveMemoStore as LiveMemoFile).listener = QueueDrainer(memoQueueHolder, 2)
        MusicRepository.getInstance().init(this)
        BrateLorRepository.init(this)
        val limit = SizeLimits.limit
        HomeModeLog.logDebug("ImageCacheManager", "init")
        val memoryCache = limit.primary as com.bumptech.glide.g_2
        // A null value means no memory cache exists yet in this process. An existing cache is kept
        // but emptied, so nothing cached before this point survives.
        val cache = memoryCache.value as ImageMemoryCache?
        if (cache == null) {
            HomeModeLog.logDebug("ImageMemCache", "initCache")
            var maxMemory = Runtime.getRuntime().maxMemory()
            HomeModeLog.logDebug("ImageMemCache", "setSize : $maxMemory")
            // Example with a 512 MB heap: maxMemory is 536870912 bytes, which becomes 524288 after
            // this division and yields a 65536 KB cache.
            maxMemory /= 1024
            // an eighth of the heap, in KB
            memoryCache.value = ImageMemoryCache((maxMemory / 8).toInt())
        } else {
            cache.evictAll()
        }
        // The secondary slot holds the disk cache, which is given the application context before
        // its helper is scheduled.
        val diskCache: ImageDiskCache = limit.secondary as ImageDiskCache
        diskCache.context = applicationContext
        diskCache.cacheHelper.scheduleUpdate(0)
        val analyticsConfig = AnalyticsConfig()
        analyticsConfig.interval = -1
        analyticsConfig.trackingId = "YOUR_TRACKING_ID"
        analyticsConfig.appVersion = "15.5-1.4"
        analyticsConfig.enabled = true
        // This section and the endSection call below must pair up on the same thread, and every
        // path through the logger block reaches that call.
        Trace.beginSection("SamsungAnalytics setConfiguration")
        // (Re)create the analytics logger when there is none yet or its configuration is missing
        if (((EventLogger.instance == null || EventLogger.instance!!
                .session == null || EventLogger.instance == null || EventLogger.instance!!
                .session == null) || (!HomeModeUtils.isBelowMinVersion(
                applicationContext
            ) && EventLogger.instance!!.session!!.config == null))
        ) {
            // The conditions are checked again under the class lock, so two threads that both
            // passed the unlocked check can't both build a logger.
            synchronized(EventLogger::class.java) {
                if (EventLogger.instance != null && EventLogger.instance!!
                        .session != null
                ) {
                    // On a version that passes isBelowMinVersion, a logger whose session has no
                    // config is replaced by the value in sharedState. The null test below then
                    // decides whether a new logger is still needed.
                    if (!HomeModeUtils.isBelowMinVersion(applicationContext) && EventLogger.instance!!
                            .session!!.config == null
                    ) {
                        EventLogger.instance = com.bumptech.glide.c.sharedState
                    }
                }
                if ((EventLogger.instance == null || EventLogger.instance!!
                        .session == null)
                ) {
                    // The new logger is stored in both places, so the later EventLogger.get() and
                    // sharedState refer to the same object.
                    val eventLogger = EventLogger(this, analyticsConfig)
                    EventLogger.instance = eventLogger
                    com.bumptech.glide.c.sharedState = eventLogger
                }
            }
        }
        Trace.endSection()
        HomeModeLog.logDebug("SALogsUtil", "init() :: setConfiguration is called")
        c.d(this)
        c.a(this)
        HomeModeLog.logDebug(
            "SALogsUtil",
            "registerSettingPreference :: for setting status logging"
        )
        // statusMap and the numbered maps below turn each setting into a string code, mostly "1"
        // for on and "0" for off. Their key sets don't overlap, so merging them into valueMap
        // overwrites nothing.
        val statusMap = HashMap<String, String>()
        val valueMap = HashMap<String, String>()
        statusMap["2002"] = if (DailyBoardSettings.isHomeModeEnabled()) "1" else "0"
        statusMap["2003"] = if (DailyBoardSettings.isSlideShowEnabled()) "1" else "0"
        statusMap["2004"] = if (DailyBoardSettings.isDailyInformationEnabled()) "1" else "0"
        statusMap["2011"] = if (DailyBoardSettings.isMemoEnabled()) "1" else "0"
        statusMap["2013"] = if (DailyBoardSettings.isBrateLorEnabled()) "1" else "0"
        statusMap["2012"] = if (DailyBoardSettings.isMusicBoardEnabled()) "1" else "0"
        statusMap["2008"] = if (DailyBoardSettings.isTurnOffAsScheduled()) "1" else "0"
        statusMap["2016"] =
            (if (DailyBoardSettings.isAddDailyBoardToAppsScreen()) "1" else "0")
        var str: String?
        if (FeatureFlags.isPogo) {
            val isAutoStartAfterConnectPogo: Boolean =
                DailyBoardSettings.isAutoStartAfterConnectPogo()
            val isAutoStartWhenCharging: Boolean =
                DailyBoardSettings.isAutoStartWhenCharging()
            // Example: pogo connect on and charging off gives "1", both on gives "3", and neither
            // gives "0". Only one of keys 2015 and 2017 is written, chosen by the device flag.
            str = if (isAutoStartAfterConnectPogo && isAutoStartWhenCharging) {
                "3"
            } else if (isAutoStartAfterConnectPogo) {
                "1"
            } else if (isAutoStartWhenCharging) {
                "2"
            } else "0"
            statusMap["2015"] = str
        } else {
            statusMap["2017"] =
                (if (DailyBoardSettings.isAutoStartWhenCharging()) "1" else "0")
        }
        // toHours truncates, so 5400000 ms (90 minutes) is reported as "1".
        statusMap["2009"] =
            TimeUnit.MILLISECONDS.toHours(DailyBoardSettings.getTurnOffAsScheduledTime())
                .toString()
        // Unlike the flags above, this one reports "2" for on and "1" for off.
        statusMap["2101"] =
            (if (DailyBoardSettings.isUseAsScreenSaver()) "2" else "1")
        valueMap.putAll(statusMap)
        val preferenceMap1 = HashMap<String, String>()
        preferenceMap1["3002"] =
            (if (DailyBoardSettings.isContentClock()) "1" else "0")
        preferenceMap1["3003"] =
            (if (DailyBoardSettings.isContentWeather()) "1" else "0")
        // The !! makes a null setting throw and abort onCreate. The when is exhaustive over the
        // enum, so every value maps to a code from "1" to "3".
        str = when (DailyBoardSettings.getSlideShowTransitionSpeed()!!) {
            Slideshow.TransitionSpeed.SLOW -> "1"
            Slideshow.TransitionSpeed.NORMAL -> "2"
            Slideshow.TransitionSpeed.FAST -> "3"
        }
        preferenceMap1["3007"] = str
        str = when (DailyBoardSettings.getSlideShowStyle()!!) {
            Slideshow.SlideshowStyle.PAN_AND_ZOOM -> "1"
            Slideshow.SlideshowStyle.ZOOM_AND_FADE -> "2"
            Slideshow.SlideshowStyle.PICTURE_MOSAIC -> "3"
        }
        preferenceMap1["3010"] = str
        // A missing select_album_picker_page reads as 0 and reports "1"; any other stored int
        // reports "2".
        preferenceMap1["3008"] = if (PrefRepository.sharedPref.getPrefs("DailyBoardSettingPrefs")
                .getInt("select_album_picker_page", 0) == 0
        ) "1" else "2"
        str = when (DailyBoardSettings.getSlideShowOrder()!!) {
            Slideshow.SlideshowOrder.NORMAL -> "1"
            Slideshow.SlideshowOrder.SHUFFLE -> "2"
        }
        preferenceMap1["3011"] = str
        preferenceMap1["3004"] =
            if (DailyBoardSettings.getSlideShowPickerType() == Slideshow.PickerType.ALBUMS) "1" else "2"
        valueMap.putAll(preferenceMap1)
        val preferenceMap2 = HashMap<String, String>()
        preferenceMap2["1022"] = (
                if (DailyBoardSettings.getDailyInformationType() == DailyInfo.Type.SEQUENTIALLY) "1" else "0"
                )
        preferenceMap2["3043"] =
            (if (DailyBoardSettings.isDailyInformationShowSchedule()) "1" else "0")
        preferenceMap2["2006"] =
            (if (DailyBoardSettings.isNightThemeEnabled()) "1" else "0")
        // ALL yields "5" without reading the sequential type, so the !! below only throws for a
        // null sequential type when ALL isn't selected.
        str = if (DailyBoardSettings.getDailyInformationType() == DailyInfo.Type.ALL) "5" else {
            when (DailyBoardSettings.getSequentiallyType()!!) {
                Sequentially.Type.TYPE1 -> "1"
                Sequentially.Type.TYPE2 -> "2"
                Sequentially.Type.TYPE3 -> "3"
                Sequentially.Type.TYPE4 -> "4"
            }
        }
        preferenceMap2["3101"] = str
        valueMap.putAll(preferenceMap2)
        val preferenceMap3 = HashMap<String, String>()
        str = when (DailyBoardSettings.getNightThemeActivateType()!!) {
            DarkMode.Type.ALWAYS -> "1"
            DarkMode.Type.AUTO -> "2"
            DarkMode.Type.CUSTOM -> "3"
        }
        preferenceMap3["3022"] = str
        // Start and end times are truncated to whole hours, like the schedule time above.
        preferenceMap3["3023"] =
            TimeUnit.MILLISECONDS.toHours(DailyBoardSettings.getNightThemeCustomStartTime())
                .toString()
        preferenceMap3["3024"] =
            TimeUnit.MILLISECONDS.toHours(DailyBoardSettings.getNightThemeCustomEndTime())
                .toString()
        valueMap.putAll(preferenceMap3)
        val preferenceMap4 = HashMap<String, String>()
        // Tool type 0 reports "1" and any other value reports "2". The stroke and colour codes add
        // one to the enum ordinal, so the first constant reports "1".
        preferenceMap4["1025"] = if (com.bumptech.glide.c.getSelectedToolType() == 0) "1" else "2"
        preferenceMap4["1026"] =
            (com.bumptech.glide.c.getPenStrokeSet().ordinal + 1).toString()
        preferenceMap4["1027"] =
            (com.bumptech.glide.c.getPenColorSet().ordinal + 1).toString()
        preferenceMap4["1028"] =
            (com.bumptech.glide.c.getEraserStrokeSet().ordinal + 1).toString()
        preferenceMap4["1047"] = if (DailyBoardSettings.isLiveMemoDisplay()) "1" else "0"
        valueMap.putAll(preferenceMap4)
        val preferenceMap5 = HashMap<String, String>()
        // A count that was never stored reads as 0 and is reported as "0".
        preferenceMap5["STDB_Locations"] = PrefRepository.sharedPref.getPrefs("DailyBoardSettingPrefs")
            .getInt("smart_things_selected_locations_number", 0)
            .toString()
        preferenceMap5["STDB_Total_Locations"] = PrefRepository.sharedPref.getPrefs("DailyBoardSettingPrefs")
            .getInt("smart_things_total_locations_number", 0)
            .toString()
        preferenceMap5["STDB_Scenes"] = PrefRepository.sharedPref.getPrefs("DailyBoardSettingPrefs")
            .getInt("smart_things_selected_scenes_number", 0)
            .toString()
        preferenceMap5["STDB_Total_Scenes"] = PrefRepository.sharedPref.getPrefs("DailyBoardSettingPrefs")
            .getInt("smart_things_scenes_number", 0)
            .toString()
        preferenceMap5["STDB_Devices"] = PrefRepository.sharedPref.getPrefs("DailyBoardSettingPrefs")
            .getInt("smart_things_selected_devices_number", 0)
            .toString()
        preferenceMap5["STDB_Total_Devices"] = PrefRepository.sharedPref.getPrefs("DailyBoardSettingPrefs")
            .getInt("smart_things_devices_number", 0)
            .toString()
        valueMap.putAll(preferenceMap5)
        val preferenceMap6 = java.util.HashMap<String, String>()
        // On pogo devices three flags are written under 3072 to 3074; otherwise only the
        // dock-angle flag is written, under 3082.
        if (FeatureFlags.isPogo) {
            preferenceMap6["3072"] =
                (if (DailyBoardSettings.isAutoStartAfterConnectPogo()) "1" else "0")
            preferenceMap6["3073"] =
                (if (DailyBoardSettings.isAutoStartWhenCharging()) "1" else "0")
            preferenceMap6["3074"] =
                (if (DailyBoardSettings.isAutoStartDockAngle()) "1" else "0")
        } else {
            preferenceMap6["3082"] =
                (if (DailyBoardSettings.isAutoStartDockAngle()) "1" else "0")
        }
        preferenceMap6["3062"] = BrightnessHandler.getAutoStartDockLevel()
        // The stored range is divided by 100 with integer truncation, then bucketed in steps of
        // ten. For example, 4500 gives 45 and code "4", 2099 gives 20 and code "1", and anything
        // over 80 gives "8".
        val autoStartDockAngleRange: Int =
            DailyBoardSettings.getAutoStartDockAngleRange() / 100
        str = if (autoStartDockAngleRange <= 20) "1" else if (autoStartDockAngleRange <= 30) "2" else if (autoStartDockAngleRange <= 40) "3" else if (autoStartDockAngleRange <= 50) "4" else if (autoStartDockAngleRange <= 60) "5" else if (autoStartDockAngleRange <= 70) "6" else if (autoStartDockAngleRange <= 80) "7" else "8"
        preferenceMap6["3063"] = str
        valueMap.putAll(preferenceMap6)
        val preferenceMap7 = java.util.HashMap<String, String>()
        preferenceMap7["1006"] =
            (if (com.bumptech.glide.c.isAutoBrightnessEnabled()) "1" else "0")
        valueMap.putAll(preferenceMap7)
        // Each key/value pair is passed on separately here; the registration further down sends
        // only key names.
        for ((key, value) in valueMap) {
            com.bumptech.glide.d.saveSettingStatus(key, value)
        }
        val eventLogger = EventLogger.get()
        // Build the setting-status preference set and register it with the tracker
        val prefStatusMap = HashMap<String, MutableSet<String>>()
        val preferenceSet = valueMap.keys
        if (preferenceSet.isEmpty()) {
            HomeModeUtils.logOrThrow("Failure to build logs [setting preference] : Setting keys cannot be null.")
        }
        val settingMap = HashMap<String, String?>()
        for (preference in preferenceSet) {
            if (!TextUtils.isEmpty(preference)) {
                settingMap[preference] = null
            }
        }
        if (settingMap.isEmpty()) {
            HomeModeUtils.logOrThrow("Failure to build logs [setting preference] : Setting keyVals cannot be null.")
        }
        val prefName = "DailyBoardSettingStatusPrefs"
        val depth = Utils.Depth.THREE_DEPTH
        // prefStatusMap was just created and is empty, so a fresh HashSet is made for this fixed
        // name.
        if (!prefStatusMap.containsKey(prefName) && !TextUtils.isEmpty(prefName)) {
            prefStatusMap[prefName] = HashSet()
        } else if (TextUtils.isEmpty(prefName)) {
            HomeModeUtils.logOrThrow("Failure to build logs [setting preference] : Preference name cannot be null.")
        }
        val settingSet = prefStatusMap[prefName]
        for (preference in settingMap.entries) {
            if (!TextUtils.isEmpty(preference.key)) {
                if (preference.value != null) {
                    settingSet!!.add(
                        preference.key + depth.getCollectionDLM()
                                + preference.value
                    )
                } else {
                    settingSet!!.add(preference.key)
                }
            }
        }
        HomeModeLog.logDebug("SamsungAnalytics", prefStatusMap.toString())
        // The copy has its own map but shares the inner key set with prefStatusMap, and it is what
        // the queued AnalyticsTask receives.
        val settingPrefCopy = HashMap(prefStatusMap)
        // A null session throws at the !! and is caught below, so missing analytics only logs an
        // error instead of stopping onCreate. In that case neither trace call runs.
        try {
            val session = eventLogger.session!!
            // The async section is closed with the same name and cookie, which Trace needs to
            // match the pair.
            Trace.beginAsyncSection("Tracker " + "registerSettingPref" + " SingleThreadExecutor", 499562429)
            io.reactivex.internal.functions.c.m()
            io.reactivex.internal.functions.c.l(
                AnalyticsTask(
                    session, settingPrefCopy, 1
                )
            )
            Trace.endAsyncSection("Tracker " + "registerSettingPref" + " SingleThreadExecutor", 499562429)
        } catch (e: NullPointerException) {
            HomeModeLog.logErrorWithThrowable("SamsungAnalytics", EventLogger::class.java.simpleName, e)
        }
        // getNotificationChannel returns null when no channel with that id exists, so the delete
        // runs only for a channel that is still registered.
        if (HomeModeController.getNotificationManager(this)
                .getNotificationChannel("HOMEMODE CHANNEL") != null
        ) {
            HomeModeController.getNotificationManager(this).deleteNotificationChannel("HOMEMODE CHANNEL")
        }
        EntryPointMgr.showEntryPoint(this)
        BrightnessManager.MIN_BRIGHTNESS_STEP
        BrightnessMgrHolder.instance.init(this)
        ContextHolder.pool.current().context = this
        StoragePaths.initSdCardPaths(this)
        com.bumptech.glide.d.scheduleSettingsObserverJob(this)
        // HmActivityMgr receives activity lifecycle events until onTerminate unregisters it.
        registerActivityLifecycleCallbacks(HmActivityMgr)
        // Tasks run in list order: StartupTaskOne(1), then StartupTaskTwo, then StartupTaskOne(0).
        // onTerminate calls them in this same order, not reversed.
        startupTasks.addAll(
            mutableListOf(
                StartupTaskOne(1),
                StartupTaskTwo(),
                StartupTaskOne(0)
            )
        )
        for (task in startupTasks) {
            task.onAppCreate(this)
        }
        HomeModeLog.logDebug("LeakcanaryWrapper", "Leakcanary not support in release binary")
        HomeModeUtils.requestTileListening(this)
        // The dream is enabled only when OOBE is done and home mode is on. The screen saver is
        // then set only if the setting asks for it and the isBoardScreenSaver check is false.
        if (DailyBoardSettings.isOobeStateDone()) {
            if (DailyBoardSettings.isHomeModeEnabled()) {
                HomeModePackages.setHomeModeDreamEnabled(this, true)
                if (DailyBoardSettings.isUseAsScreenSaver() && !com.bumptech.glide.d.isBoardScreenSaver(
                        this
                    )
                ) {
                    com.bumptech.glide.d.setHomeModeAsScreenSaver(this)
                }
            }
        }
    }

    /**
     * Android calls onTerminate only in emulated process environments, not on production devices,
     * so this cleanup can't be relied on to run.
     */
    override fun onTerminate() {
        HomeModeLog.logInfo("HomeModeApp", "onTerminate()")
        unregisterActivityLifecycleCallbacks(HmActivityMgr)
        for (task in startupTasks) {
            task.onAppTerminate(this)
        }
        PhotoRepository.release()
        // The casts need the stores that onCreate set. Each QueueDrainer link is dropped before
        // its store is nulled and the held bitmap or live memo data is released.
        val memoQueueHolder = QueueHolder.queue
        (memoQueueHolder.bitmapStore as ImageFile).listener = null
        memoQueueHolder.bitmapStore = null
        (memoQueueHolder.alternateBitmapStore as ImageFile).listener = null
        memoQueueHolder.alternateBitmapStore = null
        memoQueueHolder.releaseImageBitmap()
        (memoQueueHolder.liveMemoStore as LiveMemoFile).listener = null
        memoQueueHolder.liveMemoStore = null
        memoQueueHolder.releaseLiveMemoData()
        MusicRepository.getInstance().release()
        BrateLorRepository.release()
        BrightnessManager.MIN_BRIGHTNESS_STEP
        val brightnessMgr = BrightnessMgrHolder.instance
        HomeModeLog.logInfo("BrightnessMgr", "release")
        // Auto brightness is disabled only when this check is true, but the sensor references
        // below are cleared either way.
        if (com.bumptech.glide.c.isAutoBrightnessEnabled()) {
            brightnessMgr.disableAutoBrightness()
        }
        brightnessMgr.lightSensor = null
        brightnessMgr.sensorManager = null
        super.onTerminate()
    }

    override fun onTrimMemory(level: Int) {
        val startTime = System.currentTimeMillis()
        super.onTrimMemory(level)
        // 20 is ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN. It and the background levels 40, 60 and
        // 80 evict the memory cache, while the running levels 5, 10 and 15 leave it alone; the
        // disk cache is never touched here.
        if (level >= 20) {
            val limit = SizeLimits.limit
            HomeModeLog.logInfo("ImageCacheManager", "handleOnTrimMemory")
            val memoryCache = limit.primary as com.bumptech.glide.g_2
            HomeModeLog.logInfo("ImageMemCache", "clearCache")
            // A null value means no memory cache has been created yet, so there is nothing to
            // clear.
            val cache = memoryCache.value as ImageMemoryCache?
            cache?.evictAll()
        }
        // The elapsed time is measured from method entry, so it includes the super call and any
        // eviction.
        HomeModeLog.logInfo(
            "HomeModeApp",
            ("onTrimMemory - level : " + level + " - elapsed : " + (System.currentTimeMillis() - startTime) + " ms")
        )
    }
}
