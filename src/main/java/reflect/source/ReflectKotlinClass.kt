/*
 * Pairs a Class with a KotlinClassHeader named classId; equals and hashCode use only klass, so the
 * header never affects equality.
 */
package reflect.source

import app.kotlin.metadata.KotlinClassHeader
import kotlin.reflect.jvm.internal.impl.load.kotlin.r_2

class ReflectKotlinClass(@JvmField val klass: Class<*>, @JvmField val classId: KotlinClassHeader) : r_2 {

    /**
     * For example, a.b.Outer$Inner gives a/b/Outer$Inner.class.
     */
    fun getClassFilePath(): String = klass.name.replace('.', '/') + ".class"

    override fun equals(other: Any?): Boolean =
        other is ReflectKotlinClass && klass == other.klass

    override fun hashCode(): Int = klass.hashCode()

    override fun toString(): String = "${ReflectKotlinClass::class.java.name}: $klass"
}
