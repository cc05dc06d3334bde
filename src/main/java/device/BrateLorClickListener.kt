package device

import android.view.View
import com.samsung.android.homemode.external.repository.bratelor.BrateLorRepository
import com.samsung.android.homemode.ui.widget.bratelor.BrateLorMainLayout

/**
 * Kind 0 is the notification's hide button: the shown notifications are dropped and the layout
 * chosen last by setBrateLorLayout comes back. Any other kind is the content button, which runs the
 * action that matches the message on screen.
 */
class BrateLorClickListener(private val layout: BrateLorMainLayout, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                BrateLorRepository.notificationDataList.clear()
                layout.notificationLayout.visibility = View.GONE
                layout.setBrateLorLayout(layout.layoutType)
            }
            else -> layout.pendingAction?.run()
        }
    }
}
