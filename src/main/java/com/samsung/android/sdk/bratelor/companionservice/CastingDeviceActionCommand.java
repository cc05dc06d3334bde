/*
 * Describes a companion-service query with request code 30027 whose reply is read as Result, which
 * carries a session id and a success flag. getResultType returns the Type that is resolved once,
 * when Result is initialized.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import java.lang.reflect.Type;

public final class CastingDeviceActionCommand extends CompanionQuery<CastingDeviceActionCommand.Result> {
    @Override
    public Type getResultType() {
        return Result.TYPE;
    }

    @Override
    public int getRequestCode() {
        return 30027;
    }

    public static final class Result extends Response {
        public static final Type TYPE = new CastingDeviceActionResultType().getType();
        public String sessionId;
        public boolean isExecutionSuccessful;
    }
}
