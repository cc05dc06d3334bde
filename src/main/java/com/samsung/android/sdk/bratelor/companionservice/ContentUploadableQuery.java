/*
 * Describes a companion-service query with request code 30023 whose Result carries a
 * ContentUploadPolicy in contentSize.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import com.samsung.android.sdk.bratelor.companionservice.entity.ContentUploadPolicy;

import java.lang.reflect.Type;

public final class ContentUploadableQuery extends CompanionQuery<ContentUploadableQuery.Result> {
    @Override
    public Type getResultType() {
        return Result.TYPE;
    }

    @Override
    public int getRequestCode() {
        return 30023;
    }

    public static final class Result extends Response {
        public static final Type TYPE = new ContentUploadableResultType().getType();
        private static final ContentUploadPolicy AVOID_NPE = new ContentUploadPolicy();
        /**
         * Starts as one static ContentUploadPolicy instance shared by every Result, so the field
         * is non-null before any value is assigned.
         */
        public ContentUploadPolicy contentSize = AVOID_NPE;
    }
}
