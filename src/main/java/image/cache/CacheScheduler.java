/*
 * Runs update work for an ImageDiskCache off the main thread. A single-thread executor wrapped as
 * an RxJava Scheduler serializes the tasks, and completion is observed on the Android main thread.
 * level holds the argument of the latest scheduleUpdate call.
 */
package image.cache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.samsung.android.homemode.external.datasource.photo.sems.AsyncTaskObserver;
import com.samsung.android.homemode.external.datasource.photo.sems.SemsTaskRunnable;
import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class CacheScheduler {
    public final ImageDiskCache cache;
    public final Scheduler scheduler;

    public int level;

    public CacheScheduler(ImageDiskCache cache) {
        this.cache = cache;
        // One thread means queued tasks run one at a time, in submission order.
        final ExecutorService service = Executors.newSingleThreadExecutor();
        scheduler = Schedulers.from(service);
    }

    public final void scheduleUpdate(int i) {
        // Each call overwrites level, even while an earlier task is still queued.
        level = i;
        final SemsTaskRunnable task = new SemsTaskRunnable(3, this);
        Completable.fromRunnable(task).subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AsyncTaskObserver(1));
    }
}
