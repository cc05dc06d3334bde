/*
 * Shows a modal drop-down list of slideshow styles, built from a string array, with the row of the
 * currently saved style marked as selected. Tapping a row turns its position into a style through
 * getSlideShowStyle, which also sends an analytics event. The chosen style is then saved to
 * PreferenceStore and the popup closes. When the list closes, mPopupWindowManager's skip flag
 * decides whether this popup's own dismiss() also runs.
 */
package com.samsung.android.homemode.ui.popup;

import android.content.Context;
import android.view.Gravity;
import android.widget.ListPopupWindow;

import com.samsung.android.homemode.R;
import com.samsung.android.homemode.infra.analytics.Analytics;
import com.samsung.android.homemode.infra.common.Constant$Slideshow$SlideshowStyle;
import com.samsung.android.homemode.infra.preference.PreferenceStore;

import java.util.Arrays;
import java.util.List;

public class SlideShowStylePopupWindow extends BasePopupWindow {
    private static final String TAG = "SlideShowStylePopupWindow";

    public SlideShowStylePopupWindow(Context context) {
        super(context);

        String[] changeSlideshowStyle = context.getResources().getStringArray(R.array.change_slide_show_style);
        List<String> slideShowStyleList = Arrays.asList(changeSlideshowStyle);
        MenuStyleAdapter adapter = new MenuStyleAdapter(context, R.layout.menu_style_popup,
                R.id.item_text, slideShowStyleList);

        // The highlighted row comes from the saved style's index field, but clicks map positions
        // through getSlideShowStyle. Both depend on the array rows being in the order that switch
        // expects.
        adapter.setSelectedIndex(PreferenceStore.getSlideshowStyle().index);

        mListPopupWindow = new ListPopupWindow(context);
        mListPopupWindow.setAdapter(adapter);
        mListPopupWindow.setModal(true);
        mListPopupWindow.setDropDownGravity(Gravity.END);
        mListPopupWindow.setWidth(context.getResources()
                .getDimensionPixelSize(R.dimen.menu_popup_slide_show_style_width));
        mListPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
            // The style is saved before dismiss(), so the preference already holds the new value
            // when the popup closes.
            PreferenceStore.setSlideshowStyle(getSlideShowStyle(position));
            dismiss();
        });

        mListPopupWindow.setOnDismissListener(() -> {
            // A dismissal that the manager marks as skipped only clears the flag, and only once.
            // Any other close of the list also runs this popup's dismiss().
            if (mPopupWindowManager.isSkipDismiss()) {
                mPopupWindowManager.setSkipDismiss(false);
            } else {
                dismiss();
            }
        });
    }

    /**
     * Maps a row position to a style and sends one event for it. Position 0 gives PAN_AND_ZOOM and
     * 1 gives ZOOM_AND_FADE. Every other position, out-of-range ones included, gives
     * PICTURE_MOSAIC.
     */
    private Constant$Slideshow$SlideshowStyle getSlideShowStyle(int index) {
        switch (index) {
            case 0:
                Analytics.sendEvent("101", "3012", "1");
                return Constant$Slideshow$SlideshowStyle.PAN_AND_ZOOM;
            case 1:
                Analytics.sendEvent("101", "3012", "2");
                return Constant$Slideshow$SlideshowStyle.ZOOM_AND_FADE;
            default:
                Analytics.sendEvent("101", "3012", "3");
                return Constant$Slideshow$SlideshowStyle.PICTURE_MOSAIC;
        }
    }

    @Override
    String getTag() {
        return TAG;
    }
}
