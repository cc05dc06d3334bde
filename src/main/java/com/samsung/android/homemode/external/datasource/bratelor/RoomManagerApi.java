/*
 * Marker type for a releasable room manager; it adds no methods.
 */
package com.samsung.android.homemode.external.datasource.bratelor;

public interface RoomManagerApi extends Releasable {}
