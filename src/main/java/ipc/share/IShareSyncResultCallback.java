/*
 * Binder callback that reports a sync result: success, or a failure carrying a message and a
 * numeric code.
 */
package ipc.share;

import android.os.IInterface;

public interface IShareSyncResultCallback extends IInterface {
    void onFailure(String message, long code);

    void onSuccess();
}
