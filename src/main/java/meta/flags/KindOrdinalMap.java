/*
 * Maps each QualifiedName.Kind ordinal to a fixed case number for switch statements: CLASS to 1,
 * PACKAGE to 2 and LOCAL to 3. The switches therefore depend on the constant names, not on their
 * ordinal order, and any other kind keeps the value 0.
 */
package meta.flags;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$QualifiedNameTable;

// Switch lookup table for QualifiedName.Kind ordinals
public abstract class KindOrdinalMap {
    public static final int[] $SwitchMap$kotlin$reflect$jvm$internal$impl$metadata$ProtoBuf$QualifiedNameTable$QualifiedName$Kind;

    static {
        int[] ordinals = new int[ProtoBuf$QualifiedNameTable.QualifiedName.Kind.values().length];
        // Each assignment has its own try, so a constant missing at runtime leaves only its slot
        // at 0 and the remaining assignments still run.
        try {
            ordinals[ProtoBuf$QualifiedNameTable.QualifiedName.Kind.CLASS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ProtoBuf$QualifiedNameTable.QualifiedName.Kind.PACKAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ProtoBuf$QualifiedNameTable.QualifiedName.Kind.LOCAL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$kotlin$reflect$jvm$internal$impl$metadata$ProtoBuf$QualifiedNameTable$QualifiedName$Kind = ordinals;
    }
}
