/*
 * Concrete binding for the widget settings screen that fills five setting rows from
 * DailyBoardSettings and the current Context. Setters and child-change callbacks OR bits into
 * pendingFlags and request a rebind. executeBindings snapshots and clears those bits, then sets
 * titles, switch states and subtitles on the child bindings. After that it runs each child's
 * pending bindings. invalidateAll and setLifecycleOwner are passed on to all five children.
 */
package app.home.binding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.LifecycleOwner;

import app.resources.Layout;
import app.resources.Strings;
import app.resources.ViewIds;
import app.settings2.DailyBoardSettings;

public final class WidgetSettingsBinding extends WidgetSettingsBaseBinding {
    public static final IncludedLayouts includedLayouts;

    public static final SparseIntArray viewIndexById;

    /**
     * Bits 0x1 to 0x10 mark child changes for clockItem, styleItem, slideshowOrderItem,
     * changeIntervalItem and weatherItem. 0x40 means the context was set and 0x80 means
     * invalidateAll ran. They are changed only under synchronized(this).
     */
    public long pendingFlags;

    static {
        // Sized for 20 view indexes. Indexes 3 to 7 are the included rows registered below and 8
        // to 19 are the views mapped by id.
        includedLayouts = new IncludedLayouts(20);
        // The view at index 1 hosts three two-line rows at indexes 3, 4 and 5. The view at index 2
        // hosts two switch rows at 6 and 7.
        includedLayouts.setIncludes(1,
                // include tags
                new String[] {"page_setting_list_item_with_2_line", "page_setting_list_item_with_2_line", "page_setting_list_item_with_2_line"},
                new int[] {3, 4, 5},
                // include layouts
                new int[] {Layout.page_setting_list_item_with_2_line, Layout.page_setting_list_item_with_2_line, Layout.page_setting_list_item_with_2_line});
        includedLayouts.setIncludes(2,
                // include tags
                new String[] {"page_setting_list_item_with_switch", "page_setting_list_item_with_switch"},
                new int[] {6, 7},
                // include layouts
                new int[] {Layout.page_setting_list_item_with_switch, Layout.page_setting_list_item_with_switch});
        // Maps view ids to their slot index so the framework can place each view when the layout
        // is bound.
        viewIndexById = new SparseIntArray();
        viewIndexById.put(ViewIds.thumbnail_layout, 8);
        viewIndexById.put(ViewIds.album_thumbnail, 9);
        viewIndexById.put(ViewIds.album_select_button, 10);
        viewIndexById.put(ViewIds.dls_thumbnail, 11);
        viewIndexById.put(ViewIds.dls_thumbnail_text, 12);
        viewIndexById.put(ViewIds.setting_layout, 13);
        viewIndexById.put(ViewIds.end_guide_line, 14);
        viewIndexById.put(ViewIds.start_guide_line, 15);
        viewIndexById.put(ViewIds.center_guide_line1, 16);
        viewIndexById.put(ViewIds.center_guide_line2, 17);
        viewIndexById.put(ViewIds.top_guide_line, 18);
        viewIndexById.put(ViewIds.bottom_guide_line, 19);
    }

