/*
 * Abstract Binder base for IService implementations, exposing a constant of zero.
 */
package app.companion;

import android.os.Binder;

public abstract class ServiceStub extends Binder implements IService {
    public static final int DEFAULT_FLAGS = 0;
}
