/*
 * Receives sync results over Binder and logs them. onTransact decodes each transaction: code 1
 * calls onSuccess, code 2 reads a long code and then a string message and calls onFailure, and the
 * descriptor query replies with the interface name. The mode fixed at construction picks which
 * sync the log lines name: 0 for the space-list sync, and any other value for the shared-item
 * sync. Every result goes to the ShareApiClient logger, and a second line goes to HomeModeLog only
 * when a listener was supplied.
 */
package ipc.share;

import app.log.HomeModeLog;
import app.settings.MultiCallback;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import errorcode.ErrorCodes;
import shareapi.ShareApiClient;

public final class ShareSyncResultCallbackStub extends Binder implements IShareSyncResultCallback {
    public final MultiCallback listener;
    public final ShareApiClient logger;
    public final int mode;

    public ShareSyncResultCallbackStub(ShareApiClient shareApiClient, MultiCallback multiCallback, int mode) {
        this.mode = mode;
        this.logger = shareApiClient;
        this.listener = multiCallback;
        // Attaching the descriptor lets queryLocalInterface in the same process return this object
        // itself rather than a proxy.
        attachInterface(this, "com.samsung.android.sdk.mobileservice.social.share.IShareSyncResultCallback");
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }

    @Override // ipc.share.IShareSyncResultCallback
    public final void onSuccess() {
        switch (this.mode) {
            case 0:
                this.logger.d("requestSync onSuccess ");
                if (this.listener != null) {
                    StringBuilder sb = new StringBuilder("requestSpaceListSync - result : ");
                    // A success is always logged with the fixed result value 1.
                    sb.append(1);
                    String logText = sb.toString();
                    HomeModeLog.logDebug("SemsSharingService", logText);
                    return;
                }
                return;
            default:
                this.logger.d("requestSharedItemSync onSuccess ");
                if (this.listener != null) {
                    StringBuilder sb = new StringBuilder("requestShareItemSync - result : ");
                    sb.append(1);
                    String logText = sb.toString();
                    HomeModeLog.logDebug("SemsSharingService", logText);
                    return;
                }
                return;
        }
    }

    @Override // ipc.share.IShareSyncResultCallback
    public final void onFailure(String message, long code) {
        switch (this.mode) {
            case 0:
                // The raw code and message are logged as is. For example, code 5 with message "x"
                // gives "requestSync onFailure : code=[5], message=[x] ".
                String logMessage = "requestSync onFailure : code=[" + code + "], message=[" + message + "] ";
                this.logger.d(logMessage);
                if (this.listener != null) {
                    // The remote long code is converted to an int result code, and only that
                    // converted value is logged.
                    int resultCode = ErrorCodes.toResultCode(code);
                    Long.toString(code);
                    HomeModeLog.logDebug("SemsSharingService", "requestSpaceListSync - result : " + resultCode);
                    return;
                }
                return;
            default:
                String failureMessage = "requestSharedItemSync onFailure : code=[" + code + "], message=[" + message + "] ";
                this.logger.d(failureMessage);
                if (this.listener != null) {
                    int resultCode = ErrorCodes.toResultCode(code);
                    Long.toString(code);
                    HomeModeLog.logDebug("SemsSharingService", "requestShareItemSync - result : " + resultCode);
                    return;
                }
                return;
        }
    }

    @Override // android.os.Binder
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Dispatch is by transaction code: 1 means success, 2 means failure, and the descriptor
        // query returns the interface name.
        if (code != 1) {
            if (code != 2) {
                // 1598968902 is the interface descriptor transaction
                if (code != 1598968902) {
                    // Any other code falls back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("com.samsung.android.sdk.mobileservice.social.share.IShareSyncResultCallback");
                return true;
            }
            // enforceInterface throws SecurityException if the parcel's interface token differs,
            // so nothing is read from a parcel meant for another interface.
            data.enforceInterface("com.samsung.android.sdk.mobileservice.social.share.IShareSyncResultCallback");
            // The long is read before the string because the parcel carries them in that order.
            // The values are then passed to onFailure in (message, code) order.
            long readLong = data.readLong();
            onFailure(data.readString(), readLong);
            // Writing no exception lets the caller's readException see a normal return.
            reply.writeNoException();
            return true;
        }
        data.enforceInterface("com.samsung.android.sdk.mobileservice.social.share.IShareSyncResultCallback");
        onSuccess();
        reply.writeNoException();
        return true;
    }
}
