/*
 * Hides the status and navigation bars again whenever applied window insets report either as
 * visible, using the activity's window insets controller.
 */
package app.presenter

import android.view.View
import android.view.WindowInsets
import com.samsung.android.homemode.ui.activity.main.HomeModeActivity

class HomeModeInsetsListener(val activity: HomeModeActivity) : View.OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsets): WindowInsets {
        // Keep the system bars hidden whenever they become visible
        if (windowInsets.isVisible(WindowInsets.Type.navigationBars()) || windowInsets.isVisible(WindowInsets.Type.statusBars())) {
            val insetsController = this.activity.window.insetsController
            // insetsController can be null, in which case nothing is hidden.
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.systemBars())
                insetsController.setSystemBarsBehavior(2)
            }
        }
        // The insets pass through unmodified; this listener only reacts to them.
        return windowInsets
    }
}
