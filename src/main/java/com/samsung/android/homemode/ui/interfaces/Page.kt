/*
 * Defines the home-mode pages as singleton objects, each with a type string, a preference key and
 * a layer from 0 to 2. Pages compare and hash by type alone.
 */
package com.samsung.android.homemode.ui.interfaces

import androidx.annotation.IntRange
import java.io.Serializable

sealed class Page(val type: String, val preferenceKey: String, @IntRange(from = 0, to = 2) val layer: Int): Serializable {
    /**
     * Set on a shared object, so a change is seen by every holder of that page.
     */
    var enabled: Boolean = true

    object DailyInfoPage: Page(TYPE_DAILYINFO, "daily_information_enable", 0)
    object SlideShowPage: Page(TYPE_SLIDESHOW, "slide_show_enable", 0)
    object MemoPage: Page(TYPE_MEMO, "memo_enable", 0)
    object BrateLorPage: Page(TYPE_BRATELOR, "smart_things_enable", 0)
    object MusicPage: Page(TYPE_MUSIC, "music_board_enable", 1)
    object NightClockPage: Page(TYPE_NIGHTCLOCK, "homemode_auto_brightness", 2)

    /**
     * Comparing by type also matches a deserialized copy, which is a new instance of the object.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Page) {
            return this.type == other.type
        }

        return false
    }

    override fun hashCode(): Int {
        return type.hashCode()
    }

    override fun toString(): String {
        return "Page(type='$type', enabled=$enabled)"
    }

    companion object {
        private const val TYPE_DAILYINFO = "dailyinfo"
        private const val TYPE_SLIDESHOW = "slideshow"
        private const val TYPE_MEMO = "memo"
        private const val TYPE_MUSIC = "music"
        private const val TYPE_NIGHTCLOCK = "nightclock"
        private const val TYPE_BRATELOR = "bratelor"
    }
}
