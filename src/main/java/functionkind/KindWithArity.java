/*
 * Immutable value pairing a FunctionClassKind with an int arity, with field-based equality,
 * hashing and text form.
 */
package functionkind;

import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionClassKind;

public final class KindWithArity {
    public final FunctionClassKind kind;
    public final int arity;

    public KindWithArity(FunctionClassKind kind, int arity) {
        this.kind = kind;
        this.arity = arity;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the kind's hash plus the arity, built from the same two fields that
        // equals compares.
        return Integer.hashCode(this.arity) + (this.kind.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "KindWithArity(kind=" + this.kind + ", arity=" + this.arity + ")";
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof KindWithArity)) {
            return false;
        }
        KindWithArity that = (KindWithArity) other;
        // The kind can be compared by identity because FunctionClassKind is an enum, as its
        // ordinal and values use elsewhere shows.
        return this.kind == that.kind && this.arity == that.arity;
    }
}
