/*
 * Queue that also answers requestFusion, which takes a mode int and returns an int.
 */
package rx.fuseable;

public interface FusionSupport extends SimpleQueue {
    int requestFusion(int mode);
}
