/*
 * Joins fusion negotiation and the queue operations with StreamSubscription.
 */
package rx.fuseable;

import reactive.StreamSubscription;

public interface FusionSubscriber extends FusionSupport, StreamSubscription {
}
