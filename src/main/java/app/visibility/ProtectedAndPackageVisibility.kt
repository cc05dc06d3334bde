/*
 * Defines one shared m1_2 instance named protected_and_package and marked as public API, with c
 * returning i1_2.c.
 */
package app.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.d1_2
import kotlin.reflect.jvm.internal.impl.descriptors.g1_2
import kotlin.reflect.jvm.internal.impl.descriptors.h1_2
import kotlin.reflect.jvm.internal.impl.descriptors.i1_2
import kotlin.reflect.jvm.internal.impl.descriptors.m1_2

class ProtectedAndPackageVisibility(name: String, isPublicAPI: Boolean) : m1_2(name, isPublicAPI) {

    companion object {
        @JvmField
        val PROTECTED_AND_PACKAGE = ProtectedAndPackageVisibility("protected_and_package", true)
    }

    override fun b(): String = "protected/*protected and package*/"

    override fun c(): m1_2 = i1_2.c

    /**
     * Unlike PackageVisibility.a, this matches itself by equals rather than identity. It returns
     * null for d1_2.c, a check made before the g1_2.c and h1_2.c test.
     */
    override fun a(visibility: m1_2): Int? = when {
        this == visibility -> 0
        visibility === d1_2.c -> null
        visibility === g1_2.c || visibility === h1_2.c -> 1
        else -> -1
    }
}
