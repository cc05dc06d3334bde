/*
 * Service API whose protected constructor passes null for both base-class arguments. It also
 * defines a birthday-type enum.
 */
package com.samsung.android.sdk.mobileservice.profile;

import com.samsung.android.sdk.mobileservice.common.api.ServiceApiBase;

public class ProfileApi extends ServiceApiBase {
    protected ProfileApi() {
        super(null, null);
    }

    @Override
    protected String[] getServiceNames() {
        // Builds a new one-element array on every call.
        return new String[]{"ProfileService"};
    }

    public enum ProfileBirthdayType {
        SOLAR_BIRTHDAY,
        LUNAR_BIRTHDAY,
        LEAP_BIRTHDAY,
        INVALID,
    }
}
