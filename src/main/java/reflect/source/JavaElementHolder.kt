/*
 * Keeps the given javaElement for the t0_2 interface; toString prints this class's qualified name
 * followed by the element.
 */
package reflect.source

import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.m
import kotlin.reflect.jvm.internal.impl.descriptors.t0_2

class JavaElementHolder(@JvmField val javaElement: m) : t0_2 {

    override fun toString(): String = "${JavaElementHolder::class.java.name}: $javaElement"
}
