/*
 * Base for requests: subclasses give a request code and result type, putParam stores parameters by
 * name, and buildParams returns a copy with the revision entry added.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import java.lang.reflect.Type;
import java.util.HashMap;

public abstract class BaseRequest {
    public static final Type requestType;
    public final HashMap params = new HashMap(10);

    static {
        requestType = Request.MAP_TYPE;
    }

    public BaseRequest() {
    }

    // Copies the parameters and adds the library revision.
    public final HashMap buildParams() {
        // Working on a copy keeps the request's own map unchanged, and a libRevision value set
        // through putParam is overwritten in the copy.
        HashMap params = new HashMap<>(this.params);
        params.put("libRevision", 20);
        return params;
    }

    public abstract Type getResultType();

    public boolean needsPluginCheck() {
        return (this instanceof PluginOpenRequest) ? false : true;
    }

    public boolean isCacheable() {
        return false;
    }

    /**
     * The value comes first and the name second; reusing a name replaces the earlier value.
     */
    public final void putParam(Object val, String name) {
        this.params.put(name, val);
    }

    public abstract int getRequestCode();

}
