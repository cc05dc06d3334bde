/*
 * Wraps one function as both a ValueConsumer and a ValuePredicate: accept calls it for any type,
 * and test throws unless the function returns a Boolean.
 */
package com.samsung.android.homemode.external.datasource.bratelor

import functions.ValueConsumer
import functions.ValuePredicate

class FunctionAdapter(val type: Int,
                      val action: (Any?) -> Any?
) : ValueConsumer<Any?>, ValuePredicate<Any?> {
    override fun accept(t: Any?) {
        when (type) {
            0, 1, 2, 3 -> action.invoke(t)
            else -> action.invoke(t)
        }
    }

    override fun test(t: Any?): Boolean = action.invoke(t) as Boolean
}
