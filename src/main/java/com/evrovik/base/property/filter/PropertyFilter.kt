/*
 * Opens a filter dialog and keeps its state. propertyFilter registers the caller's adapter in the
 * global adapters map under a fresh UUID and passes that id, the conditions as a JSON string and
 * the logic key as fragment arguments. PropertyFilterFragment rebuilds a PropertyFilterViewModel
 * from those arguments and shares it under the same id. The view model reads the adapter back from
 * the map, so the map entry must exist before the view model is first used; its onCleared removes
 * the entry. The header's add button, the reset and confirm buttons, and the LiveData observers
 * all go through that view model, and each change redraws the whole list.
 */
package com.evrovik.base.property.filter

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrovik.base.R
import com.evrovik.base.databinding.FragmentPropertyFilterBinding
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.saveSharedViewModel
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.dialog.SameWindowDialogFragment
import com.evrovik.base.widgets.dialog.UnderToolBarBottomDialogFragment
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.notifyChanged
import com.evrovik.base.widgets.selector.HolderViewModel
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

/**
 * Adapters of the open filter dialogs and callbacks of the open create dialogs, keyed by the id
 * each dialog carries in its arguments.
 */
internal val adapters = mutableMapOf<String, PropertyFilterAdapter>()
/**
 * Maps a dialog id to the code that receives an item built in a create dialog. Nothing in the code
 * shown reads it.
 */
internal val createCallbacks = mutableMapOf<String, (FilterItem) -> Unit>()

/**
 * Opens the filter dialog over these conditions; the adapter gets the new conditions and logic
 * when the user confirms.
 */
fun Fragment.propertyFilter(
    conditions: List<Condition>,
    logic: ConditionLogic,
    adapter: PropertyFilterAdapter
) {
    // A random id gives every opening its own slot in adapters, so two open filters never share an
    // adapter. The same id is also the dialog's tag.
    val uuid = UUID.randomUUID().toString()
    adapters[uuid] = adapter
    PropertyFilterFragment().apply {
        arguments = Bundle().apply {
            putString(SameWindowDialogFragment.UUID, uuid)
            // The conditions travel as one JSON array string inside the arguments Bundle, which
            // the fragment keeps when it is recreated.
            putString(PropertyFilterFragment.CONDITIONS, JSONArray(conditions.map { it.toJson(true) }).toString())
            // The logic is stored as its key and turned back into a ConditionLogic in the view
            // model factory.
            putInt(PropertyFilterFragment.LOGIC, logic.key)
        }
    }.show(this, uuid, true)
}

/**
 * Lists the filter items of one filter; new items come from CreatePropertyFilterItemFragment.
 */
internal class PropertyFilterFragment : UnderToolBarBottomDialogFragment() {
    companion object {
        const val CONDITIONS = "PropertyFilterFragment.conditions"
        const val LOGIC = "PropertyFilterFragment.logic"
    }

    private val binding by FragmentViewBindingProperty(FragmentPropertyFilterBinding::class.java, null)

    /**
     * Fails at first use unless the fragment was opened through propertyFilter, which is the only
     * code shown that puts the UUID argument.
     */
    private val filterId: String by lazy {
        arguments?.getString(SameWindowDialogFragment.UUID) ?: throw Exception("PropertyFilterFragment need an uuid")
    }

    /**
     * The factory runs only when this fragment's ViewModelStore has no PropertyFilterViewModel
     * yet. After a configuration change the existing one comes back, so the user's edits survive.
     * saveSharedViewModel publishes it under filterId so other fragments can reach it, and
     * PropertyFilterViewModel.onCleared removes it again.
     */
    private val viewModel: PropertyFilterViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val array = JSONArray(arguments?.getString(CONDITIONS) ?: "[]")
                // Every array element must be a JSONObject; any other element fails the cast and
                // throws.
                val conditions = (0 until array.length()).map { (array.get(it) as JSONObject).toCondition() }
                // A missing LOGIC argument reads as 0. If no ConditionLogic has that key, the
                // filter starts with AND.
                val logic = ConditionLogic.findByKey(arguments?.getInt(LOGIC) ?: 0) ?: ConditionLogic.AND
                return PropertyFilterViewModel(filterId, conditions, logic) as T
            }
        }).get(PropertyFilterViewModel::class.java).also { saveSharedViewModel(filterId, it) }
    }

    /**
     * An empty holder, scoped to this fragment, that backs the recycler view binding.
     */
    private val holderViewModel by lazy { ViewModelProvider(this).get(HolderViewModel::class.java) }

    override fun onCreateBottomContentView(bottomContentLayout: ViewGroup): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.header.apply {
            title.text = stringRes(R.string.filter)
            close.setOnClickListener { dismiss() }
            selected.gone()
            remove.gone()
            sure.visible()
            sure.text = stringRes(R.string.add)
            sure.setOnClickListener {
                // The create dialog gets the same filterId. Its result goes to addFilterItem,
                // which attaches the request values last saved for that item's property key.
                CreatePropertyFilterItemFragment(filterId) { item ->
                    viewModel.addFilterItem(item)
                }.show(this@PropertyFilterFragment)
            }
        }
        // reset passes null conditions with the current logic to the adapter before the dialog
        // closes.
        binding.resetButton.setOnClickListener {
            viewModel.reset()
            dismiss()
        }
        // commit passes only the items that have an operation to the adapter, each as a Condition.
        binding.sureButton.setOnClickListener {
            viewModel.commit()
            dismiss()
        }

        binding.recyclerView.bind(holderViewModel, this)
        // The properties LiveData asks the adapter for its properties once it is observed.
        // loadConditions builds items only while filterItems is still null, so recreating the view
        // does not rebuild them or undo the user's edits.
        viewModel.properties.observe(viewLifecycleOwner) { viewModel.loadConditions(it) }
        // Both observers redraw. render returns early until the items exist, so a logic value that
        // arrives first draws nothing.
        viewModel.filterItems.observe(viewLifecycleOwner) { render() }
        viewModel.logic.observe(viewLifecycleOwner) { render() }
    }

    /**
     * The first item reads WHEN, the others the logic chosen for the whole filter.
     */
    private fun render() {
        // The list is cleared and built again on each change. For example, three items with OR
        // give the rows WHEN, OR, OR.
        val items = viewModel.filterItems.value ?: return
        val logic = viewModel.logic.value ?: ConditionLogic.AND
        binding.recyclerView.getData().clear()
        items.forEachIndexed { index, item ->
            binding.recyclerView.getData().add(
                FilterItemItemDefinition(
                    item,
                    if (index == 0) ConditionLogic.WHEN else logic,
                    filterId,
                    viewLifecycleOwner,
                    onLogicChanged = { viewModel.updateLogic(it) },
                    onRemove = { viewModel.removeFilterItem(item) }
                )
            )
        }
        // The whole list is refreshed at once instead of per changed item.
        binding.recyclerView.notifyChanged()
    }
}
