/*
 * Adapts the handler to java.util.function.Function. Its result must be a String or null, or the
 * cast throws.
 */
package com.samsung.android.homemode.ui.svgparser

import java.util.function.Function

class StringMapper(private val tag: Int, private val handler: (Any?) -> Any?) : Function<Any?, String?> {
    override fun apply(input: Any?): String? {
        when (tag) {
            0 -> return handler.invoke(input) as String?
            else -> return handler.invoke(input) as String?
        }
    }
}
