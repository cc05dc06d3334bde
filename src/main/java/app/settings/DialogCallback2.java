/*
 * Routes dialog callbacks to one of two owners, chosen by kind: 0 casts target to the dark mode
 * preference fragment and any other value casts it to the memo layout. A result clears the owner's
 * dialog reference. A dismissal makes the fragment re-select the stored night theme type, while
 * the memo layout clears both canvases, returns to view mode and clears memo data. A cancellation
 * makes the fragment open location settings, while the memo layout sends message 1 to its timeout
 * handler.
 */
package app.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import app.log.HomeModeLog;
import app.callback.MemoCanvasViewManager;
import app.callback.MemoListener;
import app.settings2.DailyBoardSettings;
import app.settings2.PrefChangeListener;
import com.samsung.android.homemode.infra.common.Constant;
import com.samsung.android.homemode.ui.dialog.BaseDialog;
import com.samsung.android.homemode.ui.dialog.DialogListener;
import com.samsung.android.homemode.ui.widget.memo.MemoCanvasView;
import com.samsung.android.homemode.ui.widget.memo.MemoLayout;

public final class DialogCallback2 implements DialogListener {
    public final PrefChangeListener target;
    public final int kind;

    @Override
    public final void onDialogResult(BaseDialog dialog, boolean confirmed) {
        // Neither branch reads confirmed; both only drop the stored dialog reference.
        switch (kind) {
            case 0: {
                ((DarkModePreferenceFragment) target).setLocationDialog(null);
                return;
            }
            default: {
                ((MemoLayout) target).dialog = null;
                return;
            }
        }
    }

    @Override
    public final void onDialogDismissed(BaseDialog dialog) {
        switch (kind) {
            case 0: {
                // The type is re-read from settings, so the fragment's selection matches the
                // stored value after the dialog closes.
                Constant.DarkMode.Type type = DailyBoardSettings.INSTANCE.getNightThemeActivateType();
                ((DarkModePreferenceFragment) target).selectDarkModeType(type);
                return;
            }
            default: {
                final MemoLayout memoLayout = (MemoLayout) target;
                MemoCanvasViewManager canvases = memoLayout.canvasDelegate;
                // Both the light and the dark canvas are cleared, so neither theme keeps its
                // content.
                MemoCanvasView canvasView = canvases.getLightCanvas();
                canvasView.clear();
                canvasView = canvases.getDarkCanvas();
                canvasView.clear();
                com.bumptech.glide.g_2 presenter = memoLayout.presenter;
                // presenter.value must hold a MemoLayout, or the casts here and below throw
                // ClassCastException.
                MemoListener listener = (MemoListener) presenter.value;
                ((MemoLayout) listener).showViewMode();
                com.bumptech.glide.g_2.clearMemoData();
                return;
            }
        }
    }

    @Override
    public final void onDialogCancelled(BaseDialog dialog) {
        switch (kind) {
            case 0: {
                // If no activity handles the location settings action, launch throws
                // ActivityNotFoundException, which is only logged here.
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                    // 1020 is sent as an intent extra, not as the launcher's request code.
                    intent.putExtra("requestCode", 1020);
                    ((DarkModePreferenceFragment) target).getLocationLauncher().launch(intent);
                } catch (ActivityNotFoundException exception) {
                    HomeModeLog.logError("DarkModePreferenceFragment", "runLocationResultLauncher : " + exception);
                }
                return;
            }
            default: {
                ((MemoLayout) target).timeoutHandler.sendEmptyMessage(1);
                return;
            }
        }
    }

    /**
     * Both branches store the same fields; kind is checked again in each callback, and the casts
     * there fix what target must be.
     */
    public DialogCallback2(final PrefChangeListener target, int kind) {
        switch (kind) {
            case 0: {
                this.kind = kind;
                this.target = target;
                return;
            }
            default:
                this.kind = kind;
                this.target = target;
        }
    }
}
