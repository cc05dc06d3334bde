/*
 * Fills a RecyclerView with one row per constant of the nested Permissions enum, in declaration
 * order. getItemCount returns the enum size, onCreateViewHolder inflates a row and wraps it in a
 * PermissionViewHolder, and onBindViewHolder casts the holder and hands it to bindPermission.
 * bindPermission maps the adapter position straight to Permissions.values()[i] and fills the row
 * from the permission group and the enum's string resource. The adapter keeps no list of its own,
 * so adding or reordering enum constants is the only way to change the rows.
 */
package com.samsung.android.homemode.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import m1.Logger;

import z1.PermissionGroupUtils;

public class PermissionListAdapter extends RecyclerView.Adapter {
    public final Context context;

    /**
     * Each constant pairs a platform permission-group name, used to look up the icon and label,
     * with a string resource shown as the row's explanation; declaration order is row order.
     */
    public enum Permissions {
        LOCATION("android.permission-group.LOCATION", l0.StringRes2.permission_location_info),
        MEDIA("android.permission-group.READ_MEDIA_VISUAL", l0.StringRes2.permission_read_media_info),
        CALENDAR("android.permission-group.CALENDAR", l0.StringRes2.permission_calendar_info),
        NOTIFICATIONS("android.permission-group.NOTIFICATIONS", l0.StringRes2.permission_notifications);

        @StringRes
        private final int mDescriptionRes;
        private final String mPermissionGroup;

        Permissions(String permissionGroup, @StringRes int descriptionRes) {
            this.mPermissionGroup = permissionGroup;
            this.mDescriptionRes = descriptionRes;
        }

        @StringRes
        public int getDescriptionRes() {
            return this.mDescriptionRes;
        }

        public String getPermissionGroup() {
            return this.mPermissionGroup;
        }
    }

    /**
     * Looks up the three child views once, when the row is created, so binding does not search the
     * row again.
     */
    public static class PermissionViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView info;
        public final TextView name;

        public PermissionViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(l0.IdRes.permission_icon);
            this.name = (TextView) view.findViewById(l0.IdRes.permission_name);
            this.info = (TextView) view.findViewById(l0.IdRes.permission_info);
        }

        public static ImageView getIcon(PermissionViewHolder permissionViewHolder) {
            return permissionViewHolder.icon;
        }

        public static TextView getName(PermissionViewHolder permissionViewHolder) {
            return permissionViewHolder.name;
        }

        public static TextView getInfo(PermissionViewHolder permissionViewHolder) {
            return permissionViewHolder.info;
        }
    }

    public PermissionListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Position i must lie in 0..values().length-1, which holds because getItemCount returns that
     * length; for example, position 2 yields CALENDAR. The icon and label come from the group
     * name, while the info line passes an int, so setText resolves it as a string resource.
     */
    public void bindPermission(PermissionViewHolder permissionViewHolder, int i) {
        Logger.debug("PermissionListAdapter", "onBindViewHolder");
        Permissions permissions = Permissions.values()[i];
        PermissionViewHolder.getIcon(permissionViewHolder).setImageDrawable(PermissionGroupUtils.getIcon(this.context, permissions.getPermissionGroup()));
        PermissionViewHolder.getName(permissionViewHolder).setText(PermissionGroupUtils.getLabel(this.context, permissions.getPermissionGroup()));
        PermissionViewHolder.getInfo(permissionViewHolder).setText(permissions.getDescriptionRes());
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public PermissionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Logger.debug("PermissionListAdapter", "onCreateViewHolder");
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView without adding it; RecyclerView attaches the row itself.
        return new PermissionViewHolder(LayoutInflater.from(this.context).inflate(l0.LayoutRes.settings_oobe_permission_item, viewGroup, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // Four rows with the constants above; values() builds a fresh array on each call.
        return Permissions.values().length;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only creates PermissionViewHolder instances.
        bindPermission((PermissionViewHolder) holder, i);
    }
}
