/*
 * Media item that passes every constructor argument to its base type and adds a mutable
 * shared-group detail field, which stays null until it is set.
 */
package com.samsung.android.homemode.external.datasource.photo.sems;

import app.media.AbstractItem;
import app.media.FileItem;
import app.media.SharedGroupInfo;

public final class SharedAlbumItem extends AbstractItem {

    public SharedGroupInfo detail;

    public SharedAlbumItem(long childOrder, String itemId, String value, String itemType, int fileType, FileItem parentItem) {
        super(childOrder, itemId, value, itemType, fileType, parentItem);
    }
}
