package com.samsung.android.homemode.ui.interfaces

/**
 * A countdown that can be cancelled and asked whether it ran out.
 */
interface CancelableTimer {
    fun isExpired(): Boolean

    fun cancel()
}
