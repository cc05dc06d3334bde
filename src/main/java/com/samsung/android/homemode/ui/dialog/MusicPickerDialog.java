/*
 * Dialog that hands its context and reason to BaseDialog and always reports one fixed tag.
 */
package com.samsung.android.homemode.ui.dialog;

import android.content.Context;

public final class MusicPickerDialog extends BaseDialog {

    public MusicPickerDialog(Context context, String reason) {
        super(context, reason);
    }

    @Override
    public final String getTag() {
        return "MusicPickerDialog";
    }
}
