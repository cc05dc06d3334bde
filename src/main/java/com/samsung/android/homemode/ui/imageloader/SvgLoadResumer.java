package com.samsung.android.homemode.ui.imageloader;

import kotlin.coroutines.Continuation;
import app.log.HomeModeLog;

/**
 * Resumes a waiting continuation with TRUE or FALSE. Mode 0 resumes silently, and any other mode
 * logs first.
 */
public final class SvgLoadResumer {
    public final Continuation<Boolean> continuation;
    public final int mode;

    public SvgLoadResumer(Continuation<Boolean> continuation, int mode) {
        this.mode = mode;
        this.continuation = continuation;
    }

    public final void resumeFailed() {
        switch (mode) {
            case 0:
                // Failure is delivered as a successful Result holding FALSE, not as an exception,
                // so the waiter sees a plain false (a successful Result is the bare value).
                continuation.resumeWith(Boolean.FALSE);
                break;
            default:
                HomeModeLog.logInfo("NetworkSVGLoader", "dispatch fail");
                continuation.resumeWith(Boolean.FALSE);
                break;
        }

    }

    public final void resumeSucceeded() {
        switch (mode) {
            case 0:
                continuation.resumeWith(Boolean.TRUE);
                break;
            default:
                HomeModeLog.logInfo("NetworkSVGLoader", "dispatch success");
                continuation.resumeWith(Boolean.TRUE);
                break;
        }
    }

}
