/*
 * Name and desc pair; b() concatenates them directly, while equals and hashCode compare both
 * fields.
 */
package app.meta

import com.samsung.context.sdk.samsunganalytics.internal.sender.b_2

class ConcatDescriptorKey(
    val name: String,
    val desc: String
) : b_2() {
    override fun b(): String {
        // Name "ab" with desc "c" and name "a" with desc "bc" both give "abc" here, though equals
        // tells them apart.
        return "$name$desc"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConcatDescriptorKey) return false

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
