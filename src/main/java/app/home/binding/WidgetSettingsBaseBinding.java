/*
 * Abstract binding base for the widget settings screen. It holds non-null references to the
 * screen's button, images, guidelines and layouts, plus five child row bindings from included
 * layouts. Binding logic and setContext are left to a subclass, which stores the context in
 * mContext and reads it back when it rebinds.
 */
package app.home.binding;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class WidgetSettingsBaseBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE = 0;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final ImageView previewImage;

    @NonNull
    public final Guideline startGuideline;

    @NonNull
    public final Guideline endGuideline;

    @NonNull
    public final Guideline centerGuideline1;

    @NonNull
    public final ImageView thumbnailImage;

    @NonNull
    public final Guideline centerGuideline2;

    @NonNull
    public final ConstraintLayout thumbnailLayout;

    @NonNull
    public final LinearLayout dlsLayout;

    @NonNull
    public final ConstraintLayout albumLayout;

    /**
     * SettingRowBinding rows get a title and a subtitle from the subclass. The two
     * SettingRowWithButtonBinding rows get a title and a checked state.
     */
    @NonNull
    public final SettingRowBinding slideshowOrderItem;

    @NonNull
    public final SettingRowBinding changeIntervalItem;

    @NonNull
    public final SettingRowBinding styleItem;

    @NonNull
    public final SettingRowWithButtonBinding clockItem;

    @NonNull
    public final LinearLayout settingLayout;

    @NonNull
    public final SettingRowWithButtonBinding weatherItem;

    @NonNull
    public final Guideline topGuideline;

    @NonNull
    public final ConstraintLayout albumSelectLayout;

    @NonNull
    public final Guideline bottomGuideline;

    /**
     * Public and non-final. The subclass's setContext writes it and executeBindings reads it.
     * While it is null, the rows receive null subtitles.
     */
    public Context mContext;

    public WidgetSettingsBaseBinding(Object _bindingComponent, View _root,
        Button actionButton, ImageView previewImage, Guideline startGuideline,
        Guideline endGuideline, Guideline centerGuideline1, ImageView thumbnailImage,
        Guideline centerGuideline2, ConstraintLayout thumbnailLayout, LinearLayout dlsLayout,
        ConstraintLayout albumLayout, SettingRowBinding slideshowOrderItem,
        SettingRowBinding changeIntervalItem, SettingRowBinding styleItem,
        SettingRowWithButtonBinding clockItem, LinearLayout settingLayout,
        SettingRowWithButtonBinding weatherItem, Guideline topGuideline,
        ConstraintLayout albumSelectLayout, Guideline bottomGuideline) {
        // The 5 tells ViewDataBinding how many local observable slots to reserve. The subclass's
        // onFieldChange handles slot ids 0 to 4, one per child row binding.
        super(_bindingComponent, _root, 5);
        this.actionButton = actionButton;
        this.previewImage = previewImage;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.centerGuideline1 = centerGuideline1;
        this.thumbnailImage = thumbnailImage;
        this.centerGuideline2 = centerGuideline2;
        this.thumbnailLayout = thumbnailLayout;
        this.dlsLayout = dlsLayout;
        this.albumLayout = albumLayout;
        this.slideshowOrderItem = slideshowOrderItem;
        this.changeIntervalItem = changeIntervalItem;
        this.styleItem = styleItem;
        this.clockItem = clockItem;
        this.settingLayout = settingLayout;
        this.weatherItem = weatherItem;
        this.topGuideline = topGuideline;
        this.albumSelectLayout = albumSelectLayout;
        this.bottomGuideline = bottomGuideline;
    }

    /**
     * The subclass stores the context in mContext, sets its dirty bit and requests a rebind, so
     * the subtitles are resolved through it.
     */
    public abstract void setContext(@Nullable Context context);

}
