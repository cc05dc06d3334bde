/*
 * Holds one device item's views, built with its own click, long-click and touch listeners, and
 * fills them from a DeviceData on bind. The icon goes through HomeModeUtils along one of three
 * paths. Those are an animated "running" icon, an active or inactive status icon with an optional
 * fade animator, or a static inactive item. Disconnected devices always take the static path with
 * the disconnected icon. Text colors and the ripple background come from the adapter's lightTheme
 * and textColor, so bind has to run again after either changes.
 */
package app.bratelor.device;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import app.resources.DrawableIds;
import app.resources.Strings;
import app.resources.ViewIds;
import app.settings.ClickDispatcher;
import homemode.util.HomeModeUtils;
import device.DeviceData;
import device.IconGroup;

/**
 * ViewHolder that binds a single BrateLor device item view to a DeviceData instance.
 */
public final class DeviceViewHolder extends RecyclerView.ViewHolder {

    /**
     * Supplies the context, theme flag and default text color read during bind.
     */
    public final BrateLorDeviceAdapter adapter;

    /**
     * Rebuilt on each bind that takes the status-icon path with animation, and set to null there
     * when the device is active. Other paths leave the previous value in place.
     */
    public ObjectAnimator animator;

    /**
     * Starts false, so bind uses the static inactive path until this is set.
     */
    public boolean animationEnabled = false;
    public final TextView nameText;

    public final TextView statusText;

    public final ImageView icon;

    public final ImageView badgeIcon;

    public final FrameLayout iconLayout;

    public final ProgressBar runningProgress;

    public final LottieAnimationView animateIcon;

    public final LinearLayout contentLayout;

    public DeviceData item;
    /**
     * Set by ToggleConsumer to the result carried by an item-change payload, before it rebinds.
     */
    public boolean switchResult;

    public DeviceViewHolder(View view, BrateLorDeviceAdapter medium) {
        super(view);

        adapter = medium;

        contentLayout = view.findViewById(ViewIds.device_content_layout);
        animateIcon = view.findViewById(ViewIds.device_animate_icon);
        iconLayout = view.findViewById(ViewIds.device_icon_layout);
        icon = view.findViewById(ViewIds.device_icon);
        nameText = view.findViewById(ViewIds.device_name);
        statusText = view.findViewById(ViewIds.device_status);
        badgeIcon = view.findViewById(ViewIds.device_badge_icon);
        runningProgress = view.findViewById(ViewIds.device_running);

        itemView.setOnClickListener(new ClickDispatcher(11, this));
        itemView.setOnLongClickListener(new LongClickListener(this));
        itemView.setOnTouchListener(new TouchListener(this));
    }

    /**
     * Bind this view holder to the given device data: apply icon/background state,
     * set the display name and status text, and update colors according to theme.
     *
     * @param data the device data to bind
     */
    public final void bind(DeviceData data) {
        // Stored first because the rest of bind reads this.item rather than the parameter.
        item = data;

        Context ctx = adapter.context;
        boolean light = adapter.lightTheme;

        IconGroup icons = item.iconGroup;
        String runningIcon = icons.iconAnimated;
        // lastUpdateDate is passed as the icon key to every HomeModeUtils call below.
        String iconKey = icons.lastUpdateDate;

        if (item.isConnected) {
            String animatedUri = item.animatedIconUri;
            // isIconAnimated takes priority over every other state, and animationEnabled is not
            // checked on this path.
            if (item.isIconAnimated) {
                HomeModeUtils.bindStatusIcon(ctx, item.isMainActionActiveState || light, this, animatedUri, runningIcon, "running", iconKey);
            } else {
                // Choose badge/background/icon references based on active/inactive state.
                String badgeUri = item.isMainActionActiveState ? item.activatedIconUri : item.inActivatedIconUri;
                String badgeRefUri = item.isMainActionActiveState ? icons.iconActivated : icons.iconInActivated;

                // TextUtils.isEmpty counts null as empty, so this is true when either the animated
                // URI or the group's animated icon name is set.
                boolean hasRunning = !TextUtils.isEmpty(animatedUri) || !TextUtils.isEmpty(runningIcon);
                if (hasRunning && animationEnabled) {
                    if (!item.isMainActionActiveState) {
                        // Fades from 0.4 to 1.0 in the light theme or to 0.75 in the dark theme,
                        // over 300 ms. It is only built here, not started.
                        animator = ObjectAnimator.ofFloat(animateIcon, View.ALPHA, new float[]{0.4f, light ? 1.0f : 0.75f})
                            .setDuration(300);
                    } else {
                        animator = null;
                    }

                    HomeModeUtils.bindStatusIcon(ctx, light || item.isMainActionActiveState, this, animatedUri, runningIcon, item.isMainActionActiveState ? "activate" : "inactivate", iconKey);
                } else {
                    HomeModeUtils.bindInactiveItem(ctx, light, this, item.badgeIconUri, item.isMainActionActiveState, badgeUri, badgeRefUri, iconKey);
                }
            }
        } else {
            // Disconnected devices use the disconnected icon.
            String disconnectedRef = icons.iconDisconnected;
            HomeModeUtils.bindInactiveItem(ctx, light, this, item.badgeIconUri, item.isMainActionActiveState, item.disconnectedIconUri, disconnectedRef, iconKey);
        }

        String nickname = item.nickName;
        // Only a null nickname falls back to the device name; an empty nickname is still shown.
        String displayName = nickname == null ? item.deviceName : nickname;
        nameText.setText(displayName);
        nameText.setTextColor(adapter.textColor);

        String statusText;
        // Type 0 shows the device's own status string. Other types show an on or off string chosen
        // by the main action state.
        if (item.type == 0) {
            statusText = item.status;
        } else {
            Resources res = adapter.context.getResources();
            statusText = item.isMainActionActiveState
                ? res.getString(Strings.smart_things_group_light_on)
                : res.getString(Strings.smart_things_group_light_off);
        }

        this.statusText.setText(statusText);
        updateStatusColor(item);

        int bgRes = adapter.lightTheme ? DrawableIds.device_item_ripple_light
            : DrawableIds.device_item_ripple_dark;
        contentLayout.setBackgroundResource(bgRes);
    }

    /**
     * Update the status text color using the device-specific color if available,
     * falling back to the adapter's default text color.
     *
     * @param data the device data containing optional status colors
     */
    public final void updateStatusColor(DeviceData data) {
        // Light theme reads the light hex and dark theme the dark one. Null data or a null hex
        // falls back to adapter.textColor. Color.parseColor throws IllegalArgumentException on a
        // string it cannot parse; "#FF0000", for example, gives 0xFFFF0000.
        boolean light = adapter.lightTheme;
        String hex = null;
        if (data != null) {
            hex = light ? data.statusTextColorLight : data.statusTextColorDark;
        }

        int color = hex == null ? adapter.textColor : Color.parseColor(hex);
        statusText.setTextColor(color);
    }
}
