/*
 * Manages the same layered page stack as PageRepositoryImpl, under the same preference file and
 * key, so each one reads the other's saved list. setScrollEnabled builds the wheel and restores
 * the stack; showPage and getVisiblePages then edit and read it. In the code shown, enabled flags
 * are never checked, restored types are not filtered, and preference changes are not watched.
 */
package com.samsung.android.homemode.ui.pages

import com.samsung.android.homemode.ui.interfaces.Page
import app.log.HomeModeLog
import app.settings2.DailyBoardSettings
import app.settings2.PrefRepository
import java.util.Stack

class PageRepositoryImpl2 : PageManager {

    private val dailyInfoPage = Page.DailyInfoPage
    private val pageList = WheelList<Page>()

    /**
     * The order of the add calls is the wheel order. BrateLor joins only when AOD is used and
     * the board is not a screen saver.
     */
    private fun initPageList(useAOD: Boolean) {
        HomeModeLog.logDebug(TAG, "initPageList")
        pageList.clear()
        pageList.add(Page.SlideShowPage)
        pageList.add(Page.DailyInfoPage)
        pageList.add(Page.MemoPage)
        if (useAOD && !DailyBoardSettings.isUseAsScreenSaver()) {
            pageList.add(Page.BrateLorPage)
        }
        pageList.add(Page.MusicPage)
        pageList.add(Page.NightClockPage)
    }

    override fun setScrollEnabled(useAlwaysOnDisplay: Boolean) {
        initPageList(useAlwaysOnDisplay)
        // Daily info serves as both the default saved string and the fallback page.
        initCurrentPage(dailyInfoPage)
    }

    override fun getAdjacentPage(page: Page, direction: Direction): Page {
        TODO("Not yet implemented")
    }

    override fun getPageList(): List<Page> {
        return pageList.filter { it.layer == 0 }.toList()
    }

    // initialize Page from backup
    private fun initCurrentPage(fallbackPage: Page) {
        val types = PrefRepository.sharedPref.getString(PREF_FILE, LAST_PAGE_INDEX, fallbackPage.type).split(",")
        // Any saved type found in the wheel is kept, Music and NightClock included; unknown types
        // are dropped, shifting later entries to lower indices.
        val atomicList = types
            .mapNotNull { type ->
                pageList.firstOrNull { it.type == type }
            }
        HomeModeLog.logDebug(TAG, "initCurrentPage raw : $atomicList")
        atomicList.forEachIndexed { index, page ->
            if (page.layer != index) {
                val pos = pageList.indexOfFirst { it == page }
                val turningList = pageList.getTurningClock(pos)
                val candidate = turningList.drop(1).firstOrNull { it.layer == turningList.last().layer }
                candidate?.let { currentPages.push(it) }
            } else {
                currentPages.push(page)
            }
        }
        // Only an empty result gets the fallback, and the restored stack is not saved here.
        if (currentPages.isEmpty()) currentPages.push(fallbackPage)
        HomeModeLog.logInfo(TAG, "initCurrentPage current : $currentPages")
    }

    override fun getCurrentPage(): Page {
        TODO("Not yet implemented")
    }

    override fun showPage(page: Page) {
        HomeModeLog.logInfo(TAG, "changePage $page")
        // Entries of equal or higher layer are popped, then the page is pushed and the stack
        // saved; a disabled page is shown too.
        while (currentPages.isNotEmpty() && currentPages.peek().layer >= page.layer) {
            currentPages.pop()
        }
        currentPages.push(page)
        saveCurrentPageType()
    }

    override fun removePage(page: Page) {
        TODO("Not yet implemented")
    }

    private fun saveCurrentPageType() {
        HomeModeLog.logInfo(TAG, "saveCurrentPageType ${currentPages.joinToString(",")}")
        // An empty stack is refilled with daily info before saving, so the stored string always
        // names at least one page.
        val join = if (currentPages.isEmpty()) {
            val page = currentPages.push(dailyInfoPage)
            page.type
        } else {
            currentPages.joinToString(",") { it.type }
        }
        PrefRepository.sharedPref.putString(PREF_FILE, LAST_PAGE_INDEX, join)
    }

    override fun containsPage(page: Page): Boolean {
        TODO("Not yet implemented")
    }

    private val currentPages = Stack<Page>()

    /**
     * An empty stack gets daily info pushed and saved; the returned list is a copy, bottom page
     * first.
     */
    override fun getVisiblePages(): List<Page> {
        if (currentPages.isEmpty()) {
            currentPages.push(dailyInfoPage)
            saveCurrentPageType()
        }
        val visiblePages = currentPages.toList()
        HomeModeLog.logInfo(TAG, "getActivePages $visiblePages")

        return visiblePages.toList()
    }

    override fun bindContainer(container: PageContainerHolder) {
        TODO("Not yet implemented")
    }

    /**
     * Clears the wheel and stack only; no preference listener is registered to remove.
     */
    override fun release() {
        pageList.clear()
        currentPages.clear()
    }

    companion object {
        const val TAG = "PageRepositoryImpl2"
        private const val PREF_FILE = "DailyBoardPrefs"
        private const val LAST_PAGE_INDEX = "last_page_index"
    }
}
