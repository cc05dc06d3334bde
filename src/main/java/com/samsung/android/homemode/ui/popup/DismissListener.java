/*
 * Routes a popup window's dismiss callback to a static handler on one of four popup classes,
 * chosen by the integer type fixed at construction. The stored Popup is cast to the class that
 * type selects, so a mismatched pair throws ClassCastException when the popup is dismissed.
 */
package com.samsung.android.homemode.ui.popup;

import android.widget.PopupWindow;

public final class DismissListener implements PopupWindow.OnDismissListener {
    public final int type;
    public final Popup target;

    public DismissListener(Popup target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onDismiss() {
        int i = type;
        Popup target = this.target;
        switch (i) {
            case 0:
                BrightnessPopupWindow.handleDismiss((BrightnessPopupWindow) target);
                break;
            case 1:
                MoreOptionPopupWindow.forwardInitPopupWindow((MoreOptionPopupWindow) target);
                break;
            case 2:
                SlideShowSettingPopupWindow.forwardDismiss((SlideShowSettingPopupWindow) target);
                break;
            // Every type other than 0, 1 or 2 goes to the location popup's dismiss handler.
            default:
                BrateLorLocationPopupWindow.forwardLocationDismiss((BrateLorLocationPopupWindow) target);
                break;
        }
    }
}
