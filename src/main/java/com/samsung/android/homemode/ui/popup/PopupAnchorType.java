/*
 * Four anchor corners as singleton instances that carry no data, so they are told apart only by
 * reference identity.
 */
package com.samsung.android.homemode.ui.popup;

public final class PopupAnchorType {
    public static final PopupAnchorType TOP_START = new PopupAnchorType();
    public static final PopupAnchorType TOP_END = new PopupAnchorType();
    public static final PopupAnchorType BOTTOM_START = new PopupAnchorType();
    public static final PopupAnchorType BOTTOM_END = new PopupAnchorType();
}
