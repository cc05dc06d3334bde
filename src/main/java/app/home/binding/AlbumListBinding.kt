/*
 * Binds a view model's album live data to a RecyclerView's list adapter. Dirty bits are 0x1 for a
 * live-data change, 0x2 for a new view model and 0x4 for invalidateAll, all guarded by
 * synchronized(this). executeBindings takes and clears the bits, re-registers the live data as
 * observed field 0, then submits its current value to the adapter and redraws it. onFieldChange
 * sets bit 0x1 when that observed field changes, which leads to the next rebind.
 */
package app.home.binding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.elnetia.ElneTiaAdapter
import app.elnetia.ElneTiaViewModel
import app.log.HomeModeLog
import app.media.AbstractItem

class AlbumListBinding(bindingComponent: Any?, root: View?, recyclerView: RecyclerView?) :
    ElneTiaBinding(bindingComponent, root, recyclerView) {
    @JvmField
    var mDirtyFlags = 0L

    override fun setViewModel(elneTiaViewModel: ElneTiaViewModel?) {
        this.mViewModel = elneTiaViewModel
        synchronized(this) {
            val value: Long = 0x2L or this.mDirtyFlags
            this.mDirtyFlags = value
        }
        notifyPropertyChanged(7)
        super.requestRebind()
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        val abstractItems: ArrayList<AbstractItem>?
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0L
        }
        val elneTiaViewModel = this.mViewModel
        val j = dirtyFlags and 7L
        if (j != 0L) {
            val albumLiveData = elneTiaViewModel?.albumLiveData
            // Registering as field 0 routes later changes in this live data to onFieldChange(0,
            // …).
            updateLiveDataRegistration(0, albumLiveData)
            abstractItems = albumLiveData?.value
        } else {
            abstractItems = null
        }
        if (j != 0L) {
            // This throws if the view model or its live data value is null while any dirty bit is
            // set.
            val items = abstractItems!!
            HomeModeLog.logInfo("ElneTiaBindingAdapter", "setItems : ${items.size}")
            // The recycler view's adapter must be an ElneTiaAdapter, or this cast throws.
            val elneTiaAdapter = this.recyclerView.adapter as ElneTiaAdapter
            elneTiaAdapter.submitList(items)
            // A full notifyDataSetChanged follows submitList, so every visible row is redrawn
            // rather than only the changed ones.
            elneTiaAdapter.notifyDataSetChanged()
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (this.mDirtyFlags == 0L) {
                return false
            }
            return true
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 4L
        }
        super.requestRebind()
    }

    override fun onFieldChange(i: Int, obj: Any?, i2: Int): Boolean {
        when (i) {
            0 -> {
                // Only change id 0 marks the list dirty; any other id is reported as unhandled.
                if (i2 != 0) {
                    return false
                }
                synchronized(this) {
                    this.mDirtyFlags = this.mDirtyFlags or 0x1L
                }
                return true
            }
            else -> return false
        }
    }

    override fun setVariable(i: Int, obj: Any?): Boolean {
        if (7 != i) {
            return false
        }
        setViewModel(obj as ElneTiaViewModel?)
        return true
    }
}
