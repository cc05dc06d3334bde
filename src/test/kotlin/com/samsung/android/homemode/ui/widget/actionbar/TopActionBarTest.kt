/*
 * Robolectric tests of the top action bar on a started board or dream service. Each test sets
 * preferences and enabled pages, starts the component through Boards and takes its single
 * TopActionBarLayout. It then drives the bar with broadcasts, sensor events, audio volume changes
 * and taps, advancing the main looper after each so the bar's handlers run. Preferences, the JVM
 * default TimeZone and open boards outlive a test, so @After ends every board and restores the
 * zone captured when the test instance was made. Extension helpers tap icons through their inner
 * child, read the battery pill's pixels and open the memo options popup.
 */
package com.samsung.android.homemode.ui.widget.actionbar

import Hosts
import Boards
import android.content.ComponentName
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.BitmapDrawable
import android.media.AudioManager
import android.os.BatteryManager
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.resources.ColorIds
import app.settings2.DailyBoardSettings
import app.settings2.PrefRepository
import app.resources.ViewIds
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.appcompat.widget.SeslSeekBar
import brightness.BrightnessCurve
import com.samsung.android.homemode.infra.manager.BrightnessMgrHolder
import com.samsung.android.homemode.ui.popup.BrightnessControlLayout
import com.samsung.android.homemode.ui.popup.PopupWindowBase
import org.robolectric.shadows.SensorEventBuilder
import com.samsung.android.homemode.infra.common.Constant.Slideshow.SlideshowStyle
import com.samsung.android.homemode.ui.interfaces.Page
import com.samsung.android.homemode.ui.pages.DailyInfoPageLayout
import com.samsung.android.homemode.infra.manager.DateTimeChangeManager
import com.samsung.android.homemode.ui.activity.setting.HomeModeSettingsActivity
import com.samsung.android.homemode.ui.pages.PageMode
import com.samsung.android.homemode.ui.utils.getActivity
import com.sec.android.app.music.MusicPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import app.settings.Screens.views

