/*
 * Stand-in for the vendor Mobile Service SDK's binder proxy of the social service
 * (IMobileServiceSocial): only the remote binder the app writes transactions to.
 */
package social;

import android.os.IBinder;

public class SocialServiceProxy {
    public final IBinder remote;

    public SocialServiceProxy(IBinder remote) {
        this.remote = remote;
    }
}
