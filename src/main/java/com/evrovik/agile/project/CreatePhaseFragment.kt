/*
 * Builds the create form for a phase or milestone. The fragment reads projectId and phaseType from
 * navigation args and makes a CreatePhaseViewModel for them. It lists one row per entry of the
 * view model's baseOption, choosing the row class by the property's ItemType. The create menu item
 * calls createPhase, and each createEvent closes the page and shows a success toast. Top-level
 * constants name the parameter keys, and milestoneOption and phaseOption hold default property
 * lists that share one dateMap.
 */
package com.evrovik.agile.project

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.evrovik.agile.R
import com.evrovik.agile.databinding.ItemCreatePhaseItemContentBinding
import com.evrovik.base.databinding.PageToolbarRecyclerViewBinding
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.init
import com.evrovik.base.tools.stringRes
import com.elnonia.common.Elnonia
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState

const val parameterProjectId = "project_id"
const val parameterParentId = "parent_id"
const val parameterTypeId = "type_id"
const val parameterAssignee = "assignee"
const val parameterTitle = "title"
const val parameterStart = "start"
const val parameterDue = "due"
const val parameterState = "progress"

/**
 * Both keys start at 0L, and the same map instance is passed to every DATE property below.
 */
val dateMap = mapOf<String, Long>("date" to 0L, "with_time" to 0L)
/**
 * Only the milestone's due date passes true as the fourth argument; the phase dates below leave it
 * at its default.
 */
val milestoneOption = mutableListOf<PhaseProperty>(
    PhaseProperty(
        ItemType.DATE,
        "日期",
        "due",
        true,
        dateMap
    ),
    PhaseProperty(
        ItemType.MEMBER,
        "负责人",
        "assignee"
    ),
    PhaseProperty(ItemType.STATE, "状态", parameterState),
)

/**
 * A phase has separate start and due dates, keyed by the parameter constants, plus an assignee.
 */
val phaseOption = mutableListOf<PhaseProperty>(
    PhaseProperty(ItemType.DATE, "开始时间", parameterStart, value = dateMap),
    PhaseProperty(ItemType.DATE, "截止时间", parameterDue, value = dateMap),
    PhaseProperty(ItemType.MEMBER, "负责人", "assignee")
)

/**
 * Inflates the text content layout without attaching it, so the caller must add the returned view
 * to this group itself.
 */
fun ViewGroup.textContent(): ConstraintLayout {
    val binding = ItemCreatePhaseItemContentBinding.inflate(
        LayoutInflater.from(context),
        this,
        false
    )
    return binding.root
}

/**
 * The form that creates a phase or a milestone (args.phaseType) in a project: one row a property of
 * the view model's baseOption, and the toolbar's create button.
 */
class CreatePhaseFragment : Fragment() {
    private val binding: PageToolbarRecyclerViewBinding by FragmentViewBindingProperty(
        PageToolbarRecyclerViewBinding::class.java,
        null
    )

    private val args: CreatePhaseFragmentArgs by navArgs()

    /**
     * Built on first access, after navArgs can be read. The factory ignores modelClass and builds
     * a CreatePhaseViewModel for these args, and the provider keeps that instance for this
     * fragment's owner.
     */
    internal val viewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                CreatePhaseViewModel(args.projectId, args.phaseType) as T
        }).get(CreatePhaseViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding.toolbar.let { toolbar ->
            toolbar.applySystemBars(EdgeToEdge.MARGIN_TOP)
            toolbar.init()
            toolbar.title = args.phaseType.name
            toolbar.inflateMenu(R.menu.menu_create_work_item)
            // Returning true marks the click as handled; the page then waits for createEvent
            // before it leaves.
            toolbar.menu.findItem(R.id.create).setOnMenuItemClickListener {
                viewModel.createPhase()
                true
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.apply {
            bind(viewModel, this@CreatePhaseFragment)
            initLoadingState()
        }

        // Each emission rebuilds the whole list: the loading state goes to success, old rows are
        // cleared, and new rows are added in the map's iteration order.
        viewModel.baseOption.observe(viewLifecycleOwner) { options ->
            binding.recyclerView.apply {
                setLoadingState(LoadingState.SUCCESS)
                data.clear()
                options.values.forEach { property ->
                    when (property.type) {
                        ItemType.TITLE -> data.add(TitleItemDefinition(property, viewModel))
                        // Only DATE rows also receive args.phaseType.
                        ItemType.DATE -> data.add(DatePickerItemDefinition(property, viewModel, args.phaseType))
                        ItemType.STATE -> data.add(StateItemDefinition(property, viewModel))
                        ItemType.SELECTED_TREE -> data.add(ParentNodeItemDefinition(property, viewModel))
                        ItemType.MEMBER -> data.add(MemberItemDefinition(property, viewModel))
                    }
                }
                notifyChanged()
            }
        }

        // The toast uses the application context, so it still shows after navigateUp has left this
        // page.
        viewModel.createEvent.observe(viewLifecycleOwner) {
            findNavController().navigateUp()
            Toast.makeText(
                Elnonia.applicationContext,
                stringRes(com.evrovik.base.R.string.create_success),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
