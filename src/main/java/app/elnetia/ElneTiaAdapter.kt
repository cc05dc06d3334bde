package app.elnetia

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.home.binding.ActionItemBinding
import app.media.AbstractItem

/**
 * The picker grid: one cell per album, bound by its AlbumItemBinding. Taps go to the selection
 * listener through ActionViewHolder.
 */
class ElneTiaAdapter(diffCallback: DiffUtil.ItemCallback<AbstractItem>) :
    ListAdapter<AbstractItem, RecyclerView.ViewHolder>(diffCallback) {

    var selectionListener: PermissionRequester? = null

    /**
     * Set when the picker opens; cleared once the first cell is bound.
     */
    var isFirstEntry = false

    override fun getItemId(position: Int): Long = getItem(position).hashCode().toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ActionViewHolder(this, ActionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = (holder as ActionViewHolder).binding
        // AlbumItemBinding binds the checkbox, icon, name, sub text and thumbnail of the album.
        binding.setAlbumItem(getItem(position))
        binding.executePendingBindings()
        isFirstEntry = false
    }

    /**
     * A payload-only change (the checkbox after a tap) rebinds just the checkbox.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            AlbumViewBindings.bindCheckbox((holder as ActionViewHolder).binding.checkbox, getItem(position))
        }
    }

    companion object {
        @JvmField
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AbstractItem>() {
            override fun areItemsTheSame(oldItem: AbstractItem, newItem: AbstractItem): Boolean =
                oldItem.itemId == newItem.itemId && oldItem.version == newItem.version

            override fun areContentsTheSame(oldItem: AbstractItem, newItem: AbstractItem): Boolean =
                oldItem == newItem
        }
    }
}
