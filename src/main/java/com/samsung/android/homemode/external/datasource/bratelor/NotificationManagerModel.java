/*
 * Notification model that implements its marker interface, holds a repository callback field and
 * returns a fixed tag string; the context goes to the base model.
 */
package com.samsung.android.homemode.external.datasource.bratelor;

import android.content.Context;

public final class NotificationManagerModel extends BaseBrateLorModel implements NotificationManagerApi {
    public BrateLorRepositoryCallback notifier;

    @Override
    public final String tag() {
        return "NotificationManagerModelImpl";
    }

    public NotificationManagerModel(Context context) {
        super(context);
    }
}
