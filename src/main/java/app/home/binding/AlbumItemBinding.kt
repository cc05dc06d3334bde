/*
 * Binds one album entry to a row of checkbox, icon, title, subtitle and thumbnail views.
 * setAlbumItem stores the item, sets dirty bit 0x1, notifies property 1 and requests a rebind.
 * invalidateAll sets bit 0x2 instead. executeBindings reads and clears the flags under the
 * object's lock, then rebinds every view if either bit is set. The icon is chosen only for version
 * 1 items, from whether the item is deletable and where its file lives. The title and subtitle
 * depend on whether the version is 0, 2 or another value.
 */
package app.home.binding

import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.view.View
import app.elnetia.AlbumViewBindings
import app.media.AbstractItem
import app.resources.DimensionIds
import app.resources.DrawableIds
import com.samsung.android.homemode.R.plurals as Plurals
import app.resources.Strings
import com.samsung.android.homemode.external.datasource.photo.sems.SharedAlbumItem
import com.samsung.android.homemode.infra.utils.StoragePaths
import com.samsung.android.homemode.ui.utils.UiUtils
import java.io.File

class AlbumItemBinding(
    bindingComponent: Any?,
    root: View?,
    checkBox: CheckBox?,
    imageView: ImageView?,
    rlInfo: RelativeLayout?,
    textView: TextView?,
    tvSubText: TextView?,
    ivThumbnail: ImageView?
) : ActionItemBinding(bindingComponent, root, checkBox, imageView, rlInfo, textView, tvSubText, ivThumbnail) {
    /**
     * Bit 0x1 means the album item changed and 0x2 means everything was invalidated. Every access
     * happens inside synchronized(this).
     */
    @JvmField
    var mDirtyFlags = 0L

    override fun setAlbumItem(albumItem: AbstractItem?) {
        this.mAlbumItem = albumItem
        synchronized(this) {
            val value: Long = 0x1L or this.mDirtyFlags
            this.mDirtyFlags = value
        }
        notifyPropertyChanged(1)
        super.requestRebind()
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0L
        }
        val albumItem = mAlbumItem
        // Mask 3 covers both bits. The !! below throws if a rebind runs while no album item is
        // set.
        if (dirtyFlags and 3L != 0L) {
            AlbumViewBindings.bindCheckbox(checkbox, albumItem)
            val context = imageView.context
            // Items of any version other than 1 get no icon, so the image view is left as it was.
            val drawable = when(albumItem!!.version) {
                1 -> {
                    if (albumItem.isDeletable()) {
                        context.getDrawable(DrawableIds.ic_gallery_ic_cloud_album)
                    } else {
                        // If file is null, the chain yields the text "null", whose File has no
                        // parent, so baseDir is null and no icon is chosen.
                        val baseDir: String? = File(albumItem.file?.filePath.toString()).parent
                        val bucketName = albumItem.label
                        if (baseDir == null) {
                            null
                        } else if ((baseDir + "/").contains(StoragePaths.REMOVABLE_SD_DIR_PATH + "DCIM/Camera/")) {
                            context.getDrawable(DrawableIds.dailyboard_album_thumbnail_camera_sdcard)
                        } else if (baseDir.startsWith(StoragePaths.removableSdRoot)) {
                            context.getDrawable(DrawableIds.dailyboard_album_thumbnail_sdcard)
                        } else if (bucketName == "DCIM/Camera/") {
                            context.getDrawable(DrawableIds.dailyboard_album_thumbnail_camera)
                        } else {
                            null
                        }
                    }
                }
                else -> null
            }
            // When no icon was chosen, the image and its width are left untouched.
            if (drawable != null) {
                imageView.setImageDrawable(drawable)
                val parent = File(albumItem.file?.filePath.toString()).parent ?: ""
                // The camera-on-SD icon gets twice the standard width; every other icon is set
                // back to single width so a doubled width from an earlier bind does not remain.
                if ((parent + "/").contains(StoragePaths.REMOVABLE_SD_DIR_PATH + "DCIM/Camera/")) {
                    super.imageView.let {
                        var layoutParams = it.layoutParams
                        layoutParams.width = it.context.getResources().getDimensionPixelSize(DimensionIds.album_picker_icon_size) * 2
                        it.layoutParams = layoutParams
                    }
                } else {
                    super.imageView.let {
                        val layoutParams = it.layoutParams
                        layoutParams.width = it.context.getResources().getDimensionPixelSize(DimensionIds.album_picker_icon_size)
                        it.layoutParams = layoutParams
                    }
                }
            }
            // Version 2 shows the folder name, version 0 the app name, and any other version a
            // display name computed from the item.
            var string = when(albumItem.version) {
                2 -> albumItem.folderName
                0 -> textView.context.getString(Strings.app_name)
                else -> UiUtils.getAlbumDisplayName(textView.context, albumItem)
            }
            this.textView.text = string
            string = if (albumItem.version == 2) {
                // A version 2 item must be a SharedAlbumItem, or this cast throws
                // ClassCastException.
                val detail = (albumItem as SharedAlbumItem).detail
                if (detail.isFamilyAlbum) {
                    this.tvSubText.context.resources.getString(Strings.family_album_sub_text)
                } else {
                    val resources = this.tvSubText.context.resources
                    val i = Plurals.shared_album_sub_text
                    val selectCount = detail.memberCount
                    // memberCount selects the plural form and also fills the format argument, so 3
                    // members yields the "other" form with 3 inserted.
                    resources.getQuantityString(i, selectCount, selectCount)
                }

            } else {
                // Any item other than version 2 shows its sort order as the subtitle.
                albumItem.sortOrder.toString()
            }
            this.tvSubText.setText(string)
            AlbumViewBindings.bindThumbnail(this.ivThumbnail, albumItem, false)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (this.mDirtyFlags == 0L) {
                return false
            }
            return true
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            // This replaces the flags rather than adding a bit; 2 still falls within
            // executeBindings' mask of 3.
            this.mDirtyFlags = 2L
        }
        super.requestRebind()
    }

    /**
     * No observed fields are registered, so every change is reported as unhandled.
     */
    override fun onFieldChange(i: Int, obj: Any?, i2: Int): Boolean {
        return false
    }

    override fun setVariable(i: Int, obj: Any?): Boolean {
        // Only variable id 1, the album item, is accepted.
        if (1 != i) {
            return false
        }
        setAlbumItem(obj as AbstractItem?)
        return true
    }

}
