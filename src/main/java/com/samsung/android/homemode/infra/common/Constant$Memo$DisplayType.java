package com.samsung.android.homemode.infra.common;

import java.util.Arrays;

public enum Constant$Memo$DisplayType {
            NORMAL(0),
            LIVE_MEMO(1);

            public final int index;

            Constant$Memo$DisplayType(int index) {
                this.index = index;
            }

            /**
             * Unmatched indexes fall back to LIVE_MEMO, not to NORMAL at index 0.
             */
            public static Constant$Memo$DisplayType get(int index) {
                return Arrays.stream(Constant$Memo$DisplayType.values())
                        .filter(type -> type.index == index)
                        .findFirst()
                        .orElse(LIVE_MEMO);
            }
        }
