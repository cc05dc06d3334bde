package app.home.binding;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * What the data bindings of ActionItemBinding and ElneTiaBinding share, as their generated base
 * had it: the root view, and binding again what changed, now or on the main thread's next turn.
 */
public abstract class DataBoundBinding implements ViewBinding {
    private final View root;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean rebindRequested;

    protected DataBoundBinding(View root) {
        this.root = root;
    }

    @Override
    public View getRoot() {
        return root;
    }

    protected abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    public abstract void invalidateAll();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    public abstract boolean setVariable(int variableId, Object value);

    /** Binds what changed, now. */
    public void executePendingBindings() {
        rebindRequested = false;
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /** Binds again on the main thread's next turn; requests until then make one pass. */
    protected void requestRebind() {
        if (!rebindRequested) {
            rebindRequested = true;
            handler.post(this::executePendingBindings);
        }
    }

    /** Nothing observes the binding's own properties here, so there is no one to tell. */
    protected void notifyPropertyChanged(int fieldId) {
    }
}
