/*
 * Forwards broadcasts to a PageContainerLayout. With type 0 it handles the app's own actions:
 * showing and hiding the music board and night clock, and the end of memo edit mode. Any other
 * type reacts only to USER_PRESENT by calling onPress. A null intent or null action is ignored in
 * both modes, and unknown type 0 actions are only logged.
 */
package com.samsung.android.homemode.ui.pages

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.samsung.android.homemode.external.repository.music.MusicRepository
import com.samsung.android.homemode.infra.manager.BrightnessMgrHolder
import com.samsung.android.homemode.infra.utils.SnackbarUtils
import com.samsung.android.homemode.ui.interfaces.Page
import com.samsung.android.homemode.ui.dialog.DialogFactory
import app.log.HomeModeLog
import app.resources.Strings

class PageContainerReceiver(
    private val container: PageContainerLayout,
    type: Int,
) : BroadcastReceiver() {

    /**
     * Fixed at construction; it selects which branch of onReceive every broadcast takes.
     */
    private val type = type

    override fun onReceive(context: Context, intent: Intent?) {
        when (type) {
            0 -> {
                if (intent?.action != null) {
                    HomeModeLog.logInfo("PageContainerLayout", "onReceive : " + intent.action)
                    when (intent.action) {
                        "com.samsung.android.homemode.action.HIDE_MUSIC_BOARD" -> container.finishMusicPage()
                        "com.samsung.android.homemode.action.SHOW_NIGHT_CLOCK" -> container.startNightClockPage()
                        "com.samsung.android.homemode.action.HIDE_NIGHT_CLOCK" -> {
                            val pageNavigator = container.pageNavigator
                            val page = pageNavigator.currentPage
                            // NONE asks the navigator for the page adjacent to the current one
                            // without a swipe direction.
                            val direction = Direction.NONE
                            val nextPage = pageNavigator.getAdjacentPage(page, direction)
                            // The page changes only when the night clock is showing and a page to
                            // move to exists; a running page animation is cancelled first, and
                            // manual brightness mode is turned off afterwards.
                            if (page == Page.NightClockPage && nextPage != null) {
                                container.pageAnimator?.cancel()
                                container.changePage(nextPage, page, direction)
                                BrightnessMgrHolder.instance.applyManualBrightnessMode(false)
                            }
                            // The auto-flip timer resets even when no page change happened.
                            container.resetAutoFlipTimer()
                        }
                        "com.samsung.android.homemode.action.MEMO_EDIT_MODE_DISABLED" -> container.resetAutoFlipTimer()
                        "com.samsung.android.homemode.action.SHOW_MUSIC_BOARD" -> {
                            // Acts only while flipping runs and no page animation is in progress;
                            // otherwise the broadcast does nothing.
                            if (container.flipRunning && container.pageAnimator == null) {
                                val musicRepository: MusicRepository = container.musicRepository
                                if (musicRepository.isSessionActive()) {
                                    val page = container.pageNavigator.currentPage
                                    val musicPage = Page.MusicPage
                                    // Nothing happens if the music page already shows; otherwise
                                    // it enters from the top and the container starts listening
                                    // for music property changes.
                                    if (page != musicPage) {
                                        container.changePage(musicPage, page, Direction.TOP)
                                        musicRepository.addPropertyChangeListener(container)
                                    }
                                } else {
                                    HomeModeLog.logInfo("PageContainerLayout", "showMusicPickerDialog")
                                    // Without an active session, a picker is offered only if a
                                    // supported app exists; otherwise a short snackbar explains
                                    // there is none.
                                    if (musicRepository.hasSupportApp()) {
                                        val dialog = container.dialog
                                        // At most one picker: a dialog that is still showing is
                                        // kept and only logged.
                                        if (dialog != null && dialog.isShowing()) {
                                            HomeModeLog.logDebug("PageContainerLayout", "Dialog already exist")
                                        } else {
                                            val dialogContext = container.context
                                            val musicPicker = DialogFactory.createDialog(dialogContext, "MusicPicker")
                                            // The container receives the picker's results and
                                            // keeps the dialog so the next broadcast can see it is
                                            // showing.
                                            musicPicker.listener = container
                                            musicPicker.show()
                                            container.dialog = musicPicker
                                        }
                                    } else {
                                        val message = container.context.getString(
                                            Strings.no_compatible_music_apps_in_device
                                        )
                                        SnackbarUtils.showShort(container, message)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                if (intent?.action != null && intent.action == "android.intent.action.USER_PRESENT") {
                    container.onPress()
                }
            }
        }
    }

}
