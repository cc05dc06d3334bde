/*
 * Describes a companion-service command with request code 30049 whose Result reports a success
 * flag and a session id.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import java.lang.reflect.Type;

public final class ContinuityActionCommand extends CompanionQuery<ContinuityActionCommand.Result> {

    @Override
    public Type getResultType() {
        return Result.TYPE;
    }

    @Override
    public int getRequestCode() {
        return 30049;
    }

    public static final class Result extends Response {
        public static final Type TYPE = new ContinuityActionResultType().getType();

        public boolean isExecutionSuccessful;
        public String sessionId;
    }
}
