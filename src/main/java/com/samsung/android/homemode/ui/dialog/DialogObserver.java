/*
 * Interface with no members, so implementing it requires no methods.
 */
package com.samsung.android.homemode.ui.dialog;

public interface DialogObserver {

}
