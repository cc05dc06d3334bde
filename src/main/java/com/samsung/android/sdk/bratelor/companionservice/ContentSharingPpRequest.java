/*
 * Describes a companion-service query with request code 30024 whose reply is an Event carrying a
 * PpState. That field has no default, so it stays null until it is filled.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import com.samsung.android.sdk.bratelor.companionservice.entity.PpState;

import java.lang.reflect.Type;

public final class ContentSharingPpRequest extends CompanionQuery<ContentSharingPpRequest.Event> {
    @Override
    public Type getResultType() {
        return Event.TYPE;
    }

    @Override
    public int getRequestCode() {
        return 30024;
    }

    public static final class Event extends Response {
        public static final Type TYPE = new ContentSharingPpEventType().getType();
        public PpState ppState;
    }
}
