/*
 * Checks under Robolectric that a dialog made by DialogFactory over the main activity closes
 * itself after a stretch of inactivity and reports this to its listener. The test fakes the
 * activity manager so that the board is its task's top activity. It attaches a listener that
 * records each callback as a string, then advances the main looper's clock past the three-minute
 * mark. It expects exactly one result, with laterClicked false.
 */
package com.samsung.android.homemode.ui.dialog

import Boards
import Hosts
import android.app.ActivityManager
import android.app.Application
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowAppTask
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The board's dialogs, made by DialogFactory, close themselves when left alone over the board.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BaseDialogTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun end() = Boards.endAll()

    @Test
    fun aDialogOverTheBoardClosesAfterThreeMinutesAndReportsNoAnswer() {
        Hosts.install(app, demo = false)
        // Boards.start returns the board's window, whose context is the activity itself; its
        // componentName is what the faked task below names as top activity.
        val board = Boards.start(".ui.activity.main.HomeModeActivity").context as android.app.Activity
        // The system lists the board as the top activity of the app's task.
        val task = ShadowAppTask.newInstance()
        shadowOf(task).setTaskInfo(ActivityManager.RecentTaskInfo().apply { topActivity = board.componentName })
        // Once the task is registered with the shadowed ActivityManager, the app's task list
        // contains it.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setAppTasks(listOf(task))
        // Callbacks are recorded in arrival order, so the final check covers both which callbacks
        // fired and how many.
        val answers = ArrayList<String>()
        val dialog = DialogFactory.createDialog(board, "NetworkError")
        dialog.listener = object : DialogListener {
            override fun onDialogShown(baseDialog: TypedDialog) {}
            override fun onDialogResult(baseDialog: BaseDialog, laterClicked: Boolean) { answers.add("result $laterClicked") }
            override fun onDialogDismissed(baseDialog: BaseDialog) { answers.add("dismissed") }
            override fun onDialogCancelled(baseDialog: BaseDialog) { answers.add("cancelled") }
        }
        dialog.show()
        // 179 seconds of looper time is just under three minutes, so the dialog must still be up.
        ShadowLooper.idleMainLooper(179, TimeUnit.SECONDS)
        assertTrue(dialog.isShowing())
        // Two more seconds, 181 in all, pass the three-minute mark.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertFalse(dialog.isShowing())
        // The underlying AlertDialog is closed as well, not only the wrapper's own showing state.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        // Exactly one entry is expected: a result with laterClicked false, with no dismissed or
        // cancelled callback alongside it.
        assertTrue(answers.toString(), answers == listOf("result false"))
    }
}
