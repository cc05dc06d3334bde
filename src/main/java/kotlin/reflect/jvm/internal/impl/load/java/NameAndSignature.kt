/*
 * Pairs a name with a signature string as a value key, so two instances are equal exactly when
 * both parts are equal.
 */
package kotlin.reflect.jvm.internal.impl.load.java

class NameAndSignature (val name: kotlin.reflect.jvm.internal.impl.name.h_2, val signature: String) {
    override operator fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is NameAndSignature) return false
        val that = other
        if (name != that.name) return false
        if (signature != that.signature) return false

        return true
    }

    override fun hashCode(): Int {
        // Computes 31 * name hash + signature hash, so equal pairs always give equal hashes, as
        // equals requires.
        var result = name.hashCode()
        result = 31 * result + signature.hashCode()
        return result
    }

    override fun toString(): String {
        return "NameAndSignature(name=$name, signature=$signature)"
    }
}
