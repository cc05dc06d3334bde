/*
 * Receives the outcome of a RequestExecutor's service connection: kind 0 sends the request to the
 * connected service, and any other kind reports the connection error to the executor's Single. The
 * request decides which of three paths sending takes. Requests that need the plugin check go out
 * with a ServiceCallbackStub and get their result later through that stub. Cacheable requests run
 * requestSync on the io scheduler, and all others run requestSync on the calling thread.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import com.google.gson.Gson;

import io.reactivex.Completable;

import app.companion.IService;
import app.companion.ServiceProxy;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.function.Consumer;

public final class RequestConsumer
implements Consumer {
    public final int kind;
    public final RequestExecutor executor;

    public RequestConsumer(RequestExecutor requestExecutor, int n) {
        this.kind = n;
        this.executor = requestExecutor;
    }

    @Override
    public final void accept(Object object) {
        switch (this.kind) {
            case 0: {
                IService service = (IService) object;
                RequestExecutor executor = this.executor;
                BaseRequest request = executor.request;
                if (request.needsPluginCheck()) {
                    String tag = executor.tag;
                    ServiceCallbackStub callback = new ServiceCallbackStub(executor);
                    try {
                        HashMap params = executor.request.buildParams();
                        Type type = BaseRequest.requestType;
                        Gson gson = GsonHolder.gson;
                        String json = gson.toJson(params, type);
                        int n = request.getRequestCode();
                        // On this path the returned string is checked only for errors; success is
                        // emitted later by the stub when the callback delivers the result.
                        String result = ((ServiceProxy) service).sendRequest(n, json, callback);
                        if (DebugFlags.debug) {
                            com.bumptech.glide.c.INSTANCE.logLibApiInfo(tag, "req msg=" + json, null);
                            com.bumptech.glide.c.INSTANCE.logLibApiInfo(tag, "res msg=" + result, null);
                        }
                        Response response = (Response) gson.fromJson(result, Response.TYPE);
                        com.bumptech.glide.c.INSTANCE.logLibApiInfo(tag, "response : " + response, null);
                        Throwable remoteException = response.remoteException;
                        if (remoteException != null) {
                            // Rethrowing sends a service-side exception to the catch below, so it
                            // reaches the Single through reportError like any other failure.
                            throw new RuntimeException(remoteException.getMessage(), remoteException);
                        }
                        if (!response.isSuccessful) {
                            executor.reportError(new Exception("couldn't read value"));
                        }
                    }
                    catch (Throwable throwable) {
                        if (DebugFlags.debug) {
                            com.bumptech.glide.c.INSTANCE.logLibApiInfo(tag, "handleAsyncRequest", throwable);
                        }
                        executor.reportError(throwable);
                    }
                } else if (request.isCacheable()) {
                    // The fire-and-forget Completable moves the blocking call off the connection
                    // callback's thread. Errors inside requestSync are caught there and reported,
                    // so they are not passed to this Completable.
                    Completable.fromRunnable(() -> executor.requestSync(service))
                            .subscribeOn(Schedulers.io()).subscribe();
                } else {
                    executor.requestSync(service);
                }
                return;
            }
            default: {
                this.executor.reportError((Throwable) object);
                return;
            }
        }
    }
}
