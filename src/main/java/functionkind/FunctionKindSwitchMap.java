/*
 * Builds, once when the class initializes, a lookup array indexed by FunctionClassKind ordinal.
 * Function, KFunction, SuspendFunction and KSuspendFunction get labels 1 to 4 in that order, and
 * all other kinds stay 0.
 */
package functionkind;

import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionClassKind;

public abstract class FunctionKindSwitchMap {
    // Maps each FunctionClassKind ordinal to its switch case label.
    public static final int[] $SwitchMap$kotlin$reflect$jvm$internal$impl$builtins$functions$FunctionClassKind;

    static {
        // The array is sized by values().length, so every ordinal has a slot. Each store below is
        // guarded separately, so a kind absent at run time only leaves its slot at 0.
        int[] labels = new int[FunctionClassKind.values().length];
        try {
            labels[FunctionClassKind.Function.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            labels[FunctionClassKind.KFunction.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            labels[FunctionClassKind.SuspendFunction.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            labels[FunctionClassKind.KSuspendFunction.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$kotlin$reflect$jvm$internal$impl$builtins$functions$FunctionClassKind = labels;
    }
}
