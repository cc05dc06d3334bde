/*
 * Runs one request against the companion service as the source of an RxJava Single. subscribe
 * keeps the emitter and opens a dedicated connection, whose RequestConsumer callbacks choose how
 * to send. requestSync performs a blocking send and emits the parsed response, and reportError is
 * the path by which the failures in this file reach the emitter. The disposed flag lets a late
 * reply be dropped instead of emitted.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import android.content.Context;

import com.google.gson.Gson;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import app.companion.IService;
import app.companion.ServiceProxy;

import java.lang.reflect.Type;
import java.util.HashMap;

public final class RequestExecutor
implements SingleOnSubscribe {
    /**
     * Set by subscribe and null until then, so requestSync and reportError check it before
     * emitting.
     */
    public SingleEmitter callback;
    public volatile boolean disposed;
    public final String tag;
    public final Context context;
    public final CompanionServiceConnection connector;
    public final BaseRequest request;

    public RequestExecutor(Context context, BaseRequest baseRequest) {
        String string2 = baseRequest.getClass().getSimpleName();
        this.tag = "Executor::".concat(string2);
        if (DebugFlags.debug) {
            com.bumptech.glide.c.INSTANCE.logLibApiInfo(this.tag, "Constructor", null);
        }
        this.context = context;
        // Each executor owns its own connection, named after the request's class, while
        // subscriptions share the aggregator's connection.
        this.connector = new CompanionServiceConnection(string2);
        this.request = baseRequest;
    }

    @Override
    public final void subscribe(SingleEmitter resultEmitter) {
        if (DebugFlags.debug) {
            com.bumptech.glide.c.INSTANCE.logLibApiInfo(this.tag, "subscribe " + resultEmitter, null);
        }
        this.callback = resultEmitter;
        RequestConsumer onConnected = new RequestConsumer(this, 0);
        RequestConsumer onError = new RequestConsumer(this, 1);
        // The emitter is stored before connecting, since the connection callbacks report results
        // or errors through it.
        this.connector.connect(this.context, onConnected, onError);
    }

    public final void requestSync(IService service) {
        try {
            HashMap params = this.request.buildParams();
            Type type = BaseRequest.requestType;
            Gson gson = GsonHolder.gson;
            String json = gson.toJson(params, type);
            int n = this.request.getRequestCode();
            // A null callback makes this a synchronous call whose returned string is parsed
            // directly as the result.
            String result = ((ServiceProxy) service).sendRequest(n, json, null);
            boolean debug = DebugFlags.debug;
            if (debug) {
                com.bumptech.glide.c.INSTANCE.logLibApiInfo(this.tag, "req msg=" + json, null);
                com.bumptech.glide.c.INSTANCE.logLibApiInfo(this.tag, "res msg=" + result, null);
            }
            // The disposed check comes after the blocking send, so a reply that arrives after
            // disposal is discarded rather than parsed or emitted.
            if (this.disposed) {
                if (debug) {
                    com.bumptech.glide.c.INSTANCE.logLibApiInfo(this.tag, "handleSyncRequest, but disposed", null);
                }
                return;
            }
            Response response = (Response) gson.fromJson(result, this.request.getResultType());
            Throwable remoteException = response.remoteException;
            if (remoteException != null) {
                throw new RuntimeException(remoteException.getMessage(), remoteException);
            }
            SingleEmitter callback = this.callback;
            if (callback != null && !callback.isDisposed()) {
                this.callback.onSuccess(response);
            }
        }
        catch (Throwable throwable) {
            if (DebugFlags.debug) {
                com.bumptech.glide.c.INSTANCE.logLibApiInfo(this.tag, "handleSyncRequest", throwable);
            }
            this.reportError(throwable);
        }
    }

    public final void reportError(Throwable throwable) {
        SingleEmitter resultEmitter = this.callback;
        if (resultEmitter != null && !resultEmitter.isDisposed()) {
            // tryOnError is used so that an error arriving after the Single has already ended is
            // dropped rather than sent to the global RxJava error handler.
            this.callback.tryOnError(throwable);
        }
    }
}
