package com.samsung.android.homemode.infra.common;

import java.util.Arrays;

public enum Constant$Sequentially$Type {
        TYPE1(0),

        TYPE2(1),

        TYPE3(2);

        public final int index;

        Constant$Sequentially$Type(int index) {
            this.index = index;
        }


        /**
         * Unmatched indexes fall back to TYPE1 at index 0. Indexes must stay unique, because the
         * first match wins.
         */
        public static Constant$Sequentially$Type get(int index) {
            return Arrays.stream(values())
                    .filter(type -> type.index == index)
                    .findFirst()
                    .orElse(TYPE1);
        }
    }
