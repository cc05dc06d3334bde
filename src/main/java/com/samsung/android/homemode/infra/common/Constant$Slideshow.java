package com.samsung.android.homemode.infra.common;

/**
 * Has no members; it serves only as the name prefix of the slideshow enums.
 */
public interface Constant$Slideshow {
}
