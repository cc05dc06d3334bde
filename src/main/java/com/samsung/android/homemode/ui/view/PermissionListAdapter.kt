/*
 * Fills a RecyclerView with one row per constant of the Permissions enum, showing the permission
 * group's system icon, its system label and a description string from this app. Row positions map
 * straight to enum ordinals, so adding, removing or reordering constants changes the list.
 * onCreateViewHolder inflates each row into a PermissionViewHolder, and onBindViewHolder casts it
 * back and fills it. Icon and label are looked up from the PackageManager on every bind. A failed
 * lookup is logged and leaves that part of the row empty rather than throwing.
 */
package com.samsung.android.homemode.ui.view

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.PermissionGroupInfo
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.log.HomeModeLog
import app.resources.ColorIds
import app.resources.DimensionIds
import app.resources.DrawableIds
import app.resources.Layout
import app.resources.Strings
import app.resources.ViewIds

class PermissionListAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each constant pairs a platform permission-group name, used for the PackageManager lookups,
     * with the string resource shown as its explanation; declaration order is display order.
     */
    enum class Permissions(val permissionGroup: String, @StringRes val descriptionRes: Int) {
        LOCATION("android.permission-group.LOCATION", Strings.permission_location_info),
        MEDIA("android.permission-group.READ_MEDIA_VISUAL", Strings.permission_read_media_info),
        CALENDAR("android.permission-group.CALENDAR", Strings.permission_calendar_info),
        NOTIFICATIONS("android.permission-group.NOTIFICATIONS", Strings.permission_notifications)
    }

    override fun getItemCount(): Int = Permissions.values().size

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        // The cast holds because onCreateViewHolder only builds PermissionViewHolder and the
        // adapter has a single view type.
        val viewHolder = viewHolder as PermissionViewHolder
        HomeModeLog.logDebug("PermissionListAdapter", "onBindViewHolder")
        // Position i is used as an ordinal, so it must lie in 0 until the enum size that
        // getItemCount reports.
        val permissions = Permissions.values()[i]
        viewHolder.icon.setImageDrawable(getPermissionIcon(context, permissions.permissionGroup))
        viewHolder.name.text = getPermissionGroupLabel(context, permissions.permissionGroup)
        viewHolder.info.setText(permissions.descriptionRes)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        HomeModeLog.logDebug("PermissionListAdapter", "onCreateViewHolder")
        return PermissionViewHolder(LayoutInflater.from(context)
                .inflate(Layout.settings_oobe_permission_item, viewGroup, false))
    }

    /** Builds the layered icon of a permission group, tinted and sized for the list. */
    private fun getPermissionIcon(context: Context, permissionGroup: String): Drawable? {
        val drawable = ResourcesCompat.getDrawable(
                context.resources, DrawableIds.layer_drawable_container, context.theme)
                ?: return null
        // The resource must be a LayerDrawable, or this cast throws.
        val layerDrawable = drawable as LayerDrawable
        // mutate gives this drawable its own state, so the layer swap and resize below don't carry
        // over to other drawables loaded from the same resource.
        layerDrawable.mutate()
        val groupIcon: Drawable? = try {
            val permissionGroupInfo: PermissionGroupInfo = context.packageManager
                    .getPermissionGroupInfo(permissionGroup, PackageManager.GET_META_DATA)
            // An icon of 0 means the group declares no icon, so no icon is loaded and the layer
            // gets null.
            if (permissionGroupInfo.icon != 0) {
                permissionGroupInfo.loadIcon(context.packageManager).apply {
                    setTint(ContextCompat.getColor(context, ColorIds.permission_icon))
                }
            } else {
                null
            }
        } catch (e: Exception) {
            HomeModeLog.logError("PermissionResourceUtils", e.message)
            null
        }
        // Puts the tinted group icon, or null when none was found, into the layer whose id is
        // layer_drawable_container.
        layerDrawable.setDrawableByLayerId(ViewIds.layer_drawable_container, groupIcon)
        val iconSize = context.resources.getDimensionPixelSize(DimensionIds.oobe_permission_list_item_icon_size)
        // Only the layer at index 0 is resized, to a square with the item icon size on each side.
        layerDrawable.setLayerSize(0, iconSize, iconSize)
        return layerDrawable
    }

    private fun getPermissionGroupLabel(context: Context, permissionGroup: String): CharSequence? {
        try {
            val permissionGroupInfo: PermissionGroupInfo = context.packageManager
                    .getPermissionGroupInfo(permissionGroup, PackageManager.GET_META_DATA)
            // The label loads only when the group declares a label resource; otherwise, or after a
            // failed lookup, null is returned and the name view shows no text.
            if (permissionGroupInfo.labelRes != 0) {
                return permissionGroupInfo.loadLabel(context.packageManager)
            }
        } catch (e: Exception) {
            HomeModeLog.logError("PermissionResourceUtils", e.message)
        }
        return null
    }
}
