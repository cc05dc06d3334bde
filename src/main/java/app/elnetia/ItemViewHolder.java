/*
 * Keeps an AlbumCategoryBinding as a RecyclerView row holder so callers can reach the row's views,
 * and registers no listeners.
 */
package app.elnetia;

import androidx.recyclerview.widget.RecyclerView;

import app.home.binding.AlbumCategoryBinding;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final AlbumCategoryBinding binding;

    public ItemViewHolder(AlbumCategoryBinding albumCategoryBinding) {
        super(albumCategoryBinding.getRoot());
        this.binding = albumCategoryBinding;
    }
}
