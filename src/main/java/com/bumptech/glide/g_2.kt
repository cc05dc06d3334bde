/*
 * One class plays several unrelated roles, chosen by kind, each acting on the object held in
 * value: an LRU bitmap cache, a music repository, a sharing service, a bitmap to recycle, a
 * slideshow item or face detector, or a view. As an RxJava observer it keeps the Disposable from
 * onSubscribe, then delivers the result and disposes it from onComplete, onSuccess or onError.
 * Kind 14 means a picture load and any other kind means face detection. As a slideshow effect it
 * only makes its view fill its parent. The companion functions read and write the memo bitmaps and
 * live-memo data of QueueHolder.queue while holding that object's lock.
 */
package com.bumptech.glide

import android.animation.Animator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.collection.LruCache
import app.callback.UpdateConsumer
import app.log.HomeModeLog
import app.memo.data.QueueHolder
import app.presenter.RatingDialogHandler
import app.slideshow.effect.AnimatorDefaults
import app.slideshow.effect.EffectInput
import app.slideshow.mosaic.SlideShowItem
import app.slideshow.mosaic.SlideShowPresenter
import com.samsung.android.homemode.entity.memo.LiveMemoData
import com.samsung.android.homemode.external.datasource.photo.sems.SemsSharingService
import com.samsung.android.homemode.external.repository.music.MusicRepository
import com.samsung.android.homemode.ui.widget.slideshow.effect.EffectContract
import homemode.util.ImageFile
import homemode.util.LiveMemoFile
import image.cache.BitmapHolder
import image.cache.ImageMemoryCache
import io.reactivex.CompletableObserver
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import slideshow.face.SlideShowFaceDetector
import shareapi.ShareApiClient
import java.util.ArrayList
import java.util.HashMap

/**
 * The app's roles of this merged class: the image memory cache (kind 25), the mobile-service
 * connect result (3), the memo bitmap holder (8) and memo presenter (9, companion), the slideshow
 * picture load (14) and face detection (24) observers, the empty slideshow effect (23) and the
 * music playback state (repository in value). The library roles (kotlin-reflect descriptors and
 * class data, protobuf rope balancing, Glide header reader and request-manager fragment node) are
 * in g_2LibraryRoles.kt, outside the build.
 */
