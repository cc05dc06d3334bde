package com.samsung.android.homemode.infra.utils;

import com.google.android.material.snackbar.Snackbar;

/**
 * This class listens to the snackbar dismiss event and sets a reference to it to null.
 */
public final class SnackbarDismissCallback extends Snackbar.Callback {

    @Override
    public final void onDismissed(Snackbar transientBottomBar, int event) {
        super.onDismissed(transientBottomBar, event);
        // Clears the shared static reference only when it still points at the snackbar that
        // triggered this callback.
        if (SnackbarUtils.snackbar == transientBottomBar) {
            SnackbarUtils.snackbar = null;
        }
    }
}
