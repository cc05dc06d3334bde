/*
 * Stand-in for the vendor framework's touch-screen-panel state manager. This device has no
 * sensitive palm recognition to switch, so the call changes nothing.
 */
package com.samsung.android.tsp;

import android.view.View;

public class SemTspStateManager {
    public static void setSensitivePalmRecognitionEnabled(View view, boolean enabled) {
    }
}
