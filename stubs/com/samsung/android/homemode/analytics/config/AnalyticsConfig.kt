// Stands in for the vendor Analytics SDK's Configuration (the app names it AnalyticsConfig): the
// settings HomeModeApp hands to app.analytics.EventLogger. No analytics agent reads them here.
package com.samsung.android.homemode.analytics.config

class AnalyticsConfig {
    var interval: Int = 0
    var trackingId: String? = null
    var appVersion: String? = null
    var enabled: Boolean = false
}
