/*
 * Client-side binder proxy: sendRequest packs a request type, a data string and a callback binder
 * into a parcel, sends it as transaction code 1 to the remote binder and returns the reply string.
 * The remote field must be set before any call.
 */
package app.companion;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.samsung.android.sdk.bratelor.companionservice.ServiceCallbackStub;

public final class ServiceProxy implements IService {
   public IBinder remote;

   @Override
   public final IBinder asBinder() {
      return this.remote;
   }

   public final String sendRequest(int type, String data, ServiceCallbackStub callback) throws RemoteException {
      Parcel _data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      String result;
      try {
         _data.writeInterfaceToken("com.samsung.android.oneconnect.companionservice.IService");
         _data.writeInt(type);
         _data.writeString(data);
         _data.writeStrongInterface(callback);
         this.remote.transact(1, _data, reply, 0);
         // readException rethrows any exception the remote side wrote into the reply, so the
         // result string is read only on success.
         reply.readException();
         result = reply.readString();
      } finally {
         reply.recycle();
         _data.recycle();
      }

      return result;
   }
}
