import android.app.Activity
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Binder
import android.os.Bundle
import android.os.IRemoteCallback
import android.service.dreams.DreamActivity
import android.service.dreams.DreamService
import android.service.dreams.IDreamManager
import android.service.dreams.IDreamService
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowServiceManager
import java.io.File
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

/**
 * Starts the component named by -Dcomponent (an activity, or a service such as the dream) the way
 * Android would, runs the main looper for -Dseconds, saves target/screenshot.png and prints the
 * texts that the window shows. With -Ddemo the stand-ins for other programs hold demo data.
 * Run through the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        val name = System.getProperty("component")!!
        Hosts.install(RuntimeEnvironment.getApplication(), System.getProperty("demo") != null)
        val window = Launcher.start(name)
        repeat(System.getProperty("seconds", "3").toInt() * 10) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }
        val root = window?.decorView ?: return println("$name started; it shows no window")
        root.measure(
            View.MeasureSpec.makeMeasureSpec(root.width.coerceAtLeast(1), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(root.height.coerceAtLeast(1), View.MeasureSpec.EXACTLY)
        )
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screenshot.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath} (${bitmap.width}x${bitmap.height})")
        printTexts(root)
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("Text: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}

/**
 * Starts a component of the app the way Android would and returns the window it shows, if any.
 */
object Launcher {
    fun start(name: String): Window? {
        // Frames come with the clock, as on a device: the board animates without end, and an
        // unpaused choreographer would advance the clock on every frame inside setup()'s idle.
        ShadowChoreographer.setPaused(true)
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent().setComponent(ComponentName.createRelative(app.packageName, name))
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className)
        return when {
            Activity::class.java.isAssignableFrom(type) ->
                Robolectric.buildActivity(type as Class<Activity>, intent).setup().get()
                    .let { if (it.isFinishing) follow(it.window) else it.window }
            BroadcastReceiver::class.java.isAssignableFrom(type) -> {
                // A manifest receiver is made and called with the broadcast that -Daction names
                // (and the -Dextras name=value pairs), on a set-up device whose charger follows a
                // power broadcast; what it starts is started in turn.
                intent.action = System.getProperty("action")
                System.getProperty("extras")?.split(",")?.forEach {
                    val (key, value) = it.split("=")
                    value.toIntOrNull()?.let { number -> intent.putExtra(key, number) } ?: intent.putExtra(key, value)
                }
                DeviceState.setUp(app)
                if (intent.action == Intent.ACTION_POWER_CONNECTED || intent.action == Intent.ACTION_POWER_DISCONNECTED) {
                    DeviceState.charger(app, intent.action == Intent.ACTION_POWER_CONNECTED)
                }
                (type.getDeclaredConstructor().newInstance() as BroadcastReceiver).onReceive(app, intent)
                follow(null)
            }
            else -> {
                // A dream is bound and attached by the system's dream manager, which then starts
                // the DreamActivity whose window the dream draws in; other services are started.
                var dreamActivityIntent: Intent? = null
                val dreamManager = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IDreamManager::class.java)) { _, method, args ->
                    if (method.name == "startDreamActivity") dreamActivityIntent = args[0] as Intent
                    null
                } as IDreamManager
                ShadowServiceManager.addBinderService(DreamService.DREAM_SERVICE, IDreamManager::class.java, dreamManager)
                val controller = Robolectric.buildService(type as Class<Service>, intent).create()
                (controller.get() as? DreamService)?.let { dream ->
                    IDreamService.Stub.asInterface(dream.onBind(intent)).attach(Binder(), false, false, DreamStarted())
                    ShadowLooper.idleMainLooper()
                    Robolectric.buildActivity(DreamActivity::class.java, dreamActivityIntent).setup()
                    dream.window
                } ?: controller.startCommand(0, 1).let { null }
            }
        }
    }

    /**
     * Starts, as Android would, the activities of this app that were asked for (broadcasts sent
     * on the way delivered first), each in turn, and returns the window of the last one, or
     * [window] when none was asked for. Each request is taken: a test sees only later ones.
     */
    fun follow(window: Window?): Window? {
        val app = RuntimeEnvironment.getApplication()
        // A shown window holds back the main thread's other work until its next frame.
        repeat(3) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }
        val next = shadowOf(app).nextStartedActivity ?: return window
        ShadowChoreographer.setPaused(true)
        // Another program's screen (the permission dialog, the store) is not shown here.
        val info = app.packageManager.resolveActivity(next, 0)?.activityInfo
        if (info == null || info.packageName != app.packageName) return follow(window)
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(info.name) as Class<Activity>
        val activity = Robolectric.buildActivity(type, Intent(next).setClassName(app, info.name)).setup().get()
        return follow(activity.window)
    }

    class DreamStarted : IRemoteCallback.Stub() {
        override fun sendResult(data: Bundle?) {}
    }
}