/**
 * The board's top action bar, started with the board: battery, clock, volume, and what each of its
 * buttons does.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TopActionBarTest {
    /**
     * Typed as Application for sendStickyBroadcast and the shadow that records started activities.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Read when the test instance is created, before any test changes the default, so end() can
     * restore it.
     */
    private val zone = TimeZone.getDefault()

    @Before
    fun hosts() {
        Hosts.install(app, demo = false)
        // The night theme follows the clock; the light theme is shown whatever the hour.
        DailyBoardSettings.setNightThemeEnabled(false)
    }

    @After
    fun end() {
        Boards.endAll()
        // TimeZone.setDefault is JVM-wide; without this, later tests would run in Kolkata or in
        // the made-up "15h" zone.
        TimeZone.setDefault(zone)
    }

    /**
     * Advances the main looper by ms, 1000 by default, running every task that falls due in that
     * time.
     */
    private fun idle(ms: Long = 1000) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    private fun startBoard(component: String = ".ui.activity.main.HomeModeActivity"): TopActionBarLayout {
        val window = Boards.start(component)
        idle()
        // single fails unless the window holds exactly one top bar.
        return views(window.decorView).filterIsInstance<TopActionBarLayout>().single()
    }

    /** Only the given page is switched on, so the board starts on it. */
    private fun onlyPage(page: Page) {
        // All four page flags are written, so a flag left on by an earlier setting cannot make the
        // board start on another page.
        DailyBoardSettings.setDailyInformationEnabled(page == Page.DailyInfoPage)
        DailyBoardSettings.setSlideShowEnabled(page == Page.SlideShowPage)
        DailyBoardSettings.setMemoEnabled(page == Page.MemoPage)
        DailyBoardSettings.setBrateLorEnabled(page == Page.BrateLorPage)
    }

    /** A tap lands on the icon's inner frame, which holds the click listener. */
    private fun TopActionBarIcon.tap() {
        // Tapping a hidden icon would still run the listener, so the icon must be shown first.
        assertTrue(isShown)
        (getChildAt(0)).performClick()
        idle(100)
    }

    private fun battery(level: Int, status: Int) {
        // A sticky broadcast reaches receivers registered later, so battery() works before
        // startBoard too; a scale of 100 makes the level a plain percentage.
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status)
        )
        idle()
    }

    /** The battery pill: whether its fill shows [fill], and whether the state icon is drawn. */
    private fun TopActionBarLayout.batteryShows(fill: Int): Pair<Boolean, Boolean> {
        // The pill's background is a bitmap, and its raw pixels are scanned below.
        val pill = (binding.batteryLayout.background as BitmapDrawable).bitmap
        // The state icon is detected by exact equality with the light icon tint.
        val icon = app.getColor(ColorIds.action_bar_icon_tint_light)
        val pixels = IntArray(pill.width * pill.height).also { pill.getPixels(it, 0, pill.width, 0, 0, pill.width, pill.height) }
        // The fill's edge is anti-aliased: a thin fill shows as a near colour only.
        val channels = listOf(16, 8, 0)
        // Shifts 16, 8 and 0 pick red, green and blue; a pixel is near when each channel differs
        // by under 24, so 0x4CAF50 against 0x50B04C (differences 4, 1 and 4) counts.
        val near = pixels.any { p -> channels.all { Math.abs((fill shr it and 255) - (p shr it and 255)) < 24 } }
        // First: some pixel is near the fill colour; second: some pixel is exactly the icon tint.
        return near to pixels.any { it == icon }
    }

    private fun localBroadcasts(action: String): List<Intent> {
        val got = ArrayList<Intent>()
        // The receiver is never unregistered here; the returned list grows as intents arrive, so
        // callers read it after later events.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                got.add(intent)
            }
        }, IntentFilter(action))
        return got
    }

    @Test
    fun theBatteryShowsItsLevelChargingAndALowWarning() {
        val normal = app.getColor(ColorIds.action_bar_battery_light_remain_normal)
        val low = app.getColor(ColorIds.action_bar_battery_low)
        onlyPage(Page.MemoPage)
        // Sent before the board starts; the sticky intent is already there when the bar registers.
        battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING)
        val bar = startBoard()
        assertEquals("Battery 80 percent", bar.binding.batteryLayout.contentDescription)
        // Discharging at 80 %: normal fill colour and no state icon.
        assertEquals(true to false, bar.batteryShows(normal))

        battery(80, BatteryManager.BATTERY_STATUS_CHARGING)
        // Charging at the same level adds the state icon.
        assertEquals(true to true, bar.batteryShows(normal))

        // Below 5 % the fill takes the low colour and the warning icon shows.
        battery(4, BatteryManager.BATTERY_STATUS_DISCHARGING)
        assertEquals("Battery 4 percent", bar.binding.batteryLayout.contentDescription)
        assertEquals(true to true, bar.batteryShows(low))
        battery(5, BatteryManager.BATTERY_STATUS_DISCHARGING)
        // At exactly 5 % there is no low fill and no icon, so the warning applies only strictly
        // below 5 %.
        assertEquals(false to false, bar.batteryShows(low))
    }

    @Test
    fun theClockFollowsTheTimeBroadcasts() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        val bar = startBoard()
        assertEquals(
            listOf(Intent.ACTION_TIME_TICK, Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIMEZONE_CHANGED),
            DateTimeChangeManager.observerTopics[bar]
        )
        // Half an hour ahead: the minutes shown move by 30 when the change is reported.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        // The change is delivered straight to the bar's onMessage, not through a system broadcast.
        bar.onMessage(Intent.ACTION_TIMEZONE_CHANGED)
        // The last TextView in the clock layout holds the minutes.
        val minute = views(bar.binding.digitalClockLayout).filterIsInstance<TextView>().last().text.toString()
        // The clock shows the minute of the change, which may have just passed.
        val now = Calendar.getInstance()
        // Kolkata is UTC+5:30, so the shown minute is 30 past the UTC one; the previous minute is
        // allowed too.
        val minutes = listOf(now, (now.clone() as Calendar).apply { add(Calendar.MINUTE, -1) })
            .map { "%02d".format(it.get(Calendar.MINUTE)) }
        assertTrue("$minute not in $minutes", minute in minutes)
    }

    @Test
    fun onA24HourSystemTheBoardShowsTheHourOfTheDayFromTheStart() {
        // Written before the board starts, so the hour uses 24-hour form from the first draw.
        Settings.System.putString(app.contentResolver, Settings.System.TIME_12_24, "24")
        // A zone where it is now 15 o'clock (16 if the hour turns meanwhile), 3 on a 12-hour clock.
        val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        // The offset in ms puts the zone at 15 o'clock: at 09 UTC it is +6 h, and at 20 UTC it is
        // −5 h.
        TimeZone.setDefault(SimpleTimeZone((15 - utcHour) * 3_600_000, "15h"))
        val bar = startBoard()
        // The first TextView in the clock layout holds the hour.
        val hour = views(bar.binding.digitalClockLayout).filterIsInstance<TextView>().first().text.toString()
        assertTrue(hour, hour in listOf("15", "16"))
    }

    @Test
    fun onTheMusicPageTheVolumeButtonShowsMuteAndFollowsTheHeadset() {
        val bar = startBoard()
        // The device's volume, as the board's context reads it.
        val audio = bar.context.getSystemService(AudioManager::class.java)!!
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0)
        // The volume icon stays hidden until the page-change broadcast names the music page.
        assertFalse(bar.binding.volumeIcon.isShown)
        LocalBroadcastManager.getInstance(app).sendBroadcast(
            Intent("com.samsung.android.homemode.action.PAGE_CHANGED")
                .putExtra("com.samsung.android.homemode.extra.PAGE_TYPE", Page.MusicPage)
        )
        idle(100)
        bar.scheduleAutoHide()
        // The tooltip reflects the icon's state: "Volume" while the music stream is above zero.
        assertEquals("Volume", bar.binding.volumeIcon.tooltipText)

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
        // The music volume is already 0, but this broadcast names the ring stream.
        app.sendBroadcast(Intent("android.media.VOLUME_CHANGED_ACTION").putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_RING))
        idle(100)
        // Only the music stream counts.
        assertEquals("Volume", bar.binding.volumeIcon.tooltipText)
        app.sendBroadcast(Intent("android.media.VOLUME_CHANGED_ACTION").putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC))
        idle(100)
        // The same change reported for the music stream turns the icon to "Mute".
        assertEquals("Mute", bar.binding.volumeIcon.tooltipText)

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0)
        // With the volume back at 5, a headset plug with state 1 brings "Volume" back.
        app.sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1))
        idle(100)
        assertEquals("Volume", bar.binding.volumeIcon.tooltipText)
    }

    @Test
    fun aTrackStartedWhileTheBoardShowsAppearsInTheMusicInfo() {
        val bar = startBoard()
        // The button row hides after a while and the music info takes its place.
        repeat(60) { idle(100) }
        // The session starts only after the board is running, so the bar must pick up the track
        // while it is showing.
        Hosts.playMusic(app, listOf(MusicPlayer.Track("a", "First Song", "Ann", 200_000L)), play = true)
        idle()
        assertTrue(views(bar).any { it is TextView && it.isShown && it.text == "First Song - Ann" })
    }

    @Test
    fun onTheSlideshowTheStyleButtonCyclesTheStyle() {
        onlyPage(Page.SlideShowPage)
        // Starting from pan and zoom, three taps should go through zoom and fade and picture
        // mosaic, then back to pan and zoom.
        DailyBoardSettings.setSlideShowStyle(SlideshowStyle.PAN_AND_ZOOM)
        val bar = startBoard()
        val icon = bar.binding.slideShowStyleIcon
        icon.tap()
        assertEquals(SlideshowStyle.ZOOM_AND_FADE, DailyBoardSettings.getSlideShowStyle())
        // The button rests for 750 ms, then takes the next tap.
        assertFalse(icon.getChildAt(0).isEnabled)
        idle(750)
        icon.tap()
        assertEquals(SlideshowStyle.PICTURE_MOSAIC, DailyBoardSettings.getSlideShowStyle())
        idle(750)
        icon.tap()
        assertEquals(SlideshowStyle.PAN_AND_ZOOM, DailyBoardSettings.getSlideShowStyle())
    }

    @Test
    fun onTheDailyInformationTheTypeButtonOpensThePageSettingsAndHidesTheBar() {
        onlyPage(Page.DailyInfoPage)
        val bar = startBoard()
        // The page lies outside the bar, so it is searched from the bar's root view.
        val page = views(bar.rootView).filterIsInstance<DailyInfoPageLayout>().single()
        bar.binding.dailyInfoTypeIcon.tap()
        // The page fades its settings in, frame by frame.
        repeat(10) { idle(100) }
        assertEquals(PageMode.SETTING, page.mode)
        // With the page in setting mode, the bar's root layout is hidden.
        assertFalse(bar.binding.rootLayout.isShown)
    }

    @Test
    fun theSettingsButtonOpensTheSettings() {
        onlyPage(Page.DailyInfoPage)
        val bar = startBoard()
        // In the app the system's back stands for the finish button.
        assertFalse(bar.binding.finishIcon.isShown)
        bar.binding.moreIcon.tap()
        // Opening settings creates no more-options popup; it stays null.
        assertNull(bar.moreOptionPopup)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals("com.samsung.android.homemode.settings", intent.action)
        // Resolving the intent through the package manager checks that the action maps to the
        // settings activity.
        assertEquals(HomeModeSettingsActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
    }

    @Test
    fun theBrightnessPopupSetsTheWindowAndTheBoardKeepsTheLevel() {
        // Auto brightness is off so that the light sensor does not move the level set by the
        // slider.
        PrefRepository.sharedPref.putBoolean("DailyBoardPrefs", "homemode_auto_brightness", false)
        val bar = startBoard()
        val window = getActivity(bar.context)!!.window
        bar.binding.brightnessIcon.tap()
        // The !! fails the test if the brightness popup did not open.
        val content = (bar.settingsPopup as PopupWindowBase).popupWindow!!.contentView!!
        assertTrue(content.isShown)
        // The user drags the bar to 50 steps above the minimum.
        val control = views(content).filterIsInstance<BrightnessControlLayout>().single()
        val seekBar = views(content).filterIsInstance<SeslSeekBar>().single()
        // Start, progress change and stop come in the same order a drag delivers them to the
        // control.
        control.onStartTrackingTouch(seekBar)
        seekBar.progress = 50
        control.onStopTrackingTouch(seekBar)
        idle()
        val mgr = BrightnessMgrHolder.instance
        // Say the step is 0.01 and the minimum 0.02: 50 steps give 0.52.
        val level = 50 * mgr.brightnessStep + mgr.minScreenBrightness
        // A tolerance of 1e-6 absorbs float rounding in the step arithmetic.
        assertEquals(level, window.attributes.screenBrightness, 1e-6f)
        // When the board ends the window follows the system again and the level is kept.
        Boards.endAll()
        // -1 is the window's no-override value, so the system brightness rules again.
        assertEquals(-1f, window.attributes.screenBrightness)
        // The stored value passes through BrightnessCurve; the -1 default makes a missing pref
        // fail the check.
        assertEquals(BrightnessCurve.toSettingValue(level), PrefRepository.sharedPref.getPrefs("DailyBoardPrefs").getInt("homemode_brightness", -1))
    }

    @Test
    fun theAdaptiveSwitchLetsTheLightSensorSetTheBrightness() {
        PrefRepository.sharedPref.putBoolean("DailyBoardPrefs", "homemode_auto_brightness", false)
        val bar = startBoard()
        val window = getActivity(bar.context)!!.window
        bar.binding.brightnessIcon.tap()
        val content = (bar.settingsPopup as PopupWindowBase).popupWindow!!.contentView!!
        // The brightness before the switch, compared once the sensor has reported.
        val before = window.attributes.screenBrightness
        content.findViewById<View>(ViewIds.auto_brightness_layout)!!.performClick()
        assertTrue(com.bumptech.glide.c.isAutoBrightnessEnabled())
        // A dim room: the sensor reports 10 lux for three seconds and the board dims.
        val sensors = app.getSystemService(SensorManager::class.java)!!
        // 30 events 100 ms apart hold the 10 lux reading for three seconds.
        repeat(30) {
            shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(Sensor.TYPE_LIGHT)!!)
                    .setValues(floatArrayOf(10f)).setTimestamp(0).build()
            )
            idle(100)
        }
        // The failure message shows both brightness values.
        assertTrue("${window.attributes.screenBrightness} >= $before", window.attributes.screenBrightness < before)
    }

    /**
     * Taps the more button while the memo page reports a drawn memo, which can be saved as an
     * image and played live, and returns the options popup's view [id].
     */
    private fun TopActionBarLayout.memoOption(id: Int): View {
        for (action in listOf("MEMO_SAVE_AS_IMAGE_BUTTON_ENABLED", "MEMO_DISPLAY_TYPE_BUTTON_ENABLED")) {
            // sendBroadcastSync delivers both enable broadcasts before returning, so the popup
            // built on the next tap offers save and live options.
            LocalBroadcastManager.getInstance(app).sendBroadcastSync(Intent("com.samsung.android.homemode.action.$action"))
        }
        binding.moreIcon.tap()
        return (moreOptionPopup as PopupWindowBase).popupWindow!!.contentView!!.findViewById<View>(id)!!
    }

    @Test
    fun onTheMemoPageMoreOptionsTogglesLiveMemoSavesAnImageAndOpensSettings() {
        onlyPage(Page.MemoPage)
        val bar = startBoard()
        val saves = localBroadcasts("com.samsung.android.homemode.action.MEMO_SAVE_AS_IMAGE")
        // The live setting is read first, so the check passes whatever its starting value.
        val live = DailyBoardSettings.isLiveMemoDisplay()
        bar.memoOption(ViewIds.live_mode_memo).performClick()
        assertEquals(!live, DailyBoardSettings.isLiveMemoDisplay())
        // Choosing an option closes the popup.
        assertFalse(bar.moreOptionPopup!!.isShowing())
        bar.memoOption(ViewIds.save_as_image).performClick()
        idle(100)
        // Exactly one save broadcast reaches the receiver registered before the tap.
        assertEquals(1, saves.size)
        bar.memoOption(ViewIds.settings).performClick()
        idle(100)
        assertEquals("com.samsung.android.homemode.settings", shadowOf(app).nextStartedActivity.action)
        assertFalse(bar.moreOptionPopup!!.isShowing())
    }

    @Test
    fun aNewVersionShowsTheBadgeOnTheButtonAndOnTheSettingsOption() {
        // An earlier update check found a newer version in the store.
        PrefRepository.sharedPref.putBoolean("DailyBoardPrefs", "show_badge", true)
        onlyPage(Page.MemoPage)
        // Started as the dream service rather than the activity; the badge shows there as well.
        val bar = startBoard(".ui.dream.HomeModeDreamService")
        assertEquals(View.VISIBLE, bar.binding.moreIcon.getBadgeVisibility())
        // The settings option inside the popup carries its own badge.
        assertTrue(bar.memoOption(ViewIds.settings_badge).isShown)
    }

    @Test
    fun theBoardAppShowsTheBadgeThatAnEarlierCheckSavedFromItsStart() {
        PrefRepository.sharedPref.putBoolean("DailyBoardPrefs", "show_badge", true)
        onlyPage(Page.MemoPage)
        val bar = startBoard()
        assertEquals(View.VISIBLE, bar.binding.moreIcon.getBadgeVisibility())
    }

    @Test
    fun onTheSmartHomePageTheLinkOpensTheCompanionApp() {
        onlyPage(Page.BrateLorPage)
        val bar = startBoard()
        bar.binding.brateLorLinkIcon.tap()
        val intent = shadowOf(app).nextStartedActivity
        // The link starts the companion app's main activity by explicit component.
        assertEquals(ComponentName("com.samsung.android.oneconnect", "com.samsung.android.oneconnect.ui.SCMainActivity"), intent.component)
    }

    @Test
    fun theFinishButtonEndsTheScreenSaver() {
        val bar = startBoard(".ui.dream.HomeModeDreamService")
        // The activity that hosts the dream service's views, checked for finishing after the tap.
        val dreamActivity = getActivity(bar.context)!!
        bar.binding.finishIcon.tap()
        assertTrue(dreamActivity.isFinishing)
    }
}
