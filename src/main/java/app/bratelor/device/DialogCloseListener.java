/*
 * Dialog listener that clears the owner's dialog field when any result arrives, whether or not it
 * was confirmed. For kind 0 it then calls refreshOobeState on the BrateLorLayout.
 */
package app.bratelor.device;

import com.samsung.android.homemode.ui.dialog.BaseDialog;
import com.samsung.android.homemode.ui.dialog.DialogListener;
import com.samsung.android.homemode.ui.interfaces.PageEnvironment;
import com.samsung.android.homemode.ui.widget.bratelor.BrateLorLayout;

public final class DialogCloseListener implements DialogListener {

    public final PageEnvironment owner;
    public final int kind;

    public DialogCloseListener(PageEnvironment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onDialogResult(BaseDialog dialog, boolean confirmed) {
        // kind picks the owner's type: 0 requires a BrateLorLayout, and any other value
        // requires a SceneAdapter. A mismatched owner throws ClassCastException.
        switch (kind) {
            case 0: {
                BrateLorLayout layout = (BrateLorLayout) owner;
                // Cleared first, so refreshOobeState runs with the layout's dialog field already
                // null.
                layout.dialog = null;
                layout.refreshOobeState();
                break;
            }
            default: {
                SceneAdapter adapter = (SceneAdapter) owner;
                adapter.dialog = null;
                break;
            }
        }
    }
}
