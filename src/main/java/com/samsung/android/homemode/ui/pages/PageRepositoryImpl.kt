/*
 * Keeps the visible pages as a stack ordered by rising layer, with a layer-0 page expected at the
 * bottom, and persists it as a comma-separated list of page types. setScrollEnabled must run
 * first: it builds the wheel of pages, restores the saved stack and registers for each page's
 * preference key. Navigation reads the stack, while showPage and removePage edit it and write it
 * back. Fallbacks keep the stack from staying empty. Preference changes update a page's enabled
 * flag and are passed on to each bound container.
 */
package com.samsung.android.homemode.ui.pages

import com.samsung.android.homemode.external.repository.music.MusicRepository
import com.samsung.android.homemode.ui.interfaces.Page
import app.log.HomeModeLog
import app.settings2.DailyBoardSettings
import app.settings2.PrefChangeListener
import app.settings2.PrefRepository
import java.util.Stack

class PageRepositoryImpl : PageManager, PrefChangeListener {

    /**
     * Containers from bindContainer; each one hears about every preference change until release
     * clears the list.
     */
    private val listeners = mutableListOf<PageContainerHolder>()

    override fun bindContainer(container: PageContainerHolder) {
        listeners.add(container)
    }

    override fun release() {
        HomeModeLog.logInfo(TAG, "release")
        PrefRepository.removeListener(this)
        listeners.clear()
        pageList.clear()
        currentPages.clear()
    }

    /**
     * Pages in wheel order as added by initPageList; neighbor and alternative lookups walk this
     * wheel through getTurningClock.
     */
    private val pageList = WheelList<Page>()
    private val currentPages = Stack<Page>()

    override fun setScrollEnabled(scrollable: Boolean) {
        HomeModeLog.logInfo(TAG, "init")
        pageList.clear()
        currentPages.clear()
        initPageList(scrollable)
        initCurrentPage()

        // Only keys of pages in the wheel are watched, so BrateLor's key is registered only when
        // BrateLor was added.
        PrefRepository.addListener(
            this,
            *pageList.map { it.preferenceKey }.toTypedArray()
        )
    }

    private fun initPageList(scrollable: Boolean) {
        HomeModeLog.logDebug(TAG, "initPageList")
        pageList.add(Page.SlideShowPage)
        pageList.add(Page.DailyInfoPage)
        pageList.add(Page.MemoPage)
        // Without scrolling, BrateLor is left out, so a saved BrateLor type finds no match on
        // restore.
        if (scrollable) {
            pageList.add(Page.BrateLorPage)
        }
        pageList.add(Page.MusicPage)
        pageList.add(Page.NightClockPage)
        // Within this class, enabled flags are later changed only by onPrefChanged and removePage.
        pageList.forEach { it.enabled = isPageEnabledByPref(it) }
    }

    private fun initCurrentPage() {
        currentPages.clear()
        // With nothing saved, the default is the daily info type alone; a saved string lists types
        // bottom page first.
        val types = PrefRepository.sharedPref.getString(
            PREF_FILE,
            LAST_PAGE_INDEX,
            dailyInfoPage.type
        ).split(",").toMutableList()

        // In screen saver mode BrateLor is disabled by isPageEnabledByPref. A saved BrateLor
        // at the bottom becomes daily info when that page is on.
        if (DailyBoardSettings.isUseAsScreenSaver()
            && DailyBoardSettings.isDailyInformationEnabled()
            && types.isNotEmpty()
            && types[0] == Page.BrateLorPage.type
        ) {
            types[0] = dailyInfoPage.type
        }

        // Unknown types and NightClock are dropped, and Music is kept only while MusicRepository
        // reports an active session. Dropping shifts later entries down, so a Music entry saved
        // above a missing page ends up at index 0.
        val atomicList = types.mapNotNull { type -> pageList.find { it.type == type
                && (it !in listOf(Page.NightClockPage, Page.MusicPage)
                || (it == Page.MusicPage && MusicRepository.getInstance().isSessionActive())) } }
        val temp = Stack<Page>()
        // Each restored page must be enabled and sit at the index equal to its layer; otherwise an
        // alternative from the wheel takes its place, or the entry is dropped when none exists.
        atomicList.forEachIndexed { index, page ->
            if (page.layer != index || !page.enabled) {
                findAlternativePage(page)?.let { temp.push(it) }
            } else {
                temp.push(page)
            }
        }

        // If nothing survives, for example when no saved type matches, the fallback page is used;
        // the repaired stack is saved at once so the preference matches what is shown.
        if (temp.isEmpty()) {
            temp.push(getFallbackPage())
        }
        currentPages.addAll(temp)
        saveCurrentPageType()
    }

