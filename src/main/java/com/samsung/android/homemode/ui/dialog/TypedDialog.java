/*
 * One dialog class covering several dialogs. They are told apart by an integer type, which picks
 * the tag that getTag returns.
 */
package com.samsung.android.homemode.ui.dialog;

import android.content.Context;

public final class TypedDialog extends BaseDialog {
    /**
     * Set once in the constructor. Values 0 to 7 each select their own named tag.
     */
    public final int type;

    public TypedDialog(Context context, int type, String reason) {
        super(context, reason);
        this.type = type;
    }

    @Override
    public final String getTag() {
        switch (type) {
            case 0:
                return "AlarmSettingDialog";
            case 1:
                return "CalendarDownloadDialog";
            case 2:
                return "ClearDataDialog";
            case 3:
                return "LocationSettingDialog";
            case 4:
                return "MobileDataPermissionsDialog";
            case 5:
                return "NetworkErrorDialog";
            case 6:
                return "RatingDialog";
            case 7:
                return "SaveMemoDialog";
            // Any value outside 0 to 7, negative ones included, lands here. An unknown type is
            // tagged as the notice dialog instead of failing.
            default:
                return "WhatsNewNoticeDialog";
        }
    }
}
