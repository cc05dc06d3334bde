/*
 * Defines one shared m1_2 instance named package and not marked as public API; b returns a fixed
 * string and c returns i1_2.c.
 */
package app.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.g1_2
import kotlin.reflect.jvm.internal.impl.descriptors.h1_2
import kotlin.reflect.jvm.internal.impl.descriptors.i1_2
import kotlin.reflect.jvm.internal.impl.descriptors.m1_2

class PackageVisibility(name: String, isPublicAPI: Boolean) : m1_2(name, isPublicAPI) {

    companion object {
        @JvmField
        val PACKAGE = PackageVisibility("package", false)
    }

    override fun b(): String = "public/*package*/"

    override fun c(): m1_2 = i1_2.c

    /**
     * Never null: 0 for itself, 1 for g1_2.c or h1_2.c, and -1 otherwise.
     */
    override fun a(visibility: m1_2): Int? = when {
        this === visibility -> 0
        visibility === g1_2.c || visibility === h1_2.c -> 1
        else -> -1
    }
}
