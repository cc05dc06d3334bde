/*
 * Stand-in for the vendor's device-id service binder interface
 * ("com.samsung.android.deviceidservice.IDeviceIdService", another app's service).
 */
package deviceid;

import android.os.IInterface;
import android.os.RemoteException;

public interface IDeviceIdService extends IInterface {
    String getOaid() throws RemoteException;
}
