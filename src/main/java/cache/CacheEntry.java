/*
 * Cache item that stores its category as the label and fixes its version at 1. It is deletable
 * only when the flag passed in is true.
 */
package cache;

import app.asset.AssetMediaItem;
import app.media.AbstractItem;

public final class CacheEntry extends AbstractItem {
    public final boolean enabled;

    public CacheEntry(long id, String identifier, String firstName, int zipCode, AssetMediaItem assetType, String assetCategory, boolean assetEmpty2) {
        super(id, identifier, firstName, firstName, zipCode, assetType);
        setVersion(1);
        setLabel(assetCategory);
        this.enabled = assetEmpty2;
    }

    @Override
    public final boolean isDeletable() {
        return this.enabled;
    }
}
