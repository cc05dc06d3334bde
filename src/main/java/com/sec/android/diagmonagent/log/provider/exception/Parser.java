/*
 * Empty class with no members or behaviour.
 */
package com.sec.android.diagmonagent.log.provider.exception;

public class Parser {}
