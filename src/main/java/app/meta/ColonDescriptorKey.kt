/*
 * Holds a name and desc pair whose b() joins them with a colon; equals and hashCode both compare
 * the two fields.
 */
package app.meta

import com.samsung.context.sdk.samsunganalytics.internal.sender.b_2

class ColonDescriptorKey(
    val name: String,
    val desc: String
) : b_2() {
    override fun b(): String {
        // For name "foo" and desc "bar" this returns "foo:bar".
        return "$name:$desc"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ColonDescriptorKey) return false

        if (name != other.name) return false
        if (desc != other.desc) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + desc.hashCode()
        return result
    }
}
