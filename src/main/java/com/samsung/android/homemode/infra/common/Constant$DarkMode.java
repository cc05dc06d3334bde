package com.samsung.android.homemode.infra.common;

import java.util.concurrent.TimeUnit;

public interface Constant$DarkMode {

        /**
         * 19 h is 68,400,000 ms and 7 h is 25,200,000 ms. Both are implicitly public static final.
         */
        long eveningStartMillis = TimeUnit.HOURS.toMillis(19);
        long morningEndMillis = TimeUnit.HOURS.toMillis(7);
    }
