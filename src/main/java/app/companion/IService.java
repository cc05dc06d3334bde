package app.companion;

import android.os.IInterface;

/**
 * The companion service's binder interface, "com.samsung.android.oneconnect.companionservice.IService".
 * ServiceProxy reaches a service in another process through it.
 */
public interface IService extends IInterface {
}
