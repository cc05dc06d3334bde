/*
 * Marker type for a releasable notification manager; it adds no methods.
 */
package com.samsung.android.homemode.external.datasource.bratelor;

public interface NotificationManagerApi extends Releasable {}
