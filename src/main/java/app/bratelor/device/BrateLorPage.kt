/*
 * Declares the visibility switches of the BrateLor page, each taking a boolean: container, loading
 * view, network dialog and OOBE layout.
 */
package app.bratelor.device

import com.samsung.android.homemode.ui.interfaces.PageEnvironment

/**
 * The BrateLor page as BrateLorPresenter drives it.
 */
interface BrateLorPage : PageEnvironment {
    fun setContainerLayoutVisible(visibility: Boolean)

    fun setLoadingViewVisible(visibility: Boolean)

    fun setNetworkDialogVisible(visible: Boolean)

    fun setOobeLayoutVisible(isNeedDownload: Boolean)
}
