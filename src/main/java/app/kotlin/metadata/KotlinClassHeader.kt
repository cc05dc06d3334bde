/*
 * Holds the parsed header of a compiled Kotlin class: its kind, an optional metadata version and
 * string tables, with toString giving kind and version.
 */
package app.kotlin.metadata

import app.meta.MetadataVersion
import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader.Kind

class KotlinClassHeader(
    val kind: Kind,
    val version: MetadataVersion?,
    val data: Array<String>?,
    val strings: Array<String>?,
    val extraStrings: Array<String>?,
    val packageName: String?,
    val extraInt: Int
) {
    override fun toString(): String = "$kind version=$version"
}
