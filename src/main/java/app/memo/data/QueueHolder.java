/*
 * Keeps a single MemoHolder, created at class load and shared through a static field.
 */
package app.memo.data;

public abstract class QueueHolder {
    public static final MemoHolder queue;

    static {
        queue = new MemoHolder();
    }
}
