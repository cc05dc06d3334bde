/*
 * Declares an empty interface with no methods.
 */
package com.samsung.android.homemode.ui.utils;

public interface GestureEmptyHolder {
}
