package com.samsung.android.homemode.infra.common;

import java.util.Arrays;

public enum Constant$DarkMode$Type {
        ALWAYS(0),

        AUTO(1),

        CUSTOM(2);

        /**
         * Indexes must stay unique, because get returns the first match.
         */
        public final int index;

        Constant$DarkMode$Type(int index) {
            this.index = index;
        }

        /**
         * Unmatched indexes fall back to CUSTOM, the last entry, not to ALWAYS at index 0.
         */
        public static Constant$DarkMode$Type get(int index) {
            return Arrays.stream(values())
                    .filter(type -> type.index == index)
                    .findFirst()
                    .orElse(CUSTOM);
        }
    }
