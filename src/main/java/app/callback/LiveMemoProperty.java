/*
 * An integer property whose value is a time. Setting it replays the drawing events of the view's
 * live memo objects, up to that time, into the view's current stroke and its erasures stack. When
 * the walk reaches an event later than the target, the finished strokes may be moved into the
 * view's strokes and rendered to a bitmap on an IO thread, with the result delivered on the main
 * thread. When every event has been applied, the cached bitmap is shown and any pending render is
 * disposed. get returns null, so only setting the value has an effect.
 */
package app.callback;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.util.IntProperty;

import app.settings.CallbackAdapter;
import app.settings.MultiCallback;


import com.samsung.android.homemode.entity.memo.LiveMemoObject;
import com.samsung.android.homemode.ui.widget.memo.MemoImageView;

import com.samsung.android.homemode.ui.utils.UiUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayDeque;

public final class LiveMemoProperty extends IntProperty {
    public boolean loadScheduled;
    /**
     * Observer of the bitmap render in flight; null or disposed means no render is running.
     */
    public ConsumerSingleObserver pending;
    /**
     * Time passed to the previous setValue call. MIN_VALUE means nothing has been applied yet, so
     * every event counts as new.
     */
    private int appliedTime = Integer.MIN_VALUE;
    public final MemoImageView view;

    public LiveMemoProperty(MemoImageView view) {
        super("live_memo");
        this.pending = null;
        this.loadScheduled = false;
        this.view = view;
    }

    /**
     * Action 0 starts a stroke at the event point, using the object's type, color and width.
     * Action 1 extends the current stroke, and action 2 finishes it and pushes it onto the
     * erasures stack. Actions 1 and 2 do nothing when there is no current stroke, and any other
     * action type is ignored.
     */
    public final void applyEvent(LiveMemoObject.DrawingEvent event, LiveMemoObject object) {
        switch (event.getActionType()) {
            case 0: {
                Stroke stroke = new Stroke(object);
                this.view.currentStroke = stroke;
                float x = event.getX();
                float y = event.getY();
                stroke.lastX = x;
                stroke.lastY = y;
                Path path = stroke.path;
                path.moveTo(x, y);
                // The line to the same point means the path is not empty before any further point
                // arrives.
                path.lineTo(x, y);
                return;
            }
            case 1: {
                Stroke stroke = this.view.currentStroke;
                if (stroke != null) {
                    stroke.addPoint(event.getX(), event.getY());
                }
                return;
            }
            case 2: {
                Stroke stroke = this.view.currentStroke;
                if (stroke != null) {
                    Path path = stroke.path;
                    // addPoint's curves end at a midpoint short of the last accepted point, so
                    // this line carries the stroke the rest of the way to that point.
                    path.lineTo(stroke.lastX, stroke.lastY);
                    path.setLastPoint(stroke.lastX, stroke.lastY);
                    this.view.erasures.push(this.view.currentStroke);
                    this.view.currentStroke = null;
                }
                return;
            }
        }
    }

    @Override
    public final Object get(Object object) {
        return null;
    }

    @Override
    public final void setValue(Object object, int value) {
        // Applies the drawing events after the previous time up to the given time; stops at the
        // first later event. A time earlier than the previous one replays from the start.
        if (value < this.appliedTime) {
            this.appliedTime = Integer.MIN_VALUE;
        }
        // For example, after a call with 300, a call with 500 applies the events timed 301 to 500.
        // A following call with 200 resets the time and applies every event up to 200.
        int from = this.appliedTime;
        this.appliedTime = value;
        for (LiveMemoObject memoObject : (ArrayDeque<LiveMemoObject>) this.view.liveMemoObjects) {
            for (LiveMemoObject.DrawingEvent event : memoObject.getDrawingEvents()) {
                if (event.getEventTime() <= from) {
                    continue;
                }
                if (event.getEventTime() <= value) {
                    // This takes the same class-wide lock that guards moving strokes out of
                    // erasures, so applying an event never interleaves with that move.
                    synchronized (MemoImageView.class) {
                        this.applyEvent(event, memoObject);
                        continue;
                    }
                }
                // The first event past the target time ends the whole walk, so events in later
                // memo objects are not reached in this call.
                if (!this.loadScheduled) {
                    // Strokes are moved and rendered only when more than one finished stroke is
                    // waiting and no earlier render is still running.
                    if (this.view.erasures.size() > 1) {
                        Disposable disposable = this.pending;
                        if (disposable == null || disposable.isDisposed()) {
                            synchronized (MemoImageView.class) {
                                this.view.strokes.addAll(this.view.erasures);
                                this.view.erasures.clear();
                            }
                            // The task draws the view, now holding the moved strokes, into a bitmap.
                            Single<Bitmap> single = Single.fromCallable(() -> UiUtils.createCachedBitmap(this.view))
                                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                            CallbackAdapter onSuccess = new CallbackAdapter(17, this);
                            MultiCallback onError = new MultiCallback(12);
                            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
                            single.subscribe(observer);
                            // Stored so a later call can tell that the render is still running, or
                            // dispose of it.
                            this.pending = observer;
                        }
                    }
                    this.view.invalidate();
                }
                return;
            }
        }

        // Reached only when no remaining event was later than the target time.
        Bitmap bitmap = this.view.cachedBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            this.view.setImageBitmap(this.view.cachedBitmap);
        }

        Disposable disposable = this.pending;
        if (disposable != null) {
            disposable.dispose();
            this.pending = null;
        }
        this.view.invalidate();
    }
}
