package com.samsung.android.homemode.ui.pages

/**
 * ViewPagerContainer's page-shown listener (PageLayoutManager.pageChangedListener): the page list
 * is told which page now shows, as PageContainerLayout tells its navigator on a page change.
 */
class ViewPagerContainerListener(private val container: ViewPagerContainer) : (PageLayout?) -> Unit {
    override fun invoke(pageLayout: PageLayout?) {
        pageLayout?.let { container.pageList.showPage(it.page) }
    }
}
