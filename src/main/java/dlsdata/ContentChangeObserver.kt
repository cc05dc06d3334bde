package dlsdata

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler

/**
 * A ContentObserver that hands each change, with its URI, to onContentChanged on the handler's
 * thread.
 */
open class ContentChangeObserver(handler: Handler) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean, uri: Uri?) {
        onContentChanged(uri)
    }

    open fun onContentChanged(uri: Uri?) {
    }
}
