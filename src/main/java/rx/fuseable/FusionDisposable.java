/*
 * Joins fusion negotiation and the queue operations with Disposable.
 */
package rx.fuseable;

import io.reactivex.disposables.Disposable;

public interface FusionDisposable extends FusionSupport, Disposable {
}
