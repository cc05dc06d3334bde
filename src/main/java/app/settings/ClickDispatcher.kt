/*
 * Routes each click from the views sharing this listener to one branch chosen by the type fixed at
 * construction. Each branch casts target with as to the class it expects, so pairing a type with
 * an object of another class throws ClassCastException on the first click. Many branches follow
 * one pattern: check a visibility, opacity or state guard on the target, call into its presenter,
 * listener or helper, then record an analytics event through AppUtils or EventLogger. The music
 * branch turns the clicked view id into a button code for the presenter's controller. The device
 * and scene branches change adapter and holder state and start timers or animators.
 */
package app.settings

import analytics.AppUtils
import android.animation.AnimatorSet
import android.content.ActivityNotFoundException
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.SwitchCompat
import calendar.widget.SequentialType1CalendarLayout
import app.calendar.CalendarRepository
import com.caverock.androidsvg.u_2
import com.samsung.android.homemode.infra.manager.PermissionGroupMgr
import com.samsung.android.homemode.infra.utils.DeviceUtils
import com.samsung.android.homemode.ui.activity.oobe.OOBEGetStartedActivity
import com.samsung.android.homemode.ui.activity.oobe.OOBEPermissionActivity
import com.samsung.android.homemode.ui.activity.oobe.OOBESettingsActivity
import com.samsung.android.homemode.ui.dialog.BaseDialog
import com.samsung.android.homemode.ui.dialog.TypedDialog
import com.samsung.android.homemode.ui.popup.MoreOptionPopupWindow
import com.samsung.android.homemode.ui.utils.runWithKeyguardDismissed
import app.system.HomeModePackages
import com.samsung.android.homemode.ui.utils.UiUtils
import com.samsung.android.homemode.ui.widget.memo.MemoEraserSettingLayout
import com.samsung.android.homemode.ui.widget.memo.MemoPenSettingLayout
import com.samsung.android.homemode.ui.widget.memo.MemoToolsLayout
import com.samsung.android.homemode.ui.widget.schedule.SequentialType3ScheduleWidget
import com.samsung.android.homemode.ui.widget.schedule.SequentialType4ScheduleWidget
import com.samsung.android.homemode.ui.widget.bratelor.BrateLorLocationLayout
import com.samsung.android.homemode.ui.widget.weather.AllOnOneMonthlyWeatherLayout
import com.samsung.android.homemode.ui.widget.weather.SequentialType2WeatherWidget
import com.samsung.android.homemode.ui.widget.weather.SequentialType3WeatherWidget
import com.samsung.android.homemode.ui.widget.weather.SlideShowWeatherLayout
import com.samsung.android.homemode.ui.widget.weather.BrateLorWeatherLayout
import com.samsung.android.homemode.ui.widget.weather.WeatherCpType4Widget
import com.samsung.android.homemode.ui.widget.weather.WeatherCpWidget
import com.samsung.context.sdk.samsunganalytics.internal.util.Utils
import device.SceneData
import com.samsung.android.homemode.ui.dialog.DialogFactory
import app.log.HomeModeLog
import music.DelayedCommand
import music.MusicControlListener
import homemode.ui.music.MusicPlayerView
import app.resources.Strings
import app.resources.ViewIds
import app.analytics.EventLogBuilder
import app.analytics.EventLogger
import homemode.util.HomeModeUtils
import app.bratelor.device.DeviceViewHolder
import app.bratelor.device.SceneAdapter
import app.bratelor.device.SceneViewHolder
import app.bratelor.device.TimeoutTask
import weather2.WeatherLayout
import java.util.Optional
import java.util.Timer

