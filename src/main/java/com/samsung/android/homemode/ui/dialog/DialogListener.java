/*
 * Callback contract for dialog outcomes. Implementers must handle the result, while the shown,
 * restored, dismissed and cancelled events do nothing unless overridden.
 */
package com.samsung.android.homemode.ui.dialog;

import android.os.Bundle;

public interface DialogListener {
    void onDialogResult(BaseDialog dialog, boolean status);

    default void onDialogShown(TypedDialog dialog) {
    }

    default void onDialogRestored(ScheduledTimePickerDialog dialog, Bundle savedInstanceState) {
    }

    default void onDialogDismissed(BaseDialog dialog) {
    }

    default void onDialogCancelled(BaseDialog dialog) {
    }
}
