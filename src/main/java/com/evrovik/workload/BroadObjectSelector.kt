/*
 * Shows the objects held in broadObjectMap under this dialog's uuid. The uuid comes from the
 * arguments, the matching map entry feeds the view model, and each emission of broadObjects
 * rebuilds the list. Tapping a row passes its object to the entry's callback and dismisses the
 * dialog.
 */
package com.evrovik.workload

import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.base.widgets.dialog.SameWindowDialogFragment
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.notifyChanged

/**
 * Lists the objects workload can be registered on (see selectBroadObject); a tap hands the object
 * to the adapter's callback and closes the selector.
 */
class BroadObjectSelector : SameWindowDialogFragment() {

    /**
     * Lazy, so the arguments are read on first use; !! throws if the uuid argument is absent.
     */
    private val uuid by lazy {
        requireArguments().getString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid")!!
    }

    /**
     * A factory is needed because the view model takes constructor arguments; getValue throws if
     * the map has no entry for uuid.
     */
    private val viewModel: BroadObjectSelectorViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                BroadObjectSelectorViewModel(uuid, broadObjectMap.getValue(uuid)) as T
        }
    }

    override fun onCreateContentView(parent: ViewGroup) = RecyclerView(parent.context).apply {
        layoutManager = LinearLayoutManager(context)
        bind(viewModel, this@BroadObjectSelector)
        viewModel.broadObjects.observe(this@BroadObjectSelector) { objects ->
            data.clear()
            objects.forEach { broadObject ->
                data.add(BroadObjectItemDefinition(broadObject) {
                    // The map is read again at tap time, so a removed entry or a null callback
                    // skips the call, and the dialog still closes.
                    broadObjectMap[uuid]?.callback?.invoke(broadObject)
                    dismiss()
                })
            }
            notifyChanged()
        }
    }
}
