/*
 * Binds to the companion service through an explicit bind intent and reports back through two
 * callbacks. connectCallback receives an IService, and errorCallback receives a RuntimeException
 * when binding fails, the binding dies or the service disconnects. connect() has to come first,
 * since it stores the context and callbacks that disconnect() and the ServiceConnection callbacks
 * rely on. bound records that connect() was issued, and connected tracks whether a service has
 * been handed out and not lost since.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import app.companion.IService;
import app.companion.ServiceProxy;

import java.util.function.Consumer;

public final class CompanionServiceConnection implements ServiceConnection {
    /**
     * Set by the first connect(); disconnect() checks it before unbinding.
     */
    public boolean bound;
    public boolean connected;
    public Context context;
    public Consumer connectCallback;
    /**
     * Called from connect() on bind failure and from the death and disconnect callbacks.
     */
    public Consumer errorCallback;
    public final String logTag;

    public CompanionServiceConnection(String connectionName) {
        // Each connection gets its own log tag, e.g. "CompanionServiceConnection::main" for the
        // name "main".
        this.logTag = "CompanionServiceConnection::".concat(connectionName);
    }

    public final void connect(Context context, Consumer connectCallback,
            Consumer errorCallback) {
        String logTag = this.logTag;
        // A repeat connect() only logs; the first call's context and callbacks stay in use.
        if (this.bound) {
            com.bumptech.glide.c.INSTANCE.logLibApiInfo(logTag, "connect() was already issued.", null);
        } else {
            this.bound = true;
            this.context = context;
            this.connectCallback = connectCallback;
            this.errorCallback = errorCallback;
            com.bumptech.glide.c.INSTANCE.logLibApiInfo(logTag, "tryToBind #=106982290", null);
            Context bindContext = this.context;
            Intent intent = new Intent("com.samsung.android.oneconnect.action.BIND_COMPANION_SERVICE");
            intent.setPackage("com.samsung.android.oneconnect");
            intent.putExtra("from", bindContext.getPackageName());
            // A false return is reported through errorCallback synchronously, on the thread that
            // called connect().
            if (!this.context.bindService(intent, this, 1)) {
                RuntimeException exception = new RuntimeException("couldn\'t bind.");
                if (DebugFlags.debug) {
                    com.bumptech.glide.c.INSTANCE.logLibApiInfo(logTag, "tryToBind flag=false", exception);
                }

                this.errorCallback.accept(exception);
            }

        }
    }

    public final void disconnect() {
        String logTag = this.logTag;
        if (!this.bound) {
            com.bumptech.glide.c.INSTANCE.logLibApiInfo(logTag, "connect() was not issued.", null);
        } else {
            Context context = this.context;
            if (context != null) {
                // unbindService throws IllegalArgumentException for a connection it doesn't know;
                // the exception is logged, so disconnect() still resets its state.
                try {
                    context.unbindService(this);
                } catch (IllegalArgumentException e) {
                    com.bumptech.glide.c.INSTANCE.logLibApiInfo(logTag, "disconnect unbindService Exception:",
                            e);
                }

                // With context cleared, a repeat disconnect() skips unbindService.
                this.context = null;
            }

            this.connected = false;
        }
    }

    @Override
    public final void onBindingDied(ComponentName componentName) {
        this.connected = false;
        RuntimeException runtimeException = new RuntimeException("service is died.");
        if (DebugFlags.debug) {
            com.bumptech.glide.c.INSTANCE.logLibApiInfo(this.logTag, "onBindingDied flag=false",
                    runtimeException);
        }

        this.errorCallback.accept(runtimeException);
    }

    @Override
    public final void onServiceConnected(
            ComponentName componentName, IBinder iBinder) {
        if (DebugFlags.debug) {
            com.bumptech.glide.c.INSTANCE.logLibApiInfo(this.logTag, "onServiceConnected flag=false",
                    null);
        }

        Consumer callback = this.connectCallback;
        IService service = null;
        // A null binder leaves service null, and connectCallback then receives null.
        if (iBinder != null) {
            IInterface localInterface = iBinder
                    .queryLocalInterface("com.samsung.android.oneconnect.companionservice.IService");
            // In the same process queryLocalInterface returns the real implementation, so no proxy
            // is needed.
            if (localInterface != null && localInterface instanceof IService) {
                service = (IService) localInterface;
            } else {
                // the service lives in another process, talk to it through a proxy
                ServiceProxy proxy = new ServiceProxy();
                service = proxy;
                proxy.remote = iBinder;
            }
        }

        callback.accept(service);
        // Set only after the callback returns, so connected still reads false inside it.
        this.connected = true;
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.connected = false;
        RuntimeException runtimeException = new RuntimeException("service is died.");
        if (DebugFlags.debug) {
            com.bumptech.glide.c.INSTANCE.logLibApiInfo(this.logTag, "onServiceDisconnected flag=false",
                    null);
        }

        // The message is the same as in onBindingDied, so errorCallback can't tell the two cases
        // apart by it.
        this.errorCallback.accept(runtimeException);
    }
}
