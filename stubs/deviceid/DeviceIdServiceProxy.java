/*
 * Stand-in for the client proxy of the vendor's device-id service. The service is not on this
 * device, so there is no OAID to read: getOaid() answers null and the caller keeps its fallback.
 */
package deviceid;

import android.os.IBinder;

public class DeviceIdServiceProxy implements IDeviceIdService {
    public IBinder remote;

    @Override
    public String getOaid() {
        return null;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
