/*
 * Marker type for a releasable location manager; it adds no methods.
 */
package com.samsung.android.homemode.external.datasource.bratelor;

public interface LocationManagerApi extends Releasable {}
