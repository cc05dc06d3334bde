/*
 * Three service states, with NOT_DETERMINED declared first, before ENABLED and DISABLED.
 */
package com.samsung.android.homemode.external.datasource.photo.sems;

public enum SemsSharingServiceInterface$SharingServiceStatus {
        NOT_DETERMINED,
        ENABLED,
        DISABLED
    }
