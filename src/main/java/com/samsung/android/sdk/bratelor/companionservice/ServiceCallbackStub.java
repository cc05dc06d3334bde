/*
 * Binder callback that receives the asynchronous result of a request sent by RequestConsumer and
 * completes the owning executor's Single. A result arrives either whole in one transaction, or as
 * a "PARTED" header giving a total length followed by chunks. The chunks are buffered until that
 * length is reached. Parsing errors and service-side exceptions raised while delivering are caught
 * and passed to the executor's reportError.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import io.reactivex.SingleEmitter;

import java.lang.reflect.Type;

public final class ServiceCallbackStub
extends Binder
implements IInterface {
    /**
     * Once a PARTED header has been seen this stays true, so every later message on this stub is
     * treated as a chunk.
     */
    public boolean isParted;
    public int expectedLength;
    public StringBuffer parted;
    public final RequestExecutor executor;

    public ServiceCallbackStub(RequestExecutor requestExecutor) {
        this.executor = requestExecutor;
        this.attachInterface(this, "com.samsung.android.oneconnect.companionservice.IServiceCallback");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    public final void deliverResponse(String string) {
        RequestExecutor executor = this.executor;
        Type type = executor.request.getResultType();
        // The JSON is parsed into the request's own result type and cast to Response, whose
        // remoteException field carries any service-side failure.
        Response response = (Response) GsonHolder.gson.fromJson(string, type);
        Throwable remoteException = response.remoteException;
        if (remoteException != null) {
            throw new RuntimeException(remoteException.getMessage(), remoteException);
        }
        SingleEmitter callback = executor.callback;
        if (callback != null && !callback.isDisposed()) {
            executor.callback.onSuccess(response);
        }
    }

    @Override
    public final boolean onTransact(int n, Parcel parcel, Parcel parcel2, int n2) throws RemoteException {
        // Codes 1 through LAST_CALL_TRANSACTION must carry the IServiceCallback interface token,
        // and enforceInterface throws if it differs.
        if (n >= 1 && n <= 16777215) {
            parcel.enforceInterface("com.samsung.android.oneconnect.companionservice.IServiceCallback");
        }
        // 1598968902 is Binder.INTERFACE_TRANSACTION, which is answered with the descriptor string
        // below. Code 1 carries a result message, and any other code goes to Binder.
        if (n != 1598968902) {
            if (n != 1) {
                return super.onTransact(n, parcel, parcel2, n2);
            }
            String message = parcel.readString();
            try {
                boolean debug = DebugFlags.debug;
                if (debug) {
                    com.bumptech.glide.c.INSTANCE.logLibApiInfo(this.executor.tag, "cb msg=" + message, null);
                }
                if (this.executor.disposed) {
                    if (debug) {
                        com.bumptech.glide.c.INSTANCE.logLibApiInfo(this.executor.tag, "onResultReceived, but disposed", null);
                    }
                } else if (message.startsWith("PARTED")) {
                    // a "PARTED" header announces the total length of a result sent in chunks
                    int length = this.expectedLength = Integer.parseInt(message.substring(7));
                    this.parted = new StringBuffer(length);
                    this.isParted = true;
                } else if (!this.isParted) {
                    this.deliverResponse(message);
                } else {
                    this.parted.append(message);
                    if (this.parted.length() == this.expectedLength) {
                        this.deliverResponse(this.parted.toString());
                    }
                }
            }
            catch (Throwable throwable) {
                if (DebugFlags.debug) {
                    com.bumptech.glide.c.INSTANCE.logLibApiInfo(this.executor.tag, "onResultReceived", throwable);
                }
                this.executor.reportError(throwable);
            }
            return true;
        }
        parcel2.writeString("com.samsung.android.oneconnect.companionservice.IServiceCallback");
        return true;
    }
}
