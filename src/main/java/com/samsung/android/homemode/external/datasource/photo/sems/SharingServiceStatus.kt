/*
 * Availability of the sharing service, including a not-yet-determined state.
 */
package com.samsung.android.homemode.external.datasource.photo.sems

enum class SharingServiceStatus {
    NOT_DETERMINED,
    ENABLED,
    DISABLED,
}
