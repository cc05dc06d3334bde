package com.samsung.android.sdk.mobileservice.social.share;

/**
 * Class to describe synchronization options.
 *
 */
public class SyncOption {
    /**
     * Public and mutable; the getters below return these fields as they are, and no value is
     * checked on the way in.
     */
    public SyncType syncType;
    public boolean withLastThumbnail;
    public boolean autoSync;

    public enum SyncType {
        SYNC_WITH_LAST_THUMBNAIL("SYNC_WITH_LAST_THUMBNAIL"),
        FULL_SYNC("FULL_SYNC");

        private final String syncType;

        SyncType(String syncType) {
            this.syncType = syncType;
        }

        /**
         * Returns the label given to the constant, which matches its name, e.g. FULL_SYNC gives
         * "FULL_SYNC".
         */
        @Override public String toString() {
            return syncType;
        }
    }

    /**
     * Options for synchronize
     *
     * @param syncType SyncType as SYNC_WITH_LAST_THUMBNAIL or FULL_SYNC
     * @param withLastThumbnail the withLastThumbnail flag of this option
     * @param autoSync the autoSync flag of this option
     */
    public SyncOption(SyncType syncType, boolean withLastThumbnail, boolean autoSync) {
        // Takes any SyncType, including null, without a check.
        this.syncType = syncType;

        this.withLastThumbnail = withLastThumbnail;

        this.autoSync = autoSync;
    }

    /**
     * Returns SyncType of SyncOption
     *
     * @return SyncType of SyncOption.
     */
    public SyncType getSyncType(){
        return this.syncType;
    }

    /**
     * Returns withLastThumbnail of SyncOption
     *
     * @return withLastThumbnail of SyncOption.
     */
    public boolean getWithLastThumbnail(){
        return this.withLastThumbnail;
    }

    /**
     * Returns autoSync of SyncOption
     *
     * @return autoSync of SyncOption.
     */
    public boolean getAutoSync(){
        return this.autoSync;
    }

}
