/*
 * Class with no fields or methods, so its instances carry no state.
 */
package com.samsung.android.homemode.ui.interfaces;

public final class EmptyHolder {
}
