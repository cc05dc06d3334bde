package com.samsung.android.homemode.ui.imageloader;

import kotlin.Result;
import kotlin.coroutines.j_2;
import app.log.HomeModeLog;

/**
 * Resumes a waiting continuation with TRUE or FALSE. Mode 0 resumes silently, and any other mode
 * logs first.
 */
public final class SvgLoadResumer {
    public final kotlin.coroutines.c continuation;
    public final int mode;

    public SvgLoadResumer(j_2 continuation, int mode) {
        this.mode = mode;
        this.continuation = continuation;
    }

    public final void resumeFailed() {
        switch (mode) {
            case 0:
                // Failure is delivered as a successful Result holding FALSE, not as an exception,
                // so the waiter sees a plain false.
                Object resume = Result.constructor_impl(Boolean.FALSE);
                continuation.resumeWith(resume);
                break;
            default:
                HomeModeLog.logInfo("NetworkSVGLoader", "dispatch fail");
                Object resume2 = Result.constructor_impl(Boolean.FALSE);
                continuation.resumeWith(resume2);
                break;
        }

    }

    public final void resumeSucceeded() {
        switch (mode) {
            case 0:
                Object success = Result.constructor_impl(Boolean.TRUE);
                continuation.resumeWith(success);
                break;
            default:
                HomeModeLog.logInfo("NetworkSVGLoader", "dispatch success");
                Object success2 = Result.constructor_impl(Boolean.TRUE);
                continuation.resumeWith(success2);
                break;
        }
    }

}
