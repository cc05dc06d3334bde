/*
 * Room model that holds one listener field and returns a fixed tag string; the context goes
 * straight to the base model.
 */
package com.samsung.android.homemode.external.datasource.bratelor;

import android.content.Context;

public final class RoomManagerModel extends BaseBrateLorModel implements Releasable {
    public ModelListener listener;

    @Override
    public final String tag() {
        return "RoomManagerModelImpl";
    }

    public RoomManagerModel(Context context) {
        super(context);
    }
}
