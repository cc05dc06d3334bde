/*
 * Declares an empty interface that has no methods or constants of its own.
 */
package com.samsung.android.homemode.external.datasource.photo.sems;

public interface SemsSharingServiceInterface {
}
