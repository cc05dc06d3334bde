/*
 * Sets a fixed accessibility role description on a host view. It is applied after the default node
 * setup, so it replaces whatever role text that setup provided.
 */
package com.samsung.android.homemode.ui.utils

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

class RoleDescriptionDelegate(private val roleDescription: String) : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfoCompat
    ) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.roleDescription = roleDescription
    }
}
