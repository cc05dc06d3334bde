package com.samsung.android.homemode.infra.common;

import java.util.Arrays;

public enum Constant$DailyInfo$Type {
        SEQUENTIALLY(0),
        ALL(1);

        /**
         * Must stay unique, because get returns the first match.
         */
        public final int index;

        Constant$DailyInfo$Type(int index) {
            this.index = index;
        }


        /**
         * Matches on index, not ordinal. Any unmatched value, such as -1 or 2, yields
         * SEQUENTIALLY.
         */
        public static Constant$DailyInfo$Type get(int index) {
            return Arrays.stream(values())
                    .filter(type -> type.index == index)
                    .findFirst()
                    .orElse(SEQUENTIALLY);
        }
    }
