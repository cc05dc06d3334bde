/*
 * Wraps a class descriptor as a ClassTypeSource whose default type and string form both come from
 * the descriptor's h() result. Equality and hash code both follow the descriptor, so holders
 * behave consistently as map keys.
 */
package reflect.wrapper

import kotlin.reflect.jvm.internal.impl.descriptors.f_2
import kotlin.reflect.jvm.internal.impl.descriptors.impl.b_2
import kotlin.reflect.jvm.internal.impl.types.w_2

class ClassTypeHolder(classDescriptor: b_2) : ClassTypeSource {
    val classDescriptor: f_2 = classDescriptor

    override val defaultType: w_2
        get() = classDescriptor.h()

    override fun equals(other: Any?): Boolean {
        return classDescriptor == (other as? ClassTypeHolder)?.classDescriptor
    }

    override fun hashCode(): Int {
        return classDescriptor.hashCode()
    }

    override fun toString(): String {
        return "Class{" + classDescriptor.h() + "}"
    }
}