// Click listener shared by several views; [type] selects the handler and [target] is the object it acts on.
// Type 1 (a copy of material's date picker internals) is in ClickDispatcherLibraryRoles.
class ClickDispatcher(val type: Int, val target: Any): View.OnClickListener {
    /**
     * Only the music and weather branches read v, and only its id. Every other branch acts on
     * target alone, so the same dispatcher behaves the same whichever view it is attached to. The
     * dispatcher keeps no state beyond type and target, so repeated clicks are handled
     * independently.
     */
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val fragment = target as SlideshowPreferenceFragment
                // The feature opens only when permission group 107 is granted, and the analytics
                // event is sent only on that path.
                if (PermissionGroupMgr.isGranted(fragment.mContext, 107)) {
                    AppUtils.insertSALog("301", "3015")
                    fragment.openElneTia()
                } else {
                    // Optional.ofNullable skips the consumer when the fragment's activity is null,
                    // so a tap then does nothing. Otherwise ConsumerAdapter is built with mode 1
                    // and the fragment and run with that activity.
                    Optional.ofNullable<Any>(fragment.activity).ifPresent(ConsumerAdapter(1, fragment))
                }
            }
            2 -> {
                val dialog = target as TypedDialog
                HomeModeLog.logInfo("RatingDialog", "onClick, BUTTON_RATE_NOW")
                AppUtils.insertSALogWithDetail(
                    "308",
                    "3058",
                    "1"
                )
                HomeModeLog.logInfo("RatingDialog", "reportOnNeutralBtnClicked")
                // The dialog's listener, when set, is called with the dialog before it is
                // dismissed. A null listener only skips that call, and the dialog is still
                // dismissed.
                val listener = dialog.listener
                if (listener != null) {
                    listener.onDialogShown(dialog)
                }
                dialog.dismiss()
                dialog.dismiss()
            }
            3 -> {
                val outlineLayout = target as u_2
                // The switch is held by the u_2 target, and its checked state is inverted, so each
                // tap flips it once. Setting isChecked on a SwitchCompat also fires any
                // checked-change listener attached to it.
                val proFilter = outlineLayout.target as SwitchCompat
                proFilter.isChecked = !proFilter.isChecked
            }
            4 -> (target as MoreOptionPopupWindow).runLiveMemoMode()
            5 -> {
                val layout = target as SequentialType1CalendarLayout
                // The tap acts only when alpha is exactly 1.0f. A layout still fading, for example
                // at 0.99f, only logs the not-visible message.
                if (layout.alpha == 1.0f) {
                    // Index 4 of dayViews must hold a view. A null entry there makes the tap a
                    // silent no-op with no analytics.
                    val dayView = layout.dayViews[4]
                    if (dayView != null) {
                        AppUtils.insertSALog("102", "1013")
                        val context = layout.getContext()
                        // Computed before the install check so that openCalendar can be told
                        // whether today has any events, together with whether the calendar can be
                        // read.
                        val haveCalendarEvent =
                            !CalendarRepository.getCalendarInfoOfToday(context).isEmpty()
                        // The calendar app is looked up by package name. If it is installed it is
                        // opened directly; if not, the user is offered a download dialog.
                        if (HomeModePackages.isPackageInstalled(
                                context,
                                "com.samsung.android.calendar"
                            )
                        ) {
                            UiUtils.openCalendar(
                                context,
                                CalendarRepository.canReadCalendar(context),
                                haveCalendarEvent
                            )
                        } else {
                            val dialog = layout.dialog
                            // A download dialog is created when no dialog is stored or the stored
                            // one is not showing. Storing the new one means the next tap sees it
                            // as showing.
                            if (dialog == null || !(dialog as BaseDialog).isShowing()) {
                                val dialog2 = DialogFactory.createDialog(context, "CalendarDownload")
                                // DialogCallback with mode 4 and the layout is set as the listener
                                // before show, so it is in place for the first button press on the
                                // new dialog.
                                dialog2.listener = DialogCallback(4, layout)
                                dialog2.show()
                                layout.dialog = dialog2
                            }
                        }
                    }
                } else {
                    HomeModeLog.logInfo(
                        "SequentialType1CalendarLayout",
                        "onClicked but not visible"
                    )
                }
            }
            6 -> {
                val widget: MemoEraserSettingLayout = target as MemoEraserSettingLayout
                val listener2 = widget.settingChangeListener
                // The eraser is selected only when a listener is set, and that listener is cast to
                // MemoToolsLayout. The analytics event with detail 2 is sent whether or not a
                // listener exists.
                if (listener2 != null) {
                    (listener2 as MemoToolsLayout).selectEraser()
                }
                AppUtils.insertSALogWithDetail(
                    "105",
                    "1025",
                    "2"
                )
            }
            7 -> {
                val widget2: MemoPenSettingLayout = target as MemoPenSettingLayout
                val listener3 = widget2.penSettingChangeListener
                // This is the pen counterpart of type 6. It selects the pen through the listener
                // when one is set, and always logs the same event with detail 1.
                if (listener3 != null) {
                    (listener3 as MemoToolsLayout).selectPen()
                }
                AppUtils.insertSALogWithDetail(
                    "105",
                    "1025",
                    "1"
                )
            }
            8 -> {
                val player = target as MusicPlayerView
                val viewsForSwitching = player.controllerListener
                // Without a controller listener the whole branch is skipped, including logging and
                // the button event.
                if (viewsForSwitching != null) {
                    val id = v.getId()
                    // Each recognized id maps to a button code: play 0, pause 1, previous 2, next
                    // 3, custom_0 4, custom_1 5. The art layout, the data layout and any other id
                    // yield -1.
                    val i = if (id == ViewIds.play) {
                        HomeModeLog.logDebug(
                            "PlayerView",
                            "onClick play"
                        )
                        AppUtils.insertSALogWithDetail(
                            "106",
                            "1033",
                            "1"
                        )
                        0
                    } else {
                        if (id == ViewIds.pause) {
                            HomeModeLog.logDebug(
                                "PlayerView",
                                "onClick pause"
                            )
                            AppUtils.insertSALogWithDetail(
                                "106",
                                "1033",
                                "2"
                            )
                            1
                        } else {
                            if (id == ViewIds.previous) {
                                HomeModeLog.logDebug(
                                    "PlayerView",
                                    "onClick previous"
                                )
                                AppUtils.insertSALog(
                                    "106",
                                    "1032"
                                )
                                // Previous and next first call setOnClickListener(false) on the
                                // player, then post DelayedCommand 600 ms later. Previous passes 0
                                // and next passes 1, and each returns its own button code right
                                // away.
                                player.setOnClickListener(false)
                                player.postDelayed(DelayedCommand(player, 0), 600L)
                                2
                            } else {
                                if (id == ViewIds.next) {
                                    HomeModeLog.logDebug(
                                        "PlayerView",
                                        "onClick next"
                                    )
                                    AppUtils.insertSALog(
                                        "106",
                                        "1034"
                                    )
                                    player.setOnClickListener(false)
                                    player.postDelayed(DelayedCommand(player, 1), 600L)
                                    3
                                } else if (v.getId() == ViewIds.music_art_layout) {
                                    HomeModeLog.logDebug(
                                        "PlayerView",
                                        "onClick music art layout"
                                    )
                                    val views = player.views
                                    // Art and lyrics are switched only when the lyrics text is not
                                    // empty and neither animator is running. A tap during a
                                    // transition is dropped, not queued.
                                    if (!TextUtils.isEmpty(views.musicLyrics.getText())) {
                                        HomeModeLog.logInfo(
                                            "PlayerView",
                                            "switchLyrics"
                                        )
                                        val showLyricsAnimator = player.showLyricsAnimator
                                        if (showLyricsAnimator == null || !showLyricsAnimator.isRunning()) {
                                            val showArtAnimator = player.showArtAnimator
                                            if (showArtAnimator == null || !showArtAnimator.isRunning()) {
                                                val musicArtView = views.musicArt
                                                // A visibility value of 0 on the art view selects
                                                // the art-to-lyrics direction, and any other value
                                                // goes the other way. The c.isAnimationEnabled
                                                // result chooses between starting the matching
                                                // animator, if one exists, and swapping the two
                                                // views' visibility values at once.
                                                if (musicArtView.getVisibility() == 0) {
                                                    if (com.bumptech.glide.c.isAnimationEnabled()) {
                                                        if (showLyricsAnimator != null) {
                                                            showLyricsAnimator.start()
                                                        }
                                                    } else {
                                                        views.musicLyrics.setVisibility(0)
                                                        musicArtView.setVisibility(8)
                                                    }
                                                } else if (com.bumptech.glide.c.isAnimationEnabled()) {
                                                    if (showArtAnimator != null) {
                                                        showArtAnimator.start()
                                                    }
                                                } else {
                                                    views.musicLyrics.setVisibility(8)
                                                    musicArtView.setVisibility(0)
                                                }
                                            }
                                        }
                                    }
                                    -1
                                } else if (v.getId() == ViewIds.music_data_layout) {
                                    HomeModeLog.logDebug(
                                        "PlayerView",
                                        "onClick music data layout"
                                    )
                                    AppUtils.insertSALog(
                                        "106",
                                        "1031"
                                    )
                                    HomeModeLog.logDebug("PlayerView", "openMusicApp")
                                    // Opening the music app needs both a source package and a
                                    // launch intent from the package manager. If either is null
                                    // the tap only logs and reports -1.
                                    val musicPackageName = player.sourcePackage
                                    if (musicPackageName != null) {
                                        val launchIntent = player.getEnvironmentContext().getPackageManager()
                                            .getLaunchIntentForPackage(musicPackageName)
                                        if (launchIntent != null) {
                                            launchIntent.addFlags(268435456)
                                            // The activity start is handed to
                                            // runWithKeyguardDismissed as RunnableTask mode 15,
                                            // holding the player and the launch intent, and does
                                            // not run inline here.
                                            runWithKeyguardDismissed(
                                                player.getEnvironmentContext(),
                                                RunnableTask(15, player, launchIntent)
                                            )
                                        }
                                    }
                                    -1
                                } else if (v.getId() == ViewIds.custom_0) {
                                    HomeModeLog.logDebug(
                                        "PlayerView",
                                        "onClick custom 1"
                                    )
                                    AppUtils.insertSALog(
                                        "106",
                                        "1050"
                                    )
                                    4
                                } else if (v.getId() == ViewIds.custom_1) {
                                    HomeModeLog.logDebug(
                                        "PlayerView",
                                        "onClick custom 2"
                                    )
                                    AppUtils.insertSALog(
                                        "106",
                                        "1051"
                                    )
                                    5
                                } else {
                                    -1
                                }
                            }
                        }
                    }
                    // The code chosen above is sent whenever the presenter is not null, even when
                    // it is -1. For example, an art-layout tap or an unknown id still reaches
                    // requestButtonEvent(-1).
                    val musicPlayerPresenter =
                        viewsForSwitching.musicPlayerLayout
                            .presenter
                    if (musicPlayerPresenter != null) {
                        HomeModeLog.logInfo(
                            "MusicPlayerPresenter",
                            "performAction"
                        )
                        musicPlayerPresenter.controller.requestButtonEvent(i)
                    }
                }
            }
            9 -> {
                val widget2: SequentialType3ScheduleWidget = target as SequentialType3ScheduleWidget
                // An empty event list returns at once, so neither the calendar check nor the
                // analytics event happens.
                if (widget2.currentShowingEventList.isEmpty()) {
                    HomeModeLog.logInfo(
                        "SequentialType3ScheduleWidget",
                        "mCurrentShowingEventList is empty"
                    )
                    return
                }
                widget2.checkCalendarOrDownload()
                AppUtils.insertSALog("102", "1013")
            }
            10 -> {
                val widget3 = target as SequentialType4ScheduleWidget
                // Unlike type 9, this branch also requires alpha of exactly 1.0f. Both failing
                // cases log the same empty-list message.
                if (widget3.currentShowingEventList.isEmpty() || widget3.getAlpha() != 1.0f) {
                    HomeModeLog.logInfo(
                        "SequentialType4ScheduleWidget",
                        "mCurrentShowingEventList is empty"
                    )
                } else {
                    widget3.checkCalendarOrDownload()
                    AppUtils.insertSALog("102", "1013")
                }
            }
            11 -> {
                val deviceViewHolder = target as DeviceViewHolder
                val adapter = deviceViewHolder.adapter
                val presenter2 = adapter.presenter
                // A device tap acts only when the adapter has a presenter, the item has a main
                // action, and the running progress is not at visibility 0. The code below sets
                // that value, so a second tap while progress is shown is ignored.
                if (presenter2 != null) {
                    val item = deviceViewHolder.item
                    if (item != null && item.hasMainAction) {
                        val progressView = deviceViewHolder.runningProgress
                        if (progressView.getVisibility() != 0) {
                            HomeModeLog.logDebug(
                                "BrateLorDeviceAdapter",
                                "onClicked - device name : " + item.deviceName
                            )
                            HomeModeLog.logDebug(
                                "BrateLorPresenter",
                                "onDeviceItemClicked - deviceId : " + item.id
                            )
                            // The item's main action, when present, runs before logging and
                            // animation changes. A null action still lets the rest of the branch
                            // run.
                            val mainAction = item.onMainAction
                            if (mainAction != null) {
                                mainAction.run()
                            }
                            val detail = java.util.HashMap<String, String>()
                            detail.put(
                                "extra_on_off",
                                if (item.isMainActionActiveState) "0" else "1"
                            )
                            val deviceName = item.deviceName
                            HomeModeLog.logDebug(
                                "SALogsUtil",
                                "insertSALog() screenId = Stdb03 eventId = Stdb006 detail = " + deviceName
                            )
                            // The event is built by hand with screen Stdb03 and event Stdb006. The
                            // dimension map holds det plus every detail entry, and is joined two
                            // levels deep into the cd parameter. For an inactive item the map is
                            // det set to the device name and extra_on_off set to 1.
                            val logger = EventLogger.getInstance()
                            val saBuilder = EventLogBuilder(0)
                            if (!TextUtils.isEmpty("Stdb03")) {
                                saBuilder.putParam("pn", "Stdb03")
                            }
                            saBuilder.setEventName("Stdb006")
                            val dimension = java.util.HashMap<String, String>()
                            dimension.put("det", deviceName)
                            for (entry in detail.entries) {
                                dimension.put(entry.key, entry.value)
                            }
                            HomeModeLog.logDebug(
                                "SALogsUtil",
                                "insertSALog() dimension : " + dimension
                            )
                            saBuilder.putParam(
                                "cd",
                                HomeModeUtils.joinMap(
                                    dimension,
                                    Utils.Depth.TWO_DEPTH
                                )
                            )
                            logger.sendLog(saBuilder.buildEvent())
                            // The adapter's shared animator is stopped and its pending
                            // rotateRunnable removed before this holder's own animator is
                            // cancelled. The holder's animator is cancelled only if it has
                            // started.
                            adapter.animator.stop()
                            adapter.handler.removeCallbacks(adapter.rotateRunnable)
                            com.bumptech.glide.c.setBrateLorMainActionTipCount(3)
                            val animator = deviceViewHolder.animator
                            if (animator != null && animator.isStarted()) {
                                animator.cancel()
                            }
                            val vendorId = item.vendorId
                            // IR remote devices do not show the running progress
                            if (vendorId == null || !vendorId.contains("BrateLor-bratelor-IR_Remote_TV")
                                && !vendorId.contains("BrateLor-bratelor-IR_Remote_Set_Top")
                                && !vendorId.contains("BrateLor-bratelor-IR_Remote_Air_Conditioner")
                                && !vendorId.contains("BrateLor-bratelor-IR_Remote_Fan")
                                && !vendorId.contains("BrateLor-bratelor-IR_Remote_Humidifier")
                                && !vendorId.contains("BrateLor-bratelor-IR_Remote_Robot_Cleaner")
                                && !vendorId.contains("BrateLor-bratelor-IR_Remote_Air_Purifier")
                                && !vendorId.contains("BrateLor-bratelor-IR_Remote_Wall_Switch")
                            ) {
                                // Icon and icon layout are dimmed to 0.4 and the progress view is
                                // given visibility 0. That visibility is the value the guard above
                                // checks to block further taps on this holder.
                                deviceViewHolder.animateIcon.setAlpha(0.4f)
                                deviceViewHolder.iconLayout.setAlpha(0.4f)
                                progressView.setVisibility(0)
                                val timerDevice = item
                                val timerMap = adapter.unavailableDevices
                                // A timer is created only when none is stored for the device id,
                                // so repeated activations never stack timers. TimeoutTask fires
                                // once after 20000 ms on the Timer's own background thread, and
                                // the map entry is what records the pending device.
                                if ((timerMap.get(timerDevice.id) as Timer?) == null) {
                                    val timeoutTimer = Timer()
                                    val timerTask = TimeoutTask(adapter, timerDevice)
                                    timeoutTimer.schedule(timerTask, 20000L)
                                    timerMap.put(timerDevice.id, timeoutTimer)
                                }
                            }
                        }
                    }
                }
            }
            12 -> BrateLorLocationLayout.showListPopup(target as BrateLorLocationLayout)
            13 -> {
                val sceneViewHolder = target as SceneViewHolder
                val sceneAdapter = sceneViewHolder.adapter
                val presenter5 = sceneAdapter.presenter
                if (presenter5 != null) {
                    // The layout position indexes both items and holders, so both must line up
                    // with what is on screen. The item is fetched and cast to SceneData before the
                    // holder is checked for null.
                    val adapterPosition = sceneViewHolder.getLayoutPosition()
                    HomeModeLog.logDebug(
                        "BrateLorSceneAdapter",
                        "selected position - " + adapterPosition
                    )
                    val sceneData = sceneAdapter.items.get(adapterPosition) as SceneData
                    val sceneViewHolder2 =
                        sceneAdapter.holders.get(adapterPosition) as SceneViewHolder?
                    if (sceneViewHolder2 != null) {
                        // The stored holder's info layout is made non-clickable before the scene
                        // action runs, and stays so for the rest of this method.
                        sceneViewHolder2.infoLayout.setClickable(false)
                        HomeModeLog.logDebug(
                            "BrateLorPresenter",
                            "onSceneItemClicked - sceneId : " + sceneData.id
                        )
                        // The scene's own action runs before the analytics event and the label
                        // change. A null action only skips that call.
                        val onClickAction = sceneData.onClick
                        if (onClickAction != null) {
                            onClickAction.run()
                        }
                        AppUtils.insertSALog("Stdb03", "Stdb004")
                        val isAnimationEnabled = com.bumptech.glide.c.isAnimationEnabled()
                        val nameView = sceneViewHolder2.nameView
                        if (isAnimationEnabled) {
                            HomeModeLog.logDebug(
                                "BrateLorSceneAdapter",
                                "startRunWithAnimation"
                            )
                            nameView.setText(Strings.smart_things_scene_running)
                            // Each run replaces the holder's AnimatorSet with a new one. Both the
                            // animated and non-animated paths set the same running label on the
                            // name view.
                            sceneViewHolder2.showAnimator = AnimatorSet()
                            val iconContainer = sceneViewHolder2.iconContainer
                            val startHeight = iconContainer.getHeight()
                            // The progress view moves from the full container height to 20 percent
                            // of it, truncated to an int, over 1200 ms with no delay. For a 101 px
                            // container that is 101 to 20.
                            val curHeight = (iconContainer.getHeight() * 0.2).toInt()
                            val translationAnimator = SceneAdapter.createTranslationAnimator(
                                sceneViewHolder2.progressView,
                                startHeight,
                                curHeight,
                                1200L,
                                0L,
                                sceneAdapter.sineInOut60Interpolator
                            )
                            sceneViewHolder2.showAnimator.play(translationAnimator)
                            sceneViewHolder2.showAnimator.start()
                        } else {
                            HomeModeLog.logDebug(
                                "BrateLorSceneAdapter",
                                "startRunWithoutAnimation"
                            )
                            nameView.setText(Strings.smart_things_scene_running)
                        }
                    }
                }
            }
            14 -> {
                val widget4 = target as AllOnOneMonthlyWeatherLayout
                // Refreshes the weather with no opacity check, unlike types 15 to 17, and always
                // logs event 1014.
                widget4.presenter.refreshWeatherIcon()
                AppUtils.insertSALog("104", "1014")
            }
            15 -> {
                val weatherLayout: WeatherLayout = target as WeatherLayout
                // Refresh and logging happen only at full opacity and when a weather data holder
                // exists. A null holder skips both silently, without the not-visible log.
                if (weatherLayout.getAlpha() == 1.0f) {
                    val weatherPresenter = weatherLayout.weatherDataHolder
                    if (weatherPresenter != null) {
                        weatherPresenter.refreshWeatherIcon()
                        // The detail is 2 when the tapped view is no_city_icon and 1 for any other
                        // view. This lets the same listener sit on several views of one layout.
                        AppUtils.insertSALogWithDetail(
                            "102",
                            "1011",
                            if (v.getId() != ViewIds.no_city_icon) "1" else "2"
                        )
                    }
                } else {
                    HomeModeLog.logInfo(
                        "SequentialType1WeatherLayout",
                        "onClicked but not visible"
                    )
                }
            }
            16 -> {
                val widget5 = target as SequentialType2WeatherWidget
                // Opacity is read from the binding's container, cast to FrameLayout, not from the
                // widget itself.
                if ((widget5.viewBinding.containerLayout as FrameLayout).getAlpha() == 1.0f) {
                    widget5.presenter.refreshWeatherIcon()
                    AppUtils.insertSALogWithDetail(
                        "102",
                        "1011",
                        if (v.getId() != ViewIds.no_city_icon) "1" else "2"
                    )
                } else {
                    HomeModeLog.logInfo(
                        "SequentialType2WeatherWidget",
                        "onClicked but not visible"
                    )
                }
            }
            17 -> {
                val linearLayout = target as SequentialType3WeatherWidget
                // Same rule as the other sequential weather types: full opacity is required, and
                // the detail again separates no_city_icon taps from other taps.
                if (linearLayout.getAlpha() == 1.0f) {
                    linearLayout.presenter.refreshWeatherIcon()
                    AppUtils.insertSALogWithDetail("102", "1011", if (v.getId() != ViewIds.no_city_icon) "1" else "2")
                } else {
                    HomeModeLog.logInfo(
                        "SequentialType3WeatherWidget",
                        "onClicked but not visible"
                    )
                }
            }
            18 -> {
                val widget6 = target as SlideShowWeatherLayout
                // Uses the same no_city_icon detail rule, logged under screen 101 and event 1004,
                // with no opacity check.
                widget6.presenter.refreshWeatherIcon()
                AppUtils.insertSALogWithDetail(
                    "101",
                    "1004",
                    if (v.getId() != ViewIds.no_city_icon) "1" else "2"
                )
            }
            19 -> {
                val widget7 = target as BrateLorWeatherLayout
                widget7.presenter.refreshWeatherIcon()
                // Always refreshes and logs Stdb005, the same screen as the device and scene taps.
                AppUtils.insertSALog("Stdb03", "Stdb005")
            }
            20 -> {
                val cpType4Widget: WeatherCpType4Widget = target as WeatherCpType4Widget
                // The widget's weatherId is read at click time, so the page opened matches
                // whatever the widget currently shows.
                val id = cpType4Widget.weatherId
                cpType4Widget.presenter.openCpWebPage(id)
            }
            21 -> {
                val widget8 = target as WeatherCpWidget
                val id2 = widget8.weatherId
                // Same as type 20 for the other widget class.
                widget8.presenter.openCpWebPage(id2)
            }
            22 -> {
                val activity = target as OOBEGetStartedActivity
                // When isChinaSalesCode is true, the permission screen is opened next and the
                // FROM_WHERE extra from this activity's intent is passed on. Otherwise OOBE is
                // finalized directly.
                if (DeviceUtils.isChinaSalesCode()) {
                    val intent = Intent()
                    intent.setFlags(603979776)
                    intent.setPackage("com.samsung.android.homemode")
                    intent.putExtra(
                        "com.samsung.android.homemode.extra.FROM_WHERE",
                        activity.getIntent().getStringExtra("com.samsung.android.homemode.extra.FROM_WHERE")
                    )
                    intent.setClass(
                        activity,
                        OOBEPermissionActivity::class.java
                    )
                    // Only ActivityNotFoundException is caught and logged. In that case the
                    // activity stays as it is, and finalizeOobe is not called.
                    try {
                        activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        HomeModeLog.logError(
                            "OOBEGetStartedActivity",
                            e.toString()
                        )
                    }
                } else {
                    activity.finalizeOobe()
                }
            }
            // The permission screen's click finalizes OOBE directly, with no further check.
            23 -> (target as OOBEPermissionActivity).finalizeOobe()
            else -> {
                // Every type value not matched above reaches this branch.
                val oobeActivity = target as OOBESettingsActivity
                HomeModeLog.logInfo(
                    "OOBESettingsActivity",
                    "runGetStartedPage()"
                )
                try {
                    // The get-started screen is resolved by action and package, not by class. Any
                    // Exception from building or starting the intent is logged instead of thrown,
                    // and FROM_WHERE is passed on even when it is null.
                    val intent2 = Intent("com.samsung.android.homemode.OOBEGetStarted")
                    intent2.setFlags(603979776)
                    intent2.setPackage("com.samsung.android.homemode")
                    intent2.putExtra(
                        "com.samsung.android.homemode.extra.FROM_WHERE",
                        oobeActivity.getIntent().getStringExtra("com.samsung.android.homemode.extra.FROM_WHERE")
                    )
                    oobeActivity.startActivity(intent2)
                } catch (e2: Exception) {
                    HomeModeLog.logErrorWithThrowable(
                        "OOBESettingsActivity",
                        "Can not start OOBEGetStartedActivity !!",
                        e2
                    )
                }
            }
        }
    }

}
