package cache

// Runnable posted by LocalDataSource.onContentChanged(); notifies album changes while a listener is set.
// kind 0 is the delayed (throttled) post, any other kind the immediate one; both do the same work.
class DeferredNotifier(
    val owner: LocalDataSource,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // The listener is read when this runs, so clearing it after the post but before
                // execution suppresses the callback.
                owner.listener?.onAlbumDataChanged(1)
            }
            else -> {
                owner.listener?.onAlbumDataChanged(1)
            }
        }
    }
}
