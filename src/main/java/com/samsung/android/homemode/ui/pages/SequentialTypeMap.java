/*
 * Maps the sequential types TYPE2, TYPE3 and TYPE4 to case numbers 1, 2 and 3 by ordinal.
 */
package com.samsung.android.homemode.ui.pages;

import com.samsung.android.homemode.infra.common.Constant;

public abstract class SequentialTypeMap {
    public static final int[] $SwitchMap$com$samsung$android$homemode$infra$common$Constant$Sequentially$Type;

    static {
        // Any other constant of the enum keeps slot value 0, so it matches none of the numbered
        // cases in a switch on this table.
        int[] is = new int[Constant.Sequentially.Type.values().length];
        try {
            is[Constant.Sequentially.Type.TYPE2.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[Constant.Sequentially.Type.TYPE3.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[Constant.Sequentially.Type.TYPE4.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$samsung$android$homemode$infra$common$Constant$Sequentially$Type = is;
    }
}
