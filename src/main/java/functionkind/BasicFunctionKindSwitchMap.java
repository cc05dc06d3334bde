/*
 * Builds, once when the class initializes, a lookup array indexed by FunctionClassKind ordinal.
 * Function gets label 1, SuspendFunction gets 2, and every other kind keeps the array default 0.
 */
package functionkind;

import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionClassKind;

public abstract class BasicFunctionKindSwitchMap {
    // Maps each FunctionClassKind ordinal to its switch case label.
    public static final int[] $SwitchMap$kotlin$reflect$jvm$internal$impl$builtins$functions$FunctionClassKind;

    static {
        int[] labels = new int[FunctionClassKind.values().length];
        // Each store sits in its own try. If a constant is missing at run time, the
        // NoSuchFieldError is swallowed, that slot stays 0, and the later stores still run.
        try {
            labels[FunctionClassKind.Function.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            labels[FunctionClassKind.SuspendFunction.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$kotlin$reflect$jvm$internal$impl$builtins$functions$FunctionClassKind = labels;
    }
}
