package com.samsung.android.sdk.bratelor.companionservice;

import com.samsung.android.sdk.bratelor.companionservice.entity.PpState;

import java.lang.reflect.Type;

public final class ContentSharingPpRequest extends CompanionQuery<ContentSharingPpRequest.Event> {
    @Override
    Type getType() {
        return Event.TYPE;
    }

    @Override
    int getApiId() {
        return 30024;
    }

    /**
     * Despite the class name, Event is a plain Response; ppState has no default and may be null.
     */
    public static final class Event extends Response {
        public static final Type TYPE = new ContentSharingPpEventType().getType();
        public PpState ppState;
    }
}
