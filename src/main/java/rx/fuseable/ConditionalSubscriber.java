/*
 * Subscriber that can also be handed an item through tryOnNext, which returns a boolean.
 */
package rx.fuseable;

import flow.ItemSubscriber;

public interface ConditionalSubscriber extends ItemSubscriber {
    boolean tryOnNext(Object obj);
}
