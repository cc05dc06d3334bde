/*
 * Minimal untyped queue contract: offer, poll, isEmpty and clear.
 */
package rx.fuseable;

public interface SimpleQueue {
    void clear();

    boolean isEmpty();

    boolean offer(Object obj);

    Object poll();
}
