package app.home.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import app.elnetia.ElneTiaViewModel;
import app.resources.Layout;
import app.resources.ViewIds;

/**
 * Binding of elnetia_activity_main, the album picker's grid, in the form its data binding had:
 * AlbumListBinding fills it, showing the view model's albums in the recycler view's adapter, and
 * inflate builds that binding as DataBindingUtil did. A change of the view model or of its album
 * list (observed while a lifecycle owner is set) binds again on the main thread's next turn.
 */
public abstract class ElneTiaBinding extends DataBoundBinding {
    public final RecyclerView recyclerView;
    protected ElneTiaViewModel mViewModel;
    private LifecycleOwner lifecycleOwner;
    /** The live data watched under each local field id, and the observer that reports it. */
    private final Map<Integer, LiveData<?>> registrations = new HashMap<>();
    private final Map<Integer, Observer<Object>> observers = new HashMap<>();

    protected ElneTiaBinding(Object bindingComponent, View root, RecyclerView recyclerView) {
        super(root);
        this.recyclerView = recyclerView;
    }

    public ElneTiaViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(ElneTiaViewModel viewModel);

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    /** The watched live data report to this binding while the owner is started. */
    public void setLifecycleOwner(LifecycleOwner owner) {
        for (Map.Entry<Integer, LiveData<?>> entry : registrations.entrySet()) {
            entry.getValue().removeObserver(observers.get(entry.getKey()));
            if (owner != null) {
                entry.getValue().observe(owner, observers.get(entry.getKey()));
            }
        }
        lifecycleOwner = owner;
    }

    /**
     * Watches liveData under localFieldId instead of what was watched there before; its changes
     * come back through onFieldChange. Returns whether the watched data changed.
     */
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> liveData) {
        LiveData<?> old = registrations.get(localFieldId);
        if (old == liveData) {
            return false;
        }
        if (old != null) {
            old.removeObserver(observers.get(localFieldId));
            registrations.remove(localFieldId);
        }
        if (liveData != null) {
            Observer<Object> observer = observers.get(localFieldId);
            if (observer == null) {
                observer = value -> {
                    if (onFieldChange(localFieldId, registrations.get(localFieldId), 0)) {
                        requestRebind();
                    }
                };
                observers.put(localFieldId, observer);
            }
            registrations.put(localFieldId, liveData);
            if (lifecycleOwner != null) {
                ((LiveData<Object>) liveData).observe(lifecycleOwner, observer);
            }
        }
        return true;
    }

    public static ElneTiaBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(Layout.elnetia_activity_main, null, false);
        return new AlbumListBinding(null, root, root.requireViewById(ViewIds.recyclerView));
    }
}
