/*
 * Annotation kept at runtime, with no elements. Its NONE constant equals 0.
 */
package com.samsung.android.homemode.ui.pages;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PageMarker {
    int NONE = 0;
}
