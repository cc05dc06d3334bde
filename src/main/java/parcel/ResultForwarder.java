package parcel;

import android.os.Bundle;
import android.support.v4.os.ResultReceiver;

import androidx.core.os.IResultReceiver;

public final class ResultForwarder extends IResultReceiver.Stub {

   public final ResultReceiver receiver;

   public ResultForwarder(ResultReceiver receiver) {
      this.receiver = receiver;
   }

   /**
    * A null receiver makes every send fail with NullPointerException. With a receiver set, the
    * call returns without side effects.
    */
   public final void send(int resultCode, Bundle resultData) {
      // only requires a receiver to be attached; the result itself is dropped
      ResultReceiver target = this.receiver;
      target.getClass();
   }
}
