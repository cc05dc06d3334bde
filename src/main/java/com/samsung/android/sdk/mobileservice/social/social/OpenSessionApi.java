/*
 * Declares an empty public class with no members or behavior.
 */
package com.samsung.android.sdk.mobileservice.social.social;

public class OpenSessionApi {
}
