package app.home.binding

import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.elnetia.ElneTiaAdapter
import app.elnetia.ElneTiaViewModel
import app.log.HomeModeLog
import app.resources.Layout
import app.resources.ViewIds

/**
 * View binding of elnetia_activity_main. As its data binding did, it shows the view model's album
 * list in the recycler view's ElneTiaAdapter once both the view model and a lifecycle owner are
 * set.
 */
class ElneTiaBinding(private val rootView: View, @JvmField val recyclerView: RecyclerView) : ViewBinding {
    var viewModel: ElneTiaViewModel? = null
        set(value) {
            field = value
            observeAlbums()
        }

    var lifecycleOwner: LifecycleOwner? = null
        set(value) {
            field = value
            observeAlbums()
        }

    override fun getRoot(): View = rootView

    private fun observeAlbums() {
        val owner = lifecycleOwner ?: return
        val model = viewModel ?: return
        model.albumLiveData.observe(owner) { items ->
            HomeModeLog.logInfo("ElneTiaBindingAdapter", "setItems : ${items.size}")
            // The recycler view's adapter must be an ElneTiaAdapter, or this cast throws.
            val elneTiaAdapter = recyclerView.adapter as ElneTiaAdapter
            elneTiaAdapter.submitList(items)
            elneTiaAdapter.notifyDataSetChanged()
        }
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ElneTiaBinding {
            val root = inflater.inflate(Layout.elnetia_activity_main, null, false)
            return ElneTiaBinding(root, root.requireViewById(ViewIds.recyclerView))
        }
    }
}
