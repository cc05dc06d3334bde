/*
 * Lets one function serve as an RxJava Consumer, with its result discarded, or as a Predicate,
 * whose result must be a non-null Boolean or test() throws.
 */
package com.samsung.android.homemode.external.datasource.bratelor

import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

class ConsumerPredicateAdapter(val mode: Int, val msg: (Any?) -> Any?) :
    Consumer<Any?>, Predicate<Any?> {

    override fun accept(arg0: Any?) {
        msg.invoke(arg0)
    }

    override fun test(arg0: Any): Boolean {
        with(msg) {
            return invoke(arg0) as Boolean
        }
    }
}
