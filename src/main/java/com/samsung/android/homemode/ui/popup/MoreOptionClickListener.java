/*
 * Dispatches clicks on a more-options popup's entries to one of two static handlers on
 * MoreOptionPopupWindow. The handler is chosen by the type fixed at construction, and it receives
 * the stored popup and Context plus the clicked view.
 */
package com.samsung.android.homemode.ui.popup;

import android.content.Context;
import android.view.View;

public final class MoreOptionClickListener implements View.OnClickListener {
    public final int type;
    public final MoreOptionPopupWindow popupWindow;
    public final Context context;

    public MoreOptionClickListener(MoreOptionPopupWindow popupWindow, Context context, int type) {
        this.type = type;
        this.popupWindow = popupWindow;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0:
                MoreOptionPopupWindow.forwardHomeModeClick(popupWindow, context, view);
                break;
            // Any type other than 0 takes the save-as-image path.
            default:
                MoreOptionPopupWindow.forwardSaveAsImageClick(popupWindow, context, view);
                break;
        }
    }
}
