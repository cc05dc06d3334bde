/*
 * Holds disposables that can be added, removed, or removed and disposed.
 */
package app.disposable;

import io.reactivex.disposables.Disposable;

public interface DisposableContainer {
    boolean add(Disposable disposable);

    boolean remove(Disposable disposable);

    boolean removeAndDispose(Disposable disposable);
}
