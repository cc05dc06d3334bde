import android.app.Activity
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.service.dreams.DreamService
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Starts the component named by -Dcomponent (an activity, or a service such as the dream) the way
 * Android would, runs the main looper for -Dseconds, saves target/screenshot.png and prints the
 * texts that the window shows. Run through the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val name = System.getProperty("component")!!
        val intent = Intent().setComponent(ComponentName.createRelative(app.packageName, name))
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className)
        val window = when {
            Activity::class.java.isAssignableFrom(type) ->
                Robolectric.buildActivity(type as Class<Activity>, intent).setup().get().window
            else -> {
                val service = Robolectric.buildService(type as Class<Service>, intent).create().startCommand(0, 1).get()
                (service as? DreamService)?.let {
                    it.onAttachedToWindow()
                    it.onDreamingStarted()
                    it.window
                }
            }
        }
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
