/*
 * Holds a weather report entirely as strings: description, temperature with its unit, PM10 and
 * PM2.5 values and levels, provider details and an icon URL. The numeric readings are strings too,
 * so callers must parse them.
 */
package com.samsung.android.sdk.bratelor.companionservice.entity;

import androidx.annotation.Keep;

@Keep
public final class Weather {
    public String cloudCoverPhrase;
    public String description;
    public String pm10Level;
    public String pm10Value;
    public String pm25Level;
    public String pm25Value;
    public String providerName;
    public String providerWebUrl;
    public String temperatureUnit;
    public String temperatureValue;
    public String timeOfDay;
    public String weatherIconUrl;
}
