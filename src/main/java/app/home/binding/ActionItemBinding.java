package app.home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.media.AbstractItem;
import app.resources.Layout;
import app.resources.ViewIds;

/**
 * Binding of album_picker_item, one album cell of the picker, in the form its data binding had:
 * AlbumItemBinding fills it from the album set with setAlbumItem, and inflate builds that binding
 * as DataBindingUtil did. actionView, the whole cell, takes the taps.
 */
public abstract class ActionItemBinding extends DataBoundBinding {
    public final View actionView;
    public final CheckBox checkbox;
    public final ImageView imageView;
    public final RelativeLayout rlInfo;
    public final TextView textView;
    public final TextView tvSubText;
    public final ImageView ivThumbnail;
    protected AbstractItem mAlbumItem;

    protected ActionItemBinding(Object bindingComponent, View root, CheckBox checkBox, ImageView imageView,
                                RelativeLayout rlInfo, TextView textView, TextView tvSubText, ImageView ivThumbnail) {
        super(root);
        this.actionView = root;
        this.checkbox = checkBox;
        this.imageView = imageView;
        this.rlInfo = rlInfo;
        this.textView = textView;
        this.tvSubText = tvSubText;
        this.ivThumbnail = ivThumbnail;
    }

    public AbstractItem getAlbumItem() {
        return mAlbumItem;
    }

    public abstract void setAlbumItem(AbstractItem albumItem);

    public static ActionItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(Layout.album_picker_item, parent, attachToParent);
        TextView name = root.requireViewById(ViewIds.album_name);
        return new AlbumItemBinding(null, root, root.requireViewById(ViewIds.album_checkbox),
                root.requireViewById(ViewIds.album_icon), (RelativeLayout) name.getParent(), name,
                root.requireViewById(ViewIds.album_subtext), root.requireViewById(ViewIds.album_thumbnail));
    }
}