    public WidgetSettingsBinding(final Object bindingComponent, final View root,
            final Button actionButton, final ImageView previewImage,
            final Guideline startGuideline, final Guideline endGuideline,
            final Guideline centerGuideline1, final ImageView thumbnailImage,
            final Guideline centerGuideline2, final ConstraintLayout thumbnailLayout,
            final LinearLayout dlsLayout, final ConstraintLayout albumLayout,
            final SettingRowBinding slideshowOrderItem,
            final SettingRowBinding changeIntervalItem, final SettingRowBinding styleItem,
            final SettingRowWithButtonBinding clockItem,
            final LinearLayout settingLayout,
            final SettingRowWithButtonBinding weatherItem, final Guideline topGuideline,
            final ConstraintLayout albumSelectLayout, final Guideline bottomGuideline) {
        super(bindingComponent, root, actionButton, previewImage, startGuideline, endGuideline, 
                centerGuideline1, thumbnailImage, centerGuideline2, thumbnailLayout, dlsLayout, 
                albumLayout, slideshowOrderItem, changeIntervalItem, styleItem, clockItem, 
                settingLayout, weatherItem, topGuideline, albumSelectLayout, bottomGuideline);
    }
    /**
     * Bit 0x40 reloads the three subtitles on the next pass. Titles and switches are left
     * untouched.
     */
    @Override
    public void setContext(@Nullable final Context Context) {
        this.mContext = Context;
        synchronized(this) {
            pendingFlags |= 0x40L;
        }
        // BR id of "context"
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        final Context context = mContext;
        String androidxDatabindingViewDataBindingSafeUnboxCastMModeSlideShowStyleResId = null;
        String androidxDatabindingViewDataBindingSafeUnboxCastMModeSlideShowTransitionSpeedResId = null;
        String androidxDatabindingViewDataBindingSafeUnboxCastMModeSlideShowOrderResId = null;
        // 0xc0 means the context was set or invalidateAll ran. Example: setContext alone gives
        // dirty 0x40, so 0x40 & 0xc0 reloads the subtitles while 0x40 & 0x80 = 0 keeps the titles.
        final long dirtyFlagsOr0xc0L = dirtyFlags & 0xc0L;
        // With a null context the three strings stay null and are still pushed below, so the rows'
        // subtitles become null.
        if (dirtyFlagsOr0xc0L != 0 && context != null) {
            // Each setting is read from DailyBoardSettings at bind time and its resId is resolved
            // through the context. A later settings change shows only after another rebind with
            // one of these bits.
            androidxDatabindingViewDataBindingSafeUnboxCastMModeSlideShowStyleResId = context.getString(DailyBoardSettings.getSlideShowStyle().resId);
            androidxDatabindingViewDataBindingSafeUnboxCastMModeSlideShowTransitionSpeedResId = context.getString(DailyBoardSettings.getSlideShowTransitionSpeed().resId);
            androidxDatabindingViewDataBindingSafeUnboxCastMModeSlideShowOrderResId = context.getString(DailyBoardSettings.getSlideShowOrder().resId);
        }
        // Titles and switch states are written only after invalidateAll. The switches take the
        // clock and weather settings as they are at this moment.
        if ((dirtyFlags & 0x80L) != 0) {
            this.slideshowOrderItem.setTitle(getRoot().getResources().getString(Strings.slideshow_order));
            this.changeIntervalItem.setTitle(getRoot().getResources().getString(Strings.change_image_every));
            this.styleItem.setTitle(getRoot().getResources().getString(Strings.slideshow_style));
            this.clockItem.setTitle(getRoot().getResources().getString(Strings.clock));
            this.clockItem.setChecked(DailyBoardSettings.isContentClock());
            this.weatherItem.setTitle(getRoot().getResources().getString(Strings.weather));
            this.weatherItem.setChecked(DailyBoardSettings.isContentWeather());
        }
        if ((dirtyFlagsOr0xc0L) != 0) {
            this.slideshowOrderItem.setSubtitle(androidxDatabindingViewDataBindingSafeUnboxCastMModeSlideShowOrderResId);
            this.changeIntervalItem.setSubtitle(androidxDatabindingViewDataBindingSafeUnboxCastMModeSlideShowTransitionSpeedResId);
            this.styleItem.setSubtitle(androidxDatabindingViewDataBindingSafeUnboxCastMModeSlideShowStyleResId);
        }
        // Runs each child's pending bindings now, so the values just set reach the row views in
        // this same pass.
        executeBindingsOn(slideshowOrderItem);
        executeBindingsOn(changeIntervalItem);
        executeBindingsOn(styleItem);
        executeBindingsOn(clockItem);
        executeBindingsOn(weatherItem);
    }
    /**
     * True if this binding or any of the five children still has bits set.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        if (slideshowOrderItem.hasPendingBindings()) {
            return true;
        }
        if (changeIntervalItem.hasPendingBindings()) {
            return true;
        }
        if (styleItem.hasPendingBindings()) {
            return true;
        }
        if (clockItem.hasPendingBindings()) {
            return true;
        }
        if (weatherItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 128 is 0x80, which triggers both blocks of executeBindings. The children are
                // invalidated as well, so each one rewrites all of its own views.
                pendingFlags = 128;
        }
        slideshowOrderItem.invalidateAll();
        changeIntervalItem.invalidateAll();
        styleItem.invalidateAll();
        clockItem.invalidateAll();
        weatherItem.invalidateAll();
        requestRebind();
    }

    /**
     * localFieldId selects the child row: 0 clock, 1 style, 2 slideshow order, 3 change interval,
     * 4 weather. Any other id returns false.
     */
    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeClockItem((SettingRowWithButtonBinding) object, fieldId);
            case 1 :
                return onChangeStyleItem((SettingRowBinding) object, fieldId);
            case 2 :
                return onChangeSlideshowOrderItem((SettingRowBinding) object, fieldId);
            case 3 :
                return onChangeChangeIntervalItem((SettingRowBinding) object, fieldId);
            case 4 :
                return onChangeWeatherItem((SettingRowWithButtonBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 counts. It sets the row's bit and returns true so the framework treats this
     * binding as changed. executeBindings tests only 0x40 and 0x80, so this bit only makes
     * hasPendingBindings report work.
     */
    private boolean onChangeClockItem(SettingRowWithButtonBinding ClockItem, int fieldId) {
        // 0 is the id of "all properties"
        if (fieldId == 0) {
            synchronized(this) {
                    pendingFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern as onChangeClockItem, with bit 0x2.
     */
    private boolean onChangeStyleItem(SettingRowBinding StyleItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    pendingFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern, with bit 0x4.
     */
    private boolean onChangeSlideshowOrderItem(SettingRowBinding SlideshowOrderItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    pendingFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern, with bit 0x8.
     */
    private boolean onChangeChangeIntervalItem(SettingRowBinding ChangeIntervalItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    pendingFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern, with bit 0x10.
     */
    private boolean onChangeWeatherItem(SettingRowWithButtonBinding WeatherItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    pendingFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each child row gets the same owner as this binding.
     */
    @Override
    public void setLifecycleOwner(final LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        slideshowOrderItem.setLifecycleOwner(lifecycleOwner);
        changeIntervalItem.setLifecycleOwner(lifecycleOwner);
        styleItem.setLifecycleOwner(lifecycleOwner);
        clockItem.setLifecycleOwner(lifecycleOwner);
        weatherItem.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Id 2 goes to setContext. For id 4, a value of another type throws ClassCastException. Any
     * other id returns false so the caller knows it was not consumed.
     */
    @Override
    public boolean setVariable(final int variableId, final Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            // settings are read statically; the variable is only type-checked
            final DailyBoardSettings settings = (DailyBoardSettings) variable;
        }
        else if (2 == variableId) {
            setContext((Context) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

}
