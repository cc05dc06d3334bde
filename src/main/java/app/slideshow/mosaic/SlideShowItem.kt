/*
 * Holds one mosaic tile: its slot index, the rectangle it is drawn in and the photo it shows.
 * loadPhoto runs a task on the io scheduler and delivers its completion on the main thread.
 */
package app.slideshow.mosaic

import android.content.Context
import android.graphics.Rect
import com.samsung.android.homemode.external.datasource.photo.sems.SemsTaskRunnable
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class SlideShowItem(context: Context, val index: Int, listener: SlideShowPresenter, val viewRect: Rect) {
    val applicationContext: Context = context.applicationContext
    /**
     * Weak, so a tile whose load is still pending does not keep the presenter alive.
     */
    val listener: WeakReference<SlideShowPresenter> = WeakReference<SlideShowPresenter>(listener)
    var disposable: Disposable? = null

    lateinit var photoInfo: PhotoInfo

    fun loadPhoto(photo: PhotoInfo) {
        // Stored before the task starts, because the task is handed this item.
        photoInfo = photo
        Completable.fromRunnable(SemsTaskRunnable(2, this))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(com.bumptech.glide.g_2(14, this))
    }
}
