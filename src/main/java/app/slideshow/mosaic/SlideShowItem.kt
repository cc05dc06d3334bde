package app.slideshow.mosaic

import android.content.Context
import android.graphics.Rect
import com.samsung.android.homemode.external.datasource.photo.sems.SemsTaskRunnable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import rx.Functions
import schedulers.AppSchedulers

/**
 * Holds the presenter only through a WeakReference, so a pending load does not keep the presenter
 * alive. The application context is kept instead of the given context for the same reason.
 */
class SlideShowItem(context: Context, val index: Int, listener: SlideShowPresenter, val viewRect: Rect) {
    val applicationContext: Context = context.applicationContext
    val listenerRef: WeakReference<SlideShowPresenter> = WeakReference<SlideShowPresenter>(listener)
    var disposable: Disposable? = null

    lateinit var photoInfo: PhotoInfo

    fun loadPhoto(photo: PhotoInfo) {
        // photoInfo is set before the task is built, because the task receives this item and
        // reading the lateinit field earlier would throw.
        photoInfo = photo
        io.reactivex.internal.operators.completable.c(
            io.reactivex.internal.operators.completable.b_2(0, SemsTaskRunnable(2, this))
                .c(AppSchedulers.imageScheduler),
            Functions.mainScheduler(),
            0
        ).a(com.bumptech.glide.g_2(14, this))
    }
}
