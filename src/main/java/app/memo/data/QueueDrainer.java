/*
 * Releases data held by a MemoHolder once no listeners remain. The check and the release both run
 * under the holder's lock, so no other code locked on the holder can add a listener between them.
 * Modes 0 and 1 release the image bitmap; any other mode releases the live memo data.
 */
package app.memo.data;

public final class QueueDrainer {
    public final int mode;
    @SuppressWarnings("rawtypes")
    public final MemoHolder queue;

    public QueueDrainer(@SuppressWarnings("rawtypes") MemoHolder queue, int mode) {
        this.mode = mode;
        this.queue = queue;
    }

    public final void drain() {
        switch (this.mode) {
            case 0:
                synchronized (this.queue) {
                    if (this.queue.listeners.isEmpty()) {
                        this.queue.releaseImageBitmap();
                    }
                }
                return;

            case 1:
                synchronized (this.queue) {
                    if (this.queue.listeners.isEmpty()) {
                        this.queue.releaseImageBitmap();
                    }
                }
                return;

            default:
                synchronized (this.queue) {
                    if (this.queue.listeners.isEmpty()) {
                        this.queue.releaseLiveMemoData();
                    }
                }
                break;
        }
    }
}
