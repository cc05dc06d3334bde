/*
 * Plain holder for one audio track's metadata, held by MediaDevice in its audioTrack field.
 */
package com.samsung.android.sdk.bratelor.companionservice.entity;

import androidx.annotation.Keep;

@Keep
public class AudioTrack {
    public String album;
    public String appName;
    public String artist;
    /**
     * An int, so it reads 0 when unset.
     */
    public int duration;
    public String station;
    public String thumbnail;
    public String title;
    public String trackDescription;
    public String trackNumber;
    public String trackUri;
}
