/*
 * Handles a long press on a device row. When a helper and an item are present, it resumes the page
 * animator and runs the item's secondary action. It also logs the press and records an analytics
 * event with the device name.
 */
package app.bratelor.device;

import android.view.View;

import analytics.AppUtils;
import app.log.HomeModeLog;
import device.DeviceData;

public final class LongClickListener implements View.OnLongClickListener {
    public final DeviceViewHolder holder;

    public LongClickListener(DeviceViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        final BrateLorDeviceAdapter adapter = holder.adapter;
        // A missing helper or an unbound holder skips all work, but the press is still consumed.
        if (adapter.helper != null && holder.item != null) {
            adapter.animator.resume();
            if (!holder.item.hasMainAction) {
                // The tip count is set to 3 only when the item has no main action.
                com.bumptech.glide.c.setBrateLorNoActionTipCount(3);
            }
            final DeviceData item = holder.item;
            HomeModeLog.logDebug("BrateLorPresenter", "onDeviceItemLongClicked - deviceId : " + item.id);
            final Runnable onSecondaryAction = item.onSecondaryAction;
            if (onSecondaryAction != null)
                onSecondaryAction.run();
            AppUtils.insertSALogWithDetail("Stdb03", "Stdb010", item.deviceName);
        }
        // Returning true consumes the long press, so Android does not also fire a click for it.
        return true;
    }
}