    companion object {
        private const val TAG = "PageRepositoryImpl"
        private const val PREF_FILE = "DailyBoardPrefs"
        private const val LAST_PAGE_INDEX = "last_page_index"
        private val dailyInfoPage = Page.DailyInfoPage
        /**
         * BrateLor also counts as off whenever the board is used as a screen saver.
         */
        fun isPageEnabledByPref(it: Page) = when (it) {
            Page.SlideShowPage -> DailyBoardSettings.isSlideShowEnabled()
            Page.MemoPage -> DailyBoardSettings.isMemoEnabled()
            Page.DailyInfoPage -> DailyBoardSettings.isDailyInformationEnabled()
            Page.MusicPage -> DailyBoardSettings.isMusicBoardEnabled()
            Page.BrateLorPage -> DailyBoardSettings.isBrateLorEnabled()
                    && !DailyBoardSettings.isUseAsScreenSaver()
            Page.NightClockPage -> com.bumptech.glide.c.isAutoBrightnessEnabled()
        }
    }

    /**
     * TOP and BOTTOM step one entry up or down the stack, while LEFT and RIGHT turn the wheel
     * among layer-0 pages. An index outside the stack, including -1 for a page not on it, throws
     * and becomes null. For example, BOTTOM from the bottom page asks for index -1 and yields
     * null.
     */
    override fun getAdjacentPage(page: Page, direction: Direction): Page? {
        val pageIndex = currentPages.indexOf(page)
        HomeModeLog.logInfo(TAG, "getNextPage $pageIndex, $direction")
        return try {
            when (direction) {
                Direction.TOP -> currentPages[pageIndex + 1]
                Direction.BOTTOM -> currentPages[pageIndex - 1]
                Direction.RIGHT -> findNeighborPage(page, direction)
                Direction.LEFT -> findNeighborPage(page, direction)
                Direction.NONE -> currentPages[pageIndex - 1]
            }
        } catch (e: Exception) {
            null
        }
    }

    override fun getPageList(): List<Page> {
        // Layer-0 pages are listed whether enabled or not.
        return pageList.filter { it.layer == 0 }.toList()
    }

    /**
     * On an empty stack the fallback is pushed and saved first, so a page is always returned.
     */
    override fun getCurrentPage(): Page {
        val pages = currentPages
        if (pages.isEmpty()) {
            pages.push(getFallbackPage())
            saveCurrentPageType()
        }
        HomeModeLog.logInfo(TAG, "getCurrentPage : ${pages.joinToString(",")}")
        return pages.peek()
    }

    override fun showPage(page: Page) {
        if (!page.enabled) {
            HomeModeLog.logWarning(TAG, "changePage : $page is not available")
            return
        }
        HomeModeLog.logInfo(TAG, "changePage $page")
        val pages = currentPages
        // Every entry of the same or a higher layer is popped before the push, keeping layers
        // rising. With layers [0, 1] on the stack, a layer-0 page ends up alone and a layer-1 page
        // replaces the top.
        while (pages.isNotEmpty() && pages.peek().layer >= page.layer) {
            pages.pop()
        }
        pages.push(page)
        saveCurrentPageType()
    }

