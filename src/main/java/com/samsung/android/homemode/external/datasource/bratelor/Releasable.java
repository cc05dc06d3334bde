/*
 * One-method interface that the models and the registry share as their common type.
 */
package com.samsung.android.homemode.external.datasource.bratelor;

public interface Releasable {
    void onRelease();
}
