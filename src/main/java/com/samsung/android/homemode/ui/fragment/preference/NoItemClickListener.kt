/*
 * Handles a click on a no-item preference button. Index 0 calls finishAllAfterUnlock on the
 * preference's context, and any other index passes a fixed package name to runAfterUnlock.
 */
package com.samsung.android.homemode.ui.fragment.preference

import android.view.View
import com.samsung.android.homemode.ui.utils.finishAllAfterUnlock
import com.samsung.android.homemode.ui.utils.runAfterUnlock

class NoItemClickListener(val preference: NoItemPreference, val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            0 -> preference.context.finishAllAfterUnlock()
            else -> preference.context.runAfterUnlock("com.samsung.android.oneconnect")
        }
    }
}
