/*
 * Wraps a Kotlin one-argument lambda as a java.util.function.Predicate; id is stored, but test
 * ignores it.
 */
package com.samsung.android.homemode.external.datasource.calendar

import java.util.function.Predicate

class PredicateAdapter(
    val id: Int,
    val function1: Function1<*, Boolean>
) : Predicate<Any> {
    @Suppress("UNCHECKED_CAST") override fun test(t: Any): Boolean = (function1 as Function1<Any,Boolean>).invoke(t)
}
