/*
 * Keeps disposables in a lazily created linked list guarded by this instance's monitor, with a
 * volatile flag checked both before and after locking so that once disposed the container stays
 * disposed. After disposal, add disposes each new item at once instead of storing it. dispose
 * detaches the list under the lock and disposes the items outside it. It gathers every failure
 * that survives DialogFactory.throwIfFatal and rethrows one alone or several as a
 * CompositeException. remove and removeAndDispose act only while the container is not disposed.
 */
package app.disposable;

import dialog.DialogFactory;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class CompositeDisposable implements Disposable, DisposableContainer {

    /**
     * Null until the first add; dispose sets it back to null so the list is released.
     */
    public LinkedList disposables;
    /**
     * Volatile so the unlocked fast-path checks see a dispose done on another thread.
     */
    public volatile boolean disposed;

    @Override
    public final boolean add(Disposable disposable) {
        if (!this.disposed) {
            synchronized (this) {
                // Checked again under the lock because dispose may run between the unlocked check
                // and entering the block.
                if (!this.disposed) {
                    LinkedList linkedList = this.disposables;
                    if (linkedList == null) {
                        linkedList = new LinkedList();
                        this.disposables = linkedList;
                    }
                    linkedList.add(disposable);
                    return true;
                }
            }
        }
        // Reached only once disposed: the late item is disposed immediately, so nothing added
        // after disposal is left live, and false tells the caller it was not kept.
        disposable.dispose();
        return false;
    }

    @Override
    public final void dispose() {
        if (this.disposed) {
            return;
        }
        List list;
        synchronized (this) {
            if (this.disposed) {
                return;
            }
            this.disposed = true;
            list = this.disposables;
            // Clearing under the lock means a concurrent remove finds nothing and a second dispose
            // returns early.
            this.disposables = null;
        }
        // Dispose outside the lock and rethrow the collected failures.
        if (list != null) {
            ArrayList arrayList = null;
            Iterator it = list.iterator();
            while (it.hasNext()) {
                try {
                    ((Disposable) it.next()).dispose();
                } catch (Throwable th) {
                    // Only throwables that come back from this check are collected, so one failing
                    // item does not stop the rest from being disposed.
                    DialogFactory.throwIfFatal(th);
                    if (arrayList == null) {
                        arrayList = new ArrayList();
                    }
                    arrayList.add(th);
                }
            }
            if (arrayList != null) {
                // Example: three items where only one throws gives that throwable alone; two
                // failures give a CompositeException holding both.
                if (arrayList.size() == 1) {
                    throw ExceptionHelper.wrapOrThrow((Throwable) arrayList.get(0));
                }
                throw new CompositeException(arrayList);
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return this.disposed;
    }

    @Override
    public final boolean remove(Disposable disposable) {
        // Null is rejected with this message before the disposed check, even on a disposed
        // container.
        ObjectHelper.requireNonNull(disposable, "Disposable item is null");
        boolean removed = false;
        if (this.disposed) {
            return false;
        }
        synchronized (this) {
            if (!this.disposed) {
                LinkedList linkedList = this.disposables;
                if (linkedList != null && linkedList.remove(disposable)) {
                    removed = true;
                }
            }
        }
        return removed;
    }

    @Override
    public final boolean removeAndDispose(Disposable disposable) {
        // Only an item actually held is disposed, so unknown items and any call after disposal
        // leave the argument untouched.
        if (!remove(disposable)) {
            return false;
        }
        disposable.dispose();
        return true;
    }
}
