/*
 * Empty interface with no methods, usable only as a type marker.
 */
package com.samsung.android.homemode.external.datasource.bratelor;

public interface ModelMarker {}
