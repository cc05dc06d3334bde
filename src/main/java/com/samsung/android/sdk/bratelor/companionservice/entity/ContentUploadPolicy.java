/*
 * Holds whether content may be uploaded, along with the size figures reported for it.
 */
package com.samsung.android.sdk.bratelor.companionservice.entity;

import androidx.annotation.Keep;

@Keep
public final class ContentUploadPolicy {
    public boolean isUploadable;
    public long maxFileSize;
    public long sizeLimit;
    public long usedSize;
}
