import android.app.Activity
import android.service.dreams.DreamService
import android.view.Window
import androidx.test.platform.app.InstrumentationRegistry
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.samsung.android.homemode.external.datasource.calendar.CalendarDataSource
import app.calendar.CalendarRepository
import app.elnetia.AlbumCheckStates
import app.settings2.SharedPrefStore
import com.samsung.android.homemode.external.repository.music.MusicRepository
import com.samsung.android.homemode.external.repository.photo.PhotoRepository
import com.samsung.android.homemode.infra.manager.PackageEventManager
import com.samsung.android.homemode.infra.manager.DateTimeChangeManager
import com.samsung.android.sdk.bratelor.companionservice.SubscriberAggregate
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import theme.PrefRepositoryListener
import update.MobileDataHelper

/**
 * Boards started by a test through Launcher, ended after it as Android ends them (the activity
 * paused, stopped and destroyed, the dream destroyed) and their windows removed, so that what they
 * registered in the process-wide singletons (LocalBroadcastManager, DateTimeChangeManager, the
 * preference listeners) does not outlive the test and answer the next test's broadcasts.
 */
object Boards {
    private val started = ArrayList<Window>()

    fun start(component: String): Window = Launcher.start(component)!!.also { started.add(it) }

    /** A window that a start handed on to (Launcher.follow), ended with the others. */
    fun track(window: Window?): Window = window!!.also { if (it !in started) started.add(it) }

    fun endAll() {
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        for (window in started.reversed()) {
            val dream = window.callback as? DreamService
            if (dream != null) {
                dream.onDestroy()
            } else {
                val activity = window.context as Activity
                instrumentation.callActivityOnPause(activity)
                instrumentation.callActivityOnStop(activity)
                instrumentation.callActivityOnDestroy(activity)
            }
            if (window.decorView.isAttachedToWindow) window.windowManager.removeViewImmediate(window.decorView)
        }
        started.clear()
    }

    /** Boards an earlier test left running belong to its ended process: only dropped here. */
    fun forget() = started.clear()
}

/**
 * Each test starts as a new process of the app would: before its application is made, the
 * process-wide singletons of the app (and of the libraries it shares one with) drop what earlier
 * tests left in them, which holds those tests' contexts, storage and screens. Robolectric calls it
 * before every test (META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin).
 */
class FreshProcess : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        Boards.forget()
        field(LocalBroadcastManager::class.java, "mInstance").set(null, null)
        DateTimeChangeManager.observerTopics.clear()
        DateTimeChangeManager.is24HourFormat = false
        (field(DateTimeChangeManager::class.java, "topicReceivers").get(null) as MutableMap<*, *>).clear()
        SharedPrefStore.listeners.clear()
        SharedPrefStore.listener = null
        PrefRepositoryListener.listeners.clear()
        field(PrefRepositoryListener::class.java, "receiver").set(null, null)
        SubscriberAggregate.instance = null
        PhotoRepository.propertyChangeListeners.forEach { PhotoRepository.removePropertyChangeListener(it) }
        for (name in listOf("dataSourceMap", "albumDataMap", "selectedAlbumList", "mediaItemList")) {
            when (val value = field(PhotoRepository::class.java, name).get(PhotoRepository)) {
                is MutableMap<*, *> -> value.clear()
                is MutableCollection<*> -> value.clear()
            }
        }
        AlbumCheckStates.selectedAlbumIds = HashMap()
        // The calendar repository observes nothing and holds no events read for another calendar
        // (before the first test there is no main looper yet, which it needs, and nothing to drop).
        if (android.os.Looper.getMainLooper() != null) {
            CalendarRepository.observers.clear()
            for (name in listOf("calendarInfoList", "dayInfoList")) (field(CalendarRepository::class.java, name).get(null) as MutableList<*>).clear()
            field(CalendarRepository::class.java, "dayInfoStale").setBoolean(null, true)
            CalendarRepository.calendarInfoStale = true
            field(CalendarRepository::class.java, "appState").set(null, null)
            (field(CalendarRepository::class.java, "calendarSource").get(null) as CalendarDataSource).apply { settings = null; resolver = null }
        }
        PackageEventManager.listeners.clear()
        // The update check's network callback is registered anew, with this test's network.
        field(MobileDataHelper::class.java, "instance").set(null, null)
        field(PackageEventManager::class.java, "receiver").set(null, null)
        // The music repository (its holder's instance) stops listening, with nothing left to stop
        // in the emptied package events, and holds no track, package, actions or progress.
        val music = MusicRepository.getInstance()
        music.propertyChangeListeners.forEach { runCatching { music.removePropertyChangeListener(it) } }
        for (member in MusicRepository::class.java.declaredFields.filter { !java.lang.reflect.Modifier.isStatic(it.modifiers) }) {
            member.isAccessible = true
            member.set(music, when (member.type) { Integer.TYPE -> Integer.valueOf(0); java.lang.Long.TYPE -> java.lang.Long.valueOf(0L); else -> null })
        }
    }

    private fun field(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }
}
