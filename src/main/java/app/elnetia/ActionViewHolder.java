/*
 * Holds one RecyclerView row's ActionItemBinding and registers a click listener on its action view
 * when the holder is built.
 */
package app.elnetia;

import androidx.recyclerview.widget.RecyclerView;

import app.home.binding.ActionItemBinding;

import com.google.android.material.appbar.model.view.a_2;

public final class ActionViewHolder extends RecyclerView.ViewHolder {
    public final ActionItemBinding binding;

    public ActionViewHolder(ElneTiaAdapter elneTiaAdapter, ActionItemBinding actionItemBinding) {
        super(actionItemBinding.getRoot());
        this.binding = actionItemBinding;
        // The listener is set once, at construction, and receives both the adapter and this
        // holder, so a rebound holder keeps the same listener.
        actionItemBinding.actionView.setOnClickListener(new a_2(9, elneTiaAdapter, this));
    }
}
