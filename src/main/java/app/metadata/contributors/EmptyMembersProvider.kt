/*
 * Four shared instances differ only in kind, and every instance answers every member lookup with
 * an empty list. Only isVisible depends on kind. Kind 1, ALL_VISIBLE, accepts every descriptor.
 * Any other kind returns the negation of
 * descriptor.annotations.d(BrightnessCallback.EXCLUDED_ANNOTATION).
 */
package app.metadata.contributors

import kotlin.reflect.jvm.internal.impl.name.h_2
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.g_2
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.o_2

class EmptyMembersProvider(@JvmField val kind: Int) : MembersProvider, NestedClassesProvider {
    companion object {
        @JvmField
        val ANNOTATION_FILTER: EmptyMembersProvider = EmptyMembersProvider(0)
        @JvmField
        val ALL_VISIBLE: EmptyMembersProvider = EmptyMembersProvider(1)
        @JvmField
        val NO_CONSTRUCTORS: EmptyMembersProvider = EmptyMembersProvider(2)
        @JvmField
        val NO_MEMBERS: EmptyMembersProvider = EmptyMembersProvider(3)
    }

    /**
     * This and the other three lookups ignore their arguments and return emptyList(), whatever the
     * kind.
     */
    override fun getFunctionsByName(name: h_2, classDescriptor: g_2): Collection<g_2> {
        return emptyList()
    }

    override fun getFunctions(classDescriptor: g_2): Collection<g_2> {
        return emptyList()
    }

    override fun getConstructors(classDescriptor: g_2): Collection<g_2> {
        return emptyList()
    }

    override fun getNestedClasses(classDescriptor: g_2): Collection<g_2> {
        return emptyList()
    }

    override fun isVisible(classDescriptor: g_2, descriptor: o_2): Boolean {
        // For kind 1 the || short-circuits, so d is never called.
        return kind == 1 || !descriptor.annotations.d(BrightnessCallback.EXCLUDED_ANNOTATION)
    }
}
