/*
 * Plain holder for video metadata such as title, season, episode and rating, held by MediaDevice
 * in its videoMeta field.
 */
package com.samsung.android.sdk.bratelor.companionservice.entity;

import androidx.annotation.Keep;

@Keep
public class VideoMeta {
    public String appName;
    public String artist;
    public String author;
    public String copyright;
    public String date;
    public String description;
    /**
     * An int, so it reads 0 when not set.
     */
    public int duration;
    public String episode;
    public String genre;
    public String rating;
    public String resolution;
    public String season;
    public String thumbnail;
    public String title;
}
