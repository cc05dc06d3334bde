/*
 * Settings screen hosting ClearDataFragment; after the base setup, it marks an intent that has no
 * origin as coming from global settings.
 */
package com.samsung.android.homemode.ui.activity.setting

import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import app.settings.ClearDataFragment

class ClearDataActivity : BaseSettingsActivity() {

    override fun createFragment(): Fragment {
        return ClearDataFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (intent != null) {
            val from = intent.getStringExtra("com.samsung.android.homemode.extra.FROM_WHERE")

            // Both a missing and an empty FROM_WHERE extra are replaced with the global-settings
            // value.
            if(TextUtils.isEmpty(from)){
                intent.putExtra(
                    "com.samsung.android.homemode.extra.FROM_WHERE",
                    "com.samsung.android.homemode.extra.FROM_GLOBAL_SETTINGS"
                )
            }
        }
    }
}
