/*
 * Holds the media state of one device: the current audio track or video metadata, volume, playback
 * position and modes, track controls, content-panel types and URIs, and app providers. The
 * constructor starts each array and the provider list empty, while audioTrack and videoMeta stay
 * null until set.
 */
package com.samsung.android.sdk.bratelor.companionservice.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public class MediaDevice {
    @Keep
    public static final class Provider {
        public String packageName;
        public String providerId;
    }

    @Expose
    @SerializedName(value = "audioTrackData")
    public AudioTrack audioTrack;
    public String audioVolumeCommand;
    public int audioVolumeValue;
    public String contentPanelContentType;
    public String id;
    public int mediaPlaybackPosition;
    public String mediaPlaybackRepeatMode;
    public String mediaPlaybackShuffleMode;
    @Expose
    @SerializedName(value = "videoMetaData")
    public VideoMeta videoMeta;
    public String[] mediaPlaybackModes;
    public String[] mediaPlaybackSupportedModes;
    public String[] mediaTrackControlModes;
    public String[] mediaTrackControlSupportedModes;
    public String[] mediaPlaybackRepeatSupportedModes;
    public String[] contentPanelSupportedContentTypes;
    public String[] contentPanelAvailableUris;
    /**
     * An ArrayList rather than an array, so entries can be added after construction.
     */
    public ArrayList<Provider> providers;

    public MediaDevice() {
        this.mediaPlaybackModes = new String[0];
        this.mediaPlaybackSupportedModes = new String[0];
        this.mediaTrackControlModes = new String[0];
        this.mediaTrackControlSupportedModes = new String[0];
        this.mediaPlaybackRepeatSupportedModes = new String[0];
        this.contentPanelSupportedContentTypes = new String[0];
        this.contentPanelAvailableUris = new String[0];
        this.providers = new ArrayList<>();
    }
}
