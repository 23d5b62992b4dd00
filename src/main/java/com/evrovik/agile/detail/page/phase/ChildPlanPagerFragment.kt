/*
 * Lists the child plans under a phase in the phase detail, with a count and, for permitted users,
 * an add panel. The view model lives in the PhaseItemDetailFragment's store and is built from the
 * detail's view model. Each new phaseItem value rechecks the permission that shows the add button.
 * The phase types fill the add panel. A chosen type opens PhaseAddChildDialogFragment, whose
 * onSubmit calls addChildPlan. Every isAddSuccess emission reloads the child plans.
 */
package com.evrovik.agile.detail.page.phase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrovik.agile.R
import com.evrovik.agile.databinding.FragmentChildrenPagerBinding
import com.evrovik.agile.databinding.ItemAddRelationTypeBinding
import com.evrovik.agile.detail.PhaseItemDetailFragment
import com.evrovik.agile.detail.PhaseItemDetailViewModel
import com.evrovik.agile.model.data.PhaseType
import com.evrovik.agile.project.BaseAddChildBottomDialogFragmentArgs
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.requireFindParentFragment
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.emptyViewCreator
import com.evrovik.base.widgets.failureViewCreator
import com.elnonia.ui.recyclerview.Config
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState

/**
 * The child plan tab of a phase: the phases and milestones directly under it, with their count.
 */
class ChildPlanPagerFragment : Fragment() {

    private val binding by FragmentViewBindingProperty(FragmentChildrenPagerBinding::class.java, null)

    /** The enclosing phase detail's view model, which loads the phase this tab belongs to. */
    private val detailViewModel: PhaseItemDetailViewModel by lazy {
        // Read straight from the detail fragment's property rather than through a
        // ViewModelProvider.
        requireFindParentFragment<PhaseItemDetailFragment>().viewModel
    }

    /** Scoped to the phase detail, so it lives as long as the detail does. */
    private val viewModel: ChildPlanPagerViewModel by lazy {
        // The factory runs only when the detail's store has no ChildPlanPagerViewModel yet.
        ViewModelProvider(requireFindParentFragment<PhaseItemDetailFragment>(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = ChildPlanPagerViewModel(detailViewModel) as T
        })[ChildPlanPagerViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding.recyclerView) {
            bind(viewModel, fragment = this@ChildPlanPagerFragment, config = Config().apply {
                emptyViewCreator = emptyViewCreator()
                failureViewCreator = failureViewCreator()
            })
            // Stays in the loading state until the first childPlans value arrives.
            initLoadingState(LoadingState.LOADING)
        }
        // Hidden until a phase item arrives and the permission has been checked.
        binding.add.visibility = View.GONE
        binding.add.text = R.string.add_child_plan.stringRes()
        // With the plan permission the add button offers the phase types; a type picked asks for the title.
        detailViewModel.phaseItem.observe(viewLifecycleOwner) {
            // The emitted phase item itself is ignored. checkPermission is simply called again on
            // each new value.
            binding.add.visibility = if (detailViewModel.checkPermission()) View.VISIBLE else View.GONE
        }
        // The click listener is replaced whenever the type list changes. Until types arrive, this
        // fragment sets no listener on the button.
        viewModel.phaseTypes.observe(viewLifecycleOwner) { types ->
            binding.add.setOnClickListener {
                binding.addRelationBy.removeAllViews()
                types.forEach { addTypeRow(it) }
                binding.addDialog.expand(24.dp().toFloat())
            }
        }
        // Reloads on every emission, whatever its value.
        viewModel.isAddSuccess.observe(viewLifecycleOwner) {
            viewModel.reloadChildPlans()
        }
        // The count is this list's size. The list is fully rebuilt, and zero plans shows the empty
        // view.
        viewModel.childPlans.observe(viewLifecycleOwner) { phases ->
            binding.count.text = String.format(R.string.child_plan_count.stringRes(), phases.size)
            with(binding.recyclerView) {
                data.clear()
                phases.forEach { data.add(ChildPlanItemDefinition(it)) }
                setLoadingState(if (phases.isEmpty()) LoadingState.EMPTY else LoadingState.SUCCESS)
                notifyChanged()
            }
        }
    }

    private fun addTypeRow(type: PhaseType) {
        val row = ItemAddRelationTypeBinding.inflate(layoutInflater)
        row.icon.gone()
        row.title.text = type.name
        row.root.setOnClickListener {
            // The dialog receives the type id, type name and phase id as arguments. Its submit
            // callback returns a type id and a title, which go to addChildPlan.
            PhaseAddChildDialogFragment().apply {
                arguments = BaseAddChildBottomDialogFragmentArgs(type.id, type.name, detailViewModel.phaseItemId).toBundle()
                onSubmit = { typeId, text -> viewModel.addChildPlan(typeId, text) }
                // Shown on this fragment's child fragment manager, with a tag built from the phase
                // id.
                show(this@ChildPlanPagerFragment.childFragmentManager, "${detailViewModel.phaseItemId}_ChildPlanPagerFragment")
            }
            // Once a type is chosen, the panel is emptied and closed.
            binding.addRelationBy.removeAllViews()
            binding.addDialog.close()
        }
        // Each type row is full width and 48 dp high.
        binding.addRelationBy.addView(row.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 48.dp()))
    }
}
