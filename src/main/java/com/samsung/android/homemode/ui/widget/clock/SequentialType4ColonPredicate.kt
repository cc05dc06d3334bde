/*
 * Matches indexes of layout.displayCharSvgInfos whose character symbol is a colon, for use as a
 * stream filter.
 */
package com.samsung.android.homemode.ui.widget.clock

import java.util.function.IntPredicate

class SequentialType4ColonPredicate(private val layout: SequentialType4ClockLayout) :
    IntPredicate {
    override fun test(index: Int): Boolean {
        return ':' == layout.displayCharSvgInfos.get(index).symbol
    }
}
