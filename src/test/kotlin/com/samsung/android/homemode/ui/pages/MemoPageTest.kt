/*
 * Exercises the board's memo page end to end under Robolectric with native graphics. It feeds
 * touch sequences through Screens.drag and judges the results by pixels of a drawn screenshot.
 * openMemoPage starts the main activity and swipes to the memo page; startEditing, stroke, done
 * and answer then drive edit mode, the tools and the confirm dialogs. Saved state is checked in
 * files under the app's memo directory, in the media store and in QueueHolder's stores. waitFor
 * lets their background writes finish by mixing looper time with short real sleeps.
 */
package com.samsung.android.homemode.ui.pages

import Boards
import Hosts
import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.Environment
import android.view.KeyEvent
import android.view.View
import android.view.Window
import app.callback.MemoWelcomeView
import app.memo.data.QueueHolder
import app.resources.ViewIds
import app.settings2.DailyBoardSettings
import com.android.providers.media.MediaProvider
import com.samsung.android.homemode.ui.widget.memo.MemoLayout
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit
import app.settings.Screens
import app.settings.Screens.views

/**
 * The memo page, on the board started as the README's start does and driven by touch events:
 * writing, erasing, undo and redo, done and cancel, the memo kept across a restart, save as
 * image, live memo and the welcome view.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MemoPageTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var window: Window
    /**
     * A getter, read on each use, for the folder whose image.png and live_memo_objects.dat the
     * tests check.
     */
    private val memoDir get() = File(app.dataDir, "memo")

    @Before
    fun hosts() = Hosts.install(app, demo = false)

    @After
    fun end() = Boards.endAll()

    private fun idle(ms: Long) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    /** Runs the board until [done] holds (the memo files are written on their own thread). */
    private fun waitFor(done: () -> Boolean) {
        // Up to 100 rounds of 50 ms looper time plus 5 ms sleep, about five seconds of looper
        // time; it returns at the first round where done holds.
        repeat(100) { if (done()) return; idle(50); Thread.sleep(5) }
        assertTrue("condition not reached", done())
    }

    /**
     * A missing id fails at once here rather than later on a null view.
     */
    private fun View.find(id: Int): View = findViewById(id)!!

    /** Starts the board and swipes from the daily information to the memo page. */
    private fun openMemoPage(): MemoLayout {
        window = Boards.start(".ui.activity.main.HomeModeActivity")
        idle(1000)
        // Four points at y 400 from x 200 to 950 form a left-to-right swipe from the daily
        // information to the memo page.
        drag(listOf(200f to 400f, 450f to 400f, 700f to 400f, 950f to 400f))
        waitFor { shownMemo() != null }
        return shownMemo()!!
    }

    private fun shownMemo() = views(window.decorView).filterIsInstance<MemoLayout>().firstOrNull { it.isShown }

    private fun drag(points: List<Pair<Float, Float>>, root: View = window.decorView) = Screens.drag(root, points)

    private fun onScreen(view: View, x: Float, y: Float): Pair<Float, Float> {
        // Adds the view's place in the window, so view-local coordinates become positions for drag
        // and for screenshot pixels.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        return (at[0] + x) to (at[1] + y)
    }

    /** Taps the middle of [view] once a frame has laid out what just became visible. */
    private fun tap(view: View) {
        idle(50)
        // The same point twice is a press and release without movement, so a tap; it goes to the
        // view's own root, so dialog and popup buttons get it too.
        onScreen(view, view.width / 2f, view.height / 2f).let { drag(listOf(it, it), view.rootView) }
    }

    /** A finger drawn across [view] from [a] to [b] (the view's coordinates), in small steps. */
    private fun stroke(view: View, a: Pair<Float, Float>, b: Pair<Float, Float>) =
        drag((0..10).map { onScreen(view, a.first + (b.first - a.first) * it / 10, a.second + (b.second - a.second) * it / 10) } + onScreen(view, b.first, b.second))

    /** Taps the page if the top bar's buttons have hidden, then the memo edit button. */
    private fun startEditing(memo: MemoLayout) {
        val edit = window.decorView.find(ViewIds.memo_edit_icon)
        // A tap on the page brings the bar back when the edit button is not shown.
        if (!edit.isShown) tap(memo)
        tap(edit)
        // Waits for the containers to swap as well as for the flag, since the tools slide in after
        // editMode changes.
        waitFor { memo.editMode && memo.editContainer.isShown && !memo.viewContainer.isShown }
    }

    private fun done(memo: MemoLayout) {
        tap(memo.find(ViewIds.memo_edit_done_button))
        viewMode(memo)
    }

    /** Waits until the page has left edit mode and the tools have slid away. */
    private fun viewMode(memo: MemoLayout) = waitFor { !memo.editMode && memo.viewContainer.isShown && !memo.editContainer.isShown }

    /** A memo with one stroke across the canvas at y 400, saved with done. */
    private fun writeMemo(): MemoLayout = openMemoPage().also {
        startEditing(it)
        stroke(it.canvasDelegate.lightCanvas, 100f to 400f, 700f to 400f)
        done(it)
    }

    /**
     * Draws the whole decor view into an ARGB bitmap, so checks see what is actually painted.
     */
    private fun screenshot(): Bitmap = window.decorView.let { root ->
        Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
    }

    private fun colorAt(view: View, x: Int, y: Int, shot: Bitmap = screenshot()) =
        onScreen(view, x.toFloat(), y.toFloat()).let { shot.getPixel(it.first.toInt(), it.second.toInt()) }

    /**
     * Ink is nearly opaque and dark, with r+g+b under 150; for example, pure black gives 0. Red
     * needs high red with low green and blue.
     */
    private fun isInk(c: Int) = Color.alpha(c) > 200 && Color.red(c) + Color.green(c) + Color.blue(c) < 150
    private fun isRed(c: Int) = Color.red(c) > 180 && Color.green(c) < 100 && Color.blue(c) < 100
    private fun inkAt(view: View, x: Int, y: Int) = isInk(colorAt(view, x, y))

    /**
     * The latest dialog must be showing before its button is tapped.
     */
    private fun answer(which: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).also { assertTrue(it.isShowing) }.let { tap(it.getButton(which)) }

    /** Taps the page, the top bar's more button, then the popup's item [id]. */
    private fun moreOption(memo: MemoLayout, id: Int) {
        idle(6000)
        tap(memo)
        tap(window.decorView.find(ViewIds.more_icon))
        tap(shadowOf(app).latestPopupWindow.contentView.find(id))
    }

    /**
     * Only rows with is_pending=0 count, which are finished inserts.
     */
    private fun savedPictures() = app.contentResolver.query(MediaProvider.IMAGES_URI, null, "is_pending=0", null, null)!!.use { it.count }

    @Test
    fun theTopBarButtonStartsEditingAndThePenDrawsInTheChosenColourAndWidth() {
        val memo = openMemoPage()
        startEditing(memo)
        assertFalse(window.decorView.find(ViewIds.memo_edit_icon).isShown)
        val pen = memo.toolsLayout.penSettingLayout
        tap(pen.find(ViewIds.color_set_1))
        tap(pen.find(ViewIds.stroke_set_5))
        val canvas = memo.canvasDelegate.lightCanvas
        stroke(canvas, 100f to 400f, 700f to 400f)
        val shot = screenshot()
        assertTrue(isRed(colorAt(canvas, 400, 400, shot)))
        // The extra thick pen draws an 8 dp line.
        val across = (380..420).count { isRed(colorAt(canvas, 400, it, shot)) }
        assertTrue("line is $across px wide", across in 7..10)
    }

    @Test
    fun theEraserRubsOutAndUndoRedoAndEraseAllChangeTheDrawing() {
        val memo = openMemoPage()
        startEditing(memo)
        val canvas = memo.canvasDelegate.lightCanvas
        stroke(canvas, 100f to 300f, 700f to 300f)
        stroke(canvas, 100f to 500f, 700f to 500f)
        val eraser = memo.toolsLayout.eraserSettingLayout
        tap(eraser.find(ViewIds.tools_eraser))
        tap(eraser.find(ViewIds.stroke_set_5))
        // A vertical eraser stroke at x 400 crosses both lines.
        stroke(canvas, 400f to 250f, 400f to 550f)
        assertFalse(inkAt(canvas, 400, 300))
        // Ink away from the erased column remains.
        assertTrue(inkAt(canvas, 200, 300))
        tap(memo.find(ViewIds.tools_undo))
        // Undo brings back what the eraser removed, and redo removes it again.
        assertTrue(inkAt(canvas, 400, 300))
        tap(memo.find(ViewIds.tools_redo))
        assertFalse(inkAt(canvas, 400, 300))
        tap(memo.find(ViewIds.tools_erase_all))
        assertFalse(inkAt(canvas, 200, 500))
        tap(memo.find(ViewIds.tools_undo))
        // Erase all is itself undoable: one undo restores every stroke.
        assertTrue(inkAt(canvas, 200, 500))
    }

    @Test
    fun doneKeepsTheMemoAndTheRestartedBoardShowsItAgain() {
        val memo = writeMemo()
        waitFor { inkAt(memo.imageView, 400, 400) }
        Boards.endAll()
        // All three stores must be idle before the files are checked, since they write on their
        // own threads.
        waitFor { QueueHolder.queue.let { !it.bitmapStore.busy && !it.alternateBitmapStore.busy && !it.liveMemoStore.busy } }
        assertTrue(File(memoDir, "image.png").exists())
        // Nothing of the memo stays in memory once no board shows it.
        assertNull(QueueHolder.queue.bitmap)

        window = Boards.start(".ui.activity.main.HomeModeActivity")
        idle(1000)
        // The restarted board opens on the memo page with no swipe.
        val restarted = shownMemo()!!
        waitFor { inkAt(restarted.imageView, 400, 400) }
        // Only the saved stroke at y 400 is drawn, and nothing at y 600.
        assertFalse(inkAt(restarted.imageView, 400, 600))
    }

    @Test
    fun cancelAsksWhetherToSaveAndLeavesAtOnceWhenNothingWasDrawn() {
        val memo = writeMemo()
        startEditing(memo)
        stroke(memo.canvasDelegate.lightCanvas, 100f to 500f, 700f to 500f)
        tap(memo.find(ViewIds.memo_edit_cancel_button))
        // The negative answer drops the new stroke at y 500, while the saved one at y 400 stays.
        answer(AlertDialog.BUTTON_NEGATIVE)
        viewMode(memo)
        waitFor { inkAt(memo.imageView, 400, 400) }
        assertFalse(inkAt(memo.imageView, 400, 500))

        startEditing(memo)
        // The latest dialog before cancelling; if it is the same object afterwards, no new dialog
        // was opened for an unchanged memo.
        val dialog = ShadowDialog.getLatestDialog()
        tap(memo.find(ViewIds.memo_edit_cancel_button))
        viewMode(memo)
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
    }

    @Test
    fun theBackKeyAsksFirstAndAMinuteWithoutTouchSavesTheMemo() {
        val memo = openMemoPage()
        startEditing(memo)
        stroke(memo.canvasDelegate.lightCanvas, 100f to 400f, 700f to 400f)
        window.decorView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        window.decorView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        idle(100)
        // The neutral answer keeps the page in edit mode.
        answer(AlertDialog.BUTTON_NEUTRAL)
        assertTrue(memo.editMode)
        // After 59 seconds without touch the page is still editing; two more seconds, 61 in all,
        // save the memo and leave edit mode.
        idle(59_000)
        assertTrue(memo.editMode)
        idle(2_000)
        waitFor { !memo.editMode && inkAt(memo.imageView, 400, 400) }
        waitFor { File(memoDir, "image.png").exists() }
    }

    @Test
    fun saveAsImageWritesAPngOfTheStrokes() {
        val memo = writeMemo()
        moreOption(memo, ViewIds.save_as_image)
        waitFor { savedPictures() == 1 }
        // Exactly one file in the memo pictures folder.
        val picture = File(Environment.getExternalStorageDirectory(), "DCIM/Daily Board Memos").listFiles()!!.single()
        assertTrue(picture.name.endsWith(".png"))
        val image = BitmapFactory.decodeFile(picture.path)
        // The image has the canvas's width, not the screen's, so (400, 400) in the image is the
        // canvas point the stroke crossed.
        assertEquals(memo.canvasDelegate.lightCanvas.width, image.width)
        assertTrue(isInk(image.getPixel(400, 400)))
        assertFalse(isInk(image.getPixel(400, 600)))
    }

    @Test
    fun liveMemoSwitchedOffShowsTheMemoAtOnceAndOnReplaysIt() {
        val memo = writeMemo()
        moreOption(memo, ViewIds.live_mode_memo)
        assertFalse(DailyBoardSettings.isLiveMemoDisplay())
        assertTrue(inkAt(memo.imageView, 400, 400))
        moreOption(memo, ViewIds.live_mode_memo)
        assertTrue(DailyBoardSettings.isLiveMemoDisplay())
        // With live memo on again, the image starts blank and the stroke appears over time as it
        // is replayed.
        assertFalse(inkAt(memo.imageView, 400, 400))
        waitFor { inkAt(memo.imageView, 400, 400) }
    }

    @Test
    fun thePageSettingsSwitchLiveMemoAndSaveAsImage() {
        writeMemo()
        val page = views(window.decorView).filterIsInstance<MemoPage>().single()
        // The board has no gesture into this layer; ViewPagerContainer opens it like this.
        page.changeMode(PageMode.SETTING)
        val settings = page.getSettingLayout()
        // An alpha of 1 marks the settings layer's fade-in as finished, so its switches take taps.
        waitFor { settings.alpha == 1f }
        tap(settings.find(ViewIds.live_mode_memo_switch))
        assertFalse(DailyBoardSettings.isLiveMemoDisplay())
        tap(settings.find(ViewIds.save_as_image_text))
        waitFor { savedPictures() == 1 }
    }

    @Test
    fun theWelcomeShowsUntilAMemoIsSavedAndAnEmptiedMemoSavedIsDeleted() {
        val memo = openMemoPage()
        // A lambda, so each call looks for the welcome view afresh.
        val welcome = { views(memo).filterIsInstance<MemoWelcomeView>().singleOrNull { it.isShown } }
        assertNotNull(welcome())
        startEditing(memo)
        stroke(memo.canvasDelegate.lightCanvas, 100f to 400f, 700f to 400f)
        done(memo)
        assertNull(welcome())
        waitFor { File(memoDir, "image.png").exists() }

        startEditing(memo)
        tap(memo.find(ViewIds.tools_erase_all))
        done(memo)
        // Saving an emptied memo deletes both memo files, and the welcome view shows again.
        waitFor { !File(memoDir, "image.png").exists() }
        assertFalse(File(memoDir, "live_memo_objects.dat").exists())
        assertNotNull(welcome())
    }
}
