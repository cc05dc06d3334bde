/*
 * Declares an empty final class with no fields or methods.
 */
package com.samsung.android.homemode.ui.popup;

public final class PopupEmptyHolderC {
}
