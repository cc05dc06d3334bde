package com.samsung.android.homemode.ui.popup;

import analytics.AppUtils;

/**
 * Four shared instances, one per anchor corner; no other instances are created here.
 */
public final class PopupAnchorType extends AppUtils {
    public static final PopupAnchorType TOP_START = new PopupAnchorType();
    public static final PopupAnchorType TOP_END = new PopupAnchorType();
    public static final PopupAnchorType BOTTOM_START = new PopupAnchorType();
    public static final PopupAnchorType BOTTOM_END = new PopupAnchorType();
}
