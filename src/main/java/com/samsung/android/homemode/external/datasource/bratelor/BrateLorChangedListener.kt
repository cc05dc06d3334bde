package com.samsung.android.homemode.external.datasource.bratelor

/**
 * Set on HomeModeBinding by BrateLorRepository while it has listeners; the data-source callbacks
 * pass their changes on only while one is set.
 */
fun interface BrateLorChangedListener {
    fun onChanged(propertyName: String, changeType: Any?, newValue: Any?)
}
