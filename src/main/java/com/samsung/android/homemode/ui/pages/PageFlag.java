/*
 * Annotation kept at runtime, with no elements. It exposes a default priority constant of 0.
 */
package com.samsung.android.homemode.ui.pages;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PageFlag {
    int DEFAULT_PRIORITY = 0;
}
