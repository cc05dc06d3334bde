package com.samsung.android.sdk.bratelor.companionservice;

import callbacks.ValueConsumer;
import com.google.gson.Gson;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import reactive.PendingResult;
import remote.ServiceInterface;
import remote.ServiceProxy;
import scheduling.SchedulerHolder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.function.Consumer;

/**
 * Connection outcome for RequestExecutor. Kind 0 receives the connected service; any other kind
 * receives the connection error.
 */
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
                ServiceInterface service = (ServiceInterface) object;
                RequestExecutor executor = this.executor;
                BaseRequest request = executor.request;
                // Requests that need the plugin check take the asynchronous path. The result
                // arrives later through ServiceCallbackStub; the immediate reply only says whether
                // the request was accepted.
                if (request.needsPluginCheck()) {
                    String tag = executor.tag;
                    ServiceCallbackStub callback = new ServiceCallbackStub(executor);
                    try {
                        HashMap params = executor.request.buildParams();
                        Type type = BaseRequest.requestType;
                        Gson gson = GsonHolder.gson;
                        String json = gson.toJson(params, type);
                        int n = request.getRequestCode();
                        String result = ((ServiceProxy) service).request(n, json, callback);
                        if (DebugFlags.debug) {
                            com.bumptech.glide.c.A(tag, "req msg=" + json, null);
                            com.bumptech.glide.c.A(tag, "res msg=" + result, null);
                        }
                        Response response = (Response) gson.fromJson(result, Response.TYPE);
                        com.bumptech.glide.c.A(tag, "response : " + response, null);
                        Throwable remoteException = response.remoteException;
                        if (remoteException != null) {
                            // Rethrown so that the catch below reports it through the executor.
                            throw new RuntimeException(remoteException.getMessage(), remoteException);
                        }
                        if (!response.isSuccessful) {
                            // An unsuccessful reply that carries no exception still fails the
                            // caller.
                            executor.reportError(new Exception("couldn't read value"));
                        }
                    }
                    catch (Throwable throwable) {
                        if (DebugFlags.debug) {
                            com.bumptech.glide.c.A(tag, "handleAsyncRequest", throwable);
                        }
                        executor.reportError(throwable);
                    }
                } else if (request.isCacheable()) {
                    // Cacheable requests are scheduled on the io scheduler instead of running on
                    // this callback's thread.
                    androidx.window.embedding.b_2 task = new androidx.window.embedding.b_2(4, executor, service);
                    PendingResult pending = new io.reactivex.internal.operators.single.b_2(0, task).c(SchedulerHolder.io);
                    ValueConsumer onSuccess = io.reactivex.internal.functions.d.c;
                    ValueConsumer onError = io.reactivex.internal.functions.d.d;
                    pending.subscribe(new ConsumerSingleObserver<>(onSuccess, onError));
                } else {
                    // All other requests run synchronously on the thread delivering the
                    // connection.
                    executor.requestSync(service);
                }
                return;
            }
            default: {
                // Any kind other than 0 passes a connection failure on to the caller.
                this.executor.reportError((Throwable) object);
                return;
            }
        }
    }
}
