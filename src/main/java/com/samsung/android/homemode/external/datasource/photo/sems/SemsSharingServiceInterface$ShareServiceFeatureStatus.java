/*
 * Two feature states, declared in the order UNAVAILABLE then AVAILABLE.
 */
package com.samsung.android.homemode.external.datasource.photo.sems;

public enum SemsSharingServiceInterface$ShareServiceFeatureStatus {
        UNAVAILABLE,
        AVAILABLE,
    }
