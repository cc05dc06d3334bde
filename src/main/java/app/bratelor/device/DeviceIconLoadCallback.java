/*
 * Image-load callback that changes which icon view is visible once a load ends, with kind choosing
 * the views. Kind 0 shows the holder's icon layout and hides its animated icon. Any other kind
 * shows the ImageView passed in and hides the icon layout. Success and failure make the same
 * visibility change, and failure only adds a log line. The item therefore ends in one known state
 * whatever the outcome.
 */
package app.bratelor.device;

import android.view.View;
import android.widget.ImageView;

import app.log.HomeModeLog;
import com.samsung.android.homemode.ui.imageloader.ImageLoadCallback;

public final class DeviceIconLoadCallback implements ImageLoadCallback {

    public final DeviceViewHolder holder;
    public final int kind;

    public DeviceIconLoadCallback(DeviceViewHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onLoadFinished(ImageView badgeIcon) {
        switch (kind) {
            case 0: {
                holder.iconLayout.setVisibility(View.VISIBLE);
                holder.animateIcon.setVisibility(View.INVISIBLE);
                break;
            }
            default: {
                View iconLayout = holder.iconLayout;
                badgeIcon.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE, so the hidden icon layout keeps its space and the
                // item's size does not change.
                iconLayout.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }

    @Override
    public final void onLoadFailed(ImageView view) {
        switch (kind) {
            case 0: {
                HomeModeLog.logInfo("BrateLorDeviceIconHelper", "onLoadFail");
                holder.iconLayout.setVisibility(View.VISIBLE);
                holder.animateIcon.setVisibility(View.INVISIBLE);
                break;
            }
            default: {
                HomeModeLog.logInfo("BrateLorDeviceIconHelper", "onLoadFail");
                View iconLayout = holder.iconLayout;
                view.setVisibility(View.VISIBLE);
                iconLayout.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }
}
