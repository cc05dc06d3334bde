/*
 * Callback that is handed an account name through onChanged.
 */
package com.samsung.android.homemode.infra.account;

public interface AccountCallback {
    void onChanged(String accountName);
}
