package app.asset;

import app.media.AbstractItem;
import app.media.FileItem;

/**
 * Adds nothing to AbstractItem; every constructor argument goes unchanged to the superclass.
 */
public final class DeviceItem extends AbstractItem {

    public DeviceItem(long id, String itemId, String providerPackage,
                      String activatorClass, int appWidgetId, FileItem appWidgetProvider) {
        super(id, itemId, providerPackage, activatorClass, appWidgetId, appWidgetProvider);
    }
}
