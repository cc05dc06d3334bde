/*
 * Hosts the music player as a page: it inflates its layout into itself, paints the board
 * background and exposes the inner player layout as the page's content. Any move gesture asks,
 * through a local broadcast, for the music board to be hidden. Flings go to the first child only
 * when it is a TouchInterceptor.
 */
package com.samsung.android.homemode.ui.pages

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.samsung.android.homemode.R
import com.samsung.android.homemode.ui.interfaces.Page
import com.samsung.android.homemode.ui.interfaces.TouchInterceptor

class MusicPlayerPage(context: Context, page: Page) : PageLayout(context, page) {
    private val musicLayout: ViewGroup

    init {
        val view = View.inflate(context, R.layout.contents_music_player, this)

        setBackgroundColor(context.resources.getColor(R.color.music_board_background, null))
        musicLayout = view.requireViewById(R.id.music_player_layout)
    }

    override fun getContentLayout(): ViewGroup {
        return musicLayout
    }

    /**
     * Returns true on every move, so the gesture counts as handled wherever it happens and
     * whatever its distance.
     */
    override fun onMove(x: Float, y: Float): Boolean {
        val intent = Intent("com.samsung.android.homemode.action.HIDE_MUSIC_BOARD")
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        return true
    }

    override fun getScreenIDSAParameter(): String {
        return "106"
    }

    override fun getShowEventIDSAParameter(): String {
        return "1042"
    }

    override fun getSwipeToSAParameter(): String? {
        return null
    }

    override fun getSettingLayout(): ViewGroup? {
        return null
    }

    /**
     * False when the first child cannot intercept touches, so the fling is left to other handlers.
     */
    override fun onFling(x: Float, y: Float): Boolean {
        return getChildAt(0).let {
            if (it is TouchInterceptor) {
                it.onFling(x, y)
            } else {
                false
            }
        }
    }
}
