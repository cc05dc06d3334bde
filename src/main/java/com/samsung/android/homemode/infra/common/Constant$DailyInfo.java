package com.samsung.android.homemode.infra.common;

/**
 * Has no members; it serves only as the name prefix of its Type enum.
 */
public interface Constant$DailyInfo {
}