    override fun removePage(page: Page) {
        HomeModeLog.logInfo(TAG, "disablePage : $page")
        val pages = currentPages
        if (pages.isNotEmpty()) {
            // A Music page on top is disabled and popped. Otherwise only the bottom page is
            // handled: it is disabled and replaced by an alternative, or removed. Pages elsewhere
            // in the stack stay as they are.
            if (page == Page.MusicPage && page == pages.peek()) {
                page.enabled = false
                pages.pop()
            } else if (page == pages[0]) {
                page.enabled = false
                val rvp = findAlternativePage(page)
                if (rvp != null) {
                    pages[0] = rvp
                } else {
                    pages.removeAt(0)
                }
            }
        }
        // An emptied stack turns the daily info setting on and gets that page back.
        if (pages.isEmpty()) {
            HomeModeLog.logWarning(TAG, "Abnormal case")
            DailyBoardSettings.setDailyInformationEnabled(true)
            pages.add(dailyInfoPage)
        }
        saveCurrentPageType()
    }

    private fun saveCurrentPageType() {
        val pages = currentPages
        HomeModeLog.logInfo(TAG, "saveCurrentPageType ${pages.joinToString(",")}")

        val join = if (pages.isEmpty()) {
            val rvp = pages.push(getFallbackPage())
            rvp.type
        } else {
            pages.joinToString(",") { it.type }
        }
        PrefRepository.sharedPref.putString(PREF_FILE, LAST_PAGE_INDEX, join)
    }

    /**
     * Daily info if enabled, else the first enabled layer-0 page in wheel order, else the daily
     * info setting is switched on and that page returned anyway.
     */
    private fun getFallbackPage(): Page {
        return if (dailyInfoPage.enabled) dailyInfoPage
        else pageList.firstOrNull { it.layer == 0 && it.enabled } ?: run {
            DailyBoardSettings.setDailyInformationEnabled(true)
            dailyInfoPage
        }
    }

    override fun containsPage(page: Page): Boolean {
        // True when another enabled page shares the given page's layer; the page itself does not
        // count.
        return pageList.any { it.layer == page.layer && it.enabled && it != page }
    }

    override fun getVisiblePages(): List<Page> {
        val pages = currentPages
        if (pages.isEmpty()) {
            pages.push(getFallbackPage())
            saveCurrentPageType()
        }
        return pages.toList()
    }

    /**
     * Skips the first entry of the turning list and returns the first enabled page whose layer
     * equals that of the list's last entry, or null.
     */
    private fun findAlternativePage(page: Page): Page? {
        val turningList =
            pageList.getTurningClock(pageList.indexOfFirst { it == page }).toList()

        for (p in turningList.drop(1)) {
            if (p.layer == turningList.last().layer && p.enabled) {
                return p
            }
        }
        return null
    }

    /**
     * Recomputes the enabled flag of the page owning the key and calls handlePageDisabled on every
     * bound container, whether the page was turned on or off.
     */
    override fun onPrefChanged(prefKey: String) {
        try {
            val rvp = pageList.find { it.preferenceKey == prefKey } ?: run {
                throw NoSuchElementException("$prefKey not support")
            }
            rvp.enabled = isPageEnabledByPref(rvp)
            listeners.forEach { holder ->
                holder.container.handlePageDisabled(rvp)
            }
        } catch (e: IllegalArgumentException) {
            HomeModeLog.logWarning(TAG, "IllegalArgumentException : $prefKey")
        }
    }

    /**
     * Only layer-0 pages have neighbors: LEFT walks the wheel through toListCcw, RIGHT through
     * toList, and the first enabled layer-0 page after the start is returned, or null.
     */
    private fun findNeighborPage(
        page: Page,
        direction: Direction
    ): Page? {
        if (direction == Direction.TOP || direction == Direction.BOTTOM) {
            return null
        }
        if (page.layer == 0) {
            val turningList = pageList.getTurningClock(pageList.indexOfFirst { it == page })
            val wheelList = when (direction) {
                Direction.LEFT -> {
                    turningList.toListCcw()
                }

                Direction.RIGHT -> {
                    turningList.toList()
                }

                else -> { turningList.toList() }
            }
            return wheelList.drop(1).firstOrNull { it.enabled && it.layer == 0 }
        }
        return null
    }

}