class g_2 : CompletableObserver, SingleObserver<List<Rect?>>, EffectContract.Effect {
    // Selects which of the merged roles this instance plays.
    @JvmField
    val kind: Int;
    // Role-specific target object; its type depends on kind.
    @JvmField
    var value: Any? = null;
    /**
     * The caller must pass a value whose type matches kind, because each method casts value
     * without checking it.
     */
    constructor(kind: Int, value: Any?) {
        this.kind = kind;
        this.value = value;
    }
    @Suppress("UNUSED_PARAMETER")
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind;
    }
    /**
     * Builds the empty slideshow effect around the view that prepare stretches to its parent.
     */
    constructor(view: View) {
        this.kind = 23;
        this.value = view;
    }
    /**
     * A null key is logged but not stored, and a null value (no cache) also stores nothing; entry
     * must be non-null whenever key is.
     */
    fun addToCache(key: String?, entry: BitmapHolder?) {
        HomeModeLog.logDebug("ImageMemCache", "addToCache key : " + key + " value : " + entry);
        if (key != null) {
            // The cache is used as an androidx LruCache, so put may evict least-recently-used
            // entries once the size limit is passed.
            val lruCache: LruCache<String, BitmapHolder>? = this.value as ImageMemoryCache?;
            lruCache?.put(key, entry!!);
        }
    }
    fun onPlaybackStateChanged(state: Int) {
        val repository = this.value as MusicRepository;
        // MusicRepository.onPlaybackStateChanged tells the listeners the old and new state, then
        // stores the new one.
        repository.onPlaybackStateChanged(state);
    }
    /**
     * serviceStates and allServiceConnected are only logged; what gets enabled depends on which of
     * the three clients end up set on the service.
     */
    fun onConnectSuccess(serviceStates: HashMap<String, *>, allServiceConnected: Boolean) {
        val service = this.value as SemsSharingService;
        HomeModeLog.logDebug("SemsSharingService", "connectSession onSuccess() - allServiceConnected : " + allServiceConnected);
        // Starts true and is turned off in finally unless all three clients are present.
        var socialServiceEnabled = true;
        // Failures while creating clients are only logged. The finally block still clears
        // connecting and reports the result.
        try {
            val session = service.mobileServiceClient;
            // If the session is null or this check fails, no client is created here, and the
            // result depends only on clients the service already held.
            if (session != null && session.h.h("SocialService").c(session)) {
                HomeModeLog.logDebug("SemsSharingService", "connectSession : socialServiceState : " + serviceStates.get("SocialService"));
                if (session.i("ShareApi")) {
                    service.sharingApi = RatingDialogHandler(session);
                    HomeModeLog.logDebug("SemsSharingService", "connectSession : ShareApi created");
                }
                if (session.i("GroupApi")) {
                    service.socialSyncClient = ShareApiClient(session);
                    HomeModeLog.logDebug("SemsSharingService", "connectSession : GroupApi created");
                }
                if (session.i("SocialApi")) {
                    service.socialClient = ShareApiClient(0, session, "SocialApi");
                    HomeModeLog.logDebug("SemsSharingService", "connectSession : SocialApi created");
                }
            }
        } catch (e: Exception) {
            HomeModeLog.logError("SemsSharingService", "Session connect failed. : " + e.message);
        } finally {
            // Runs after success, after a caught exception and even when an Error escapes the
            // catch, so connecting is cleared and listeners are told the result each time.
            service.connecting = false;
            // Enabled only when all three clients are non-null; for example, ShareApi and GroupApi
            // created but SocialApi missing gives false.
            if (service.sharingApi == null || service.socialSyncClient == null || service.socialClient == null) {
                socialServiceEnabled = false;
            }
            service.socialServiceEnabled = socialServiceEnabled;
            HomeModeLog.logDebug("SemsSharingService", "connectSession : Session connect result : IsSocialServiceEnable [" + socialServiceEnabled + "]");
            // Listeners are notified after socialServiceEnabled is stored, so they read the final
            // value.
            service.notifyConnectListeners();
        }
    }
    /**
     * setDrawnBitmap calls this on a temporary holder of the previous bitmap; clearing value makes
     * any second call a no-op.
     */
    fun recycle() {
        val bitmap = this.value as Bitmap?;
        if (bitmap != null) {
            // A bitmap that is already recycled is not recycled again, but value is still cleared.
            if (!bitmap.isRecycled) {
                (this.value as Bitmap).recycle();
            }

            this.value = null;
        }
    }
    /**
     * Success is judged by whether photoInfo.bitmap was set, not by which callback led here, so an
     * error after the bitmap was set still reports completion.
     */
    fun deliverResult() {
        val task = this.value as SlideShowItem;
        // If get returns null, nothing is reported, but the subscription is still disposed below.
        val callback: SlideShowPresenter? = task.listener.get();
        if (callback != null) {
            val photoInfo = task.photoInfo;
            val bitmap = photoInfo.bitmap;
            val index = task.index;
            if (bitmap != null) {
                callback.onBitmapDecodingCompleted(photoInfo, index);
            } else {
                callback.onBitmapDecodingFailed(photoInfo, index);
            }
        }
        // Disposing only after the callback releases the subscription saved in onSubscribe; a null
        // disposable is skipped.
        task.disposable?.dispose();
    }
    /**
     * A fixed type and the shared empty animator mean this effect animates nothing.
     */
    override fun getType(): EffectContract.EffectType {
        return EffectContract.EffectType.EMPTY;
    }
    override fun getAnimator(): Animator {
        return AnimatorDefaults.emptyAnimator
    }
    /**
     * kind is not checked here, so value must be a SlideShowItem.
     */
    override fun onComplete() {
        this.deliverResult()
    }
    override fun onError(e: Throwable) {
        when (this.kind) {
            14 -> {
                HomeModeLog.logError("PictureLoadTask", "onError. " + e);
                this.deliverResult();
                return;
            }
            else -> {
                HomeModeLog.logError("SlideShowFaceDetector", "FaceDetectionTask - onError. " + e);
                // A failed detection is reported the same way as one that found no faces: an empty
                // list is delivered.
                val faces = ArrayList<Rect?>();
                val detector = this.value as SlideShowFaceDetector;
                SlideShowFaceDetector.deliverFaces(detector, faces);
                detector.disposable?.dispose();
            }
        }
    }
    /**
     * Saves the subscription on the task or detector so the later callbacks can dispose it after
     * delivering.
     */
    override fun onSubscribe(d: Disposable) {
        when (this.kind) {
            14 -> {
                (this.value as SlideShowItem).disposable = d;
            }
            else -> {
                (this.value as SlideShowFaceDetector).disposable = d;
            }
        }
    }
    /**
     * Hands the detected face rectangles to the detector, then disposes the subscription saved in
     * onSubscribe.
     */
    override fun onSuccess(faceList: List<Rect?>) {
        val detector = this.value as SlideShowFaceDetector;
        SlideShowFaceDetector.deliverFaces(detector, faceList);
        detector.disposable?.dispose();
    }
    /**
     * The size, params and faces are ignored; -1 is ViewGroup.LayoutParams.MATCH_PARENT in both
     * directions.
     */
    override fun prepare(width: Int, height: Int, params: EffectInput?, faces: List<Rect>) {
        val view = this.value as View;
        val layoutParams: ViewGroup.LayoutParams? = view.layoutParams;
        if (layoutParams != null) {
            layoutParams.width = -1;
            layoutParams.height = -1;
        }

        // Assigning the edited params back is what makes the view apply them and request a layout.
        view.layoutParams = layoutParams;
    }
    // The empty effect has no direction and nothing to reset.
    override fun toggleDirection() {
    }
    override fun reset() {
    }

    companion object {
        /**
         * Clears the main, alternate and live-memo stores under the repository lock; the in-memory
         * bitmap, alternateBitmap and liveMemoData fields are left unchanged.
         */
        @JvmStatic
        fun clearMemoData() {
            val repository = QueueHolder.queue;
            synchronized(repository) {
                (repository.bitmapStore as ImageFile).clear();
                (repository.alternateBitmapStore as ImageFile).clear();
                (repository.liveMemoStore as LiveMemoFile).clear();
            }
        }
        @JvmStatic
        fun hasDrawnBitmap(context: Context?, alternate: Boolean): Boolean {
            return QueueHolder.queue.getDrawnBitmap(context, alternate) != null;
        }
        /**
         * Returns a copy with the same config and mutability, so the caller can change or recycle
         * it without affecting the stored bitmap. It returns null when nothing is stored or the
         * copy fails.
         */
        @JvmStatic
        fun restoreDrawnBitmap(context: Context?, alternate: Boolean): Bitmap? {
            val bitmap = QueueHolder.queue.getDrawnBitmap(context, alternate);
            val copy = bitmap?.copy(bitmap.config!!, bitmap.isMutable);
            HomeModeLog.logDebug("MemoPresenter", "restoreDrawnBitmap, bitmap is ".plus(if (copy != null) "not null" else "null"));
            return copy
        }
        /**
         * Loads live-memo data once, caches it on the repository, rescales it to viewSize and
         * returns a new object built from it.
         */
        @JvmStatic
        fun restoreLiveMemoData(viewSize: Int): LiveMemoData {
            HomeModeLog.logInfo("MemoPresenter", "restoreLiveMemoData");
            val repository = QueueHolder.queue;
            val liveMemoData = synchronized(repository) {
                if (repository.liveMemoData == null) {
                    HomeModeLog.logDebug("MemoRepository", "getLiveMemoData");
                    repository.liveMemoData = (repository.liveMemoStore as LiveMemoFile).load();
                }

                repository.liveMemoData as LiveMemoData
            }

            // The first non-zero size becomes the base. A base of 1000 and a viewSize of 1500 give
            // a scale of 1.5 and a new base of 1500, so a later call with 1500 changes nothing. A
            // viewSize of 0 never changes a base that is already set.
            if (liveMemoData.baseViewSize == 0) {
                liveMemoData.baseViewSize = viewSize;
            } else if (liveMemoData.baseViewSize != viewSize && viewSize != 0) {
                val scale = viewSize.toFloat() / liveMemoData.baseViewSize;
                liveMemoData.baseViewSize = viewSize;
                liveMemoData.forEach(UpdateConsumer(scale, 0))
            }

            // The caller gets a new LiveMemoData built from the cached one, not the cached object
            // itself.
            return LiveMemoData(liveMemoData)
        }
        /**
         * Stores a copy as the current main or alternate drawn bitmap and passes it to the
         * matching store, recycling the previous bitmap through a temporary kind-8 holder.
         */
        @JvmStatic
        fun setDrawnBitmap(bitmap: Bitmap?, alternate: Boolean) {
            val copy = bitmap?.copy(bitmap.config!!, bitmap.isMutable);
            val repository = QueueHolder.queue;
            synchronized(repository) {
                if (alternate) {
                    val holder = repository.alternateBitmap?.let { g_2(8, it) };
                    if (holder != null) {
                        if ((holder.value as Bitmap?) === copy) {
                            return
                        }

                        // The old bitmap's pixels are freed here, so code still holding that
                        // object must not draw it afterwards.
                        holder.recycle();
                    }

                    // A null input or a failed copy stores null and passes null to the store.
                    repository.alternateBitmap = copy
                    (repository.alternateBitmapStore as ImageFile).put(copy);
                } else {
                    val holder = repository.bitmap?.let { g_2(8, it) };
                    if (holder != null) {
                        if ((holder.value as Bitmap?) === copy) {
                            return
                        }

                        holder.recycle();
                    }

                    repository.bitmap = copy
                    (repository.bitmapStore as ImageFile).put(copy);
                }
            }
        }
        /**
         * Only saves a copy through the matching store; unlike setDrawnBitmap, it leaves the
         * in-memory bitmap fields and the previous bitmap untouched.
         */
        @JvmStatic
        fun saveDrawnBitmap(bitmap: Bitmap?, alternate: Boolean) {
            val copy = bitmap?.copy(bitmap.config!!, bitmap.isMutable);
            val repository = QueueHolder.queue;
            synchronized(repository) {
                if (alternate) {
                    (repository.alternateBitmapStore as ImageFile).save(copy);
                } else {
                    (repository.bitmapStore as ImageFile).save(copy);
                }
            }
        }
    }
}
