/*
 * Lets the user create or edit a deliverable target on a screen with a toolbar confirm action and
 * a list holding a text field for the target and, when `enableOption` is null, a work-item picker
 * row. The view model is built from the navigation arguments, and the toolbar action asks it to
 * save. Three LiveData streams drive the screen: `createEvent` shows or hides a loading overlay
 * and navigates back on success, `requestWorkItem` rebuilds the list, and `argumentWorkItem` fills
 * `requestWorkItem` once if nothing is selected yet.
 */
package com.evrovik.agile.project

import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.agile.R
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.agile.selectSingleWorkItem
import com.evrovik.base.databinding.PageToolbarRecyclerViewBinding
import com.evrovik.base.model.data.FormProperty
import com.evrovik.base.model.data.PropertyType
import com.evrovik.base.model.data.toPropertyValue
import com.evrovik.base.property.TitleFormPropertyItemDefinition
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.State
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.doOnApplyWindowInsets
import com.evrovik.base.tools.doOnImeChanged
import com.evrovik.base.tools.init
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.LoadingToast
import com.elnonia.common.Elnonia
import com.elnonia.ui.recyclerview.ItemDefinition
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState

class CreateDeliverableTargetFragment : Fragment() {
    /**
     * Binds the shared toolbar-and-recycler page layout, which both `onCreateView` and
     * `onViewCreated` reach through this property.
     */
    private val binding: PageToolbarRecyclerViewBinding by FragmentViewBindingProperty(
        PageToolbarRecyclerViewBinding::class.java,
        null
    )
    /**
     * The factory passes the navigation arguments into `CreateDeliverableViewModel`, and the
     * provider is scoped to this fragment, so the factory only runs when the fragment has no
     * stored instance yet and the same model survives configuration changes.
     */
    internal val viewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                CreateDeliverableViewModel(args) as T
        }).get(CreateDeliverableViewModel::class.java)
    }
    /**
     * A null `deliverableId` means create mode and any value means edit mode; a null
     * `enableOption` adds the work-item row to the list.
     */
    private val args: CreateDeliverableTargetFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The enter transition slides forward on the X axis and the return transition slides
        // backward, so leaving through `navigateUp` runs the reverse motion.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding.toolbar.let { toolbar ->
            toolbar.applySystemBars(EdgeToEdge.MARGIN_TOP)
            toolbar.init()
            // The title and the confirm label are both chosen by the same create-or-edit test on
            // `deliverableId`.
            toolbar.title = if (args.deliverableId == null) {
                stringRes(R.string.create_new_deliverable_target)
            } else {
                stringRes(R.string.edit_deliverable_target)
            }
            toolbar.inflateMenu(R.menu.menu_create_work_item)
            val createWorkItemText = if (args.deliverableId == null) {
                stringRes(R.string.menu_item_create_work_item)
            } else {
                stringRes(R.string.sure)
            }
            val createWorkItemMenu = toolbar.menu.findItem(R.id.create)

            // The span runs from 0 to the label's full length, so the whole confirm label is drawn
            // in the primary colour.
            createWorkItemMenu.title = SpannableStringBuilder().apply {
                SpannableString(createWorkItemText).apply {
                    setSpan(
                        ForegroundColorSpan(colorRes(R.color.colorPrimary)),
                        0,
                        length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }.let {
                    append(it)
                }
            }

            // Returning true marks the click as handled, and the outcome of the save comes back
            // later through `createEvent`.
            createWorkItemMenu.setOnMenuItemClickListener {
                viewModel.createDeliverableTarget()
                true
            }
        }

        binding.recyclerView.apply {
            // The padding and margin are added to the view's initial values, so each inset pass
            // recomputes them and they never pile up. For example, with an initial bottom padding
            // of 8 and a navigation bar of 48, the padding is 56 on every pass. The bottom margin
            // grows by the keyboard height so the list ends above the keyboard, and returning
            // `CONSUMED` stops these insets from going further down.
            doOnApplyWindowInsets { view, windowInsets, initialPadding, initialMargin ->
                val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
                val systemInsets =
                    windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.updatePadding(bottom = initialPadding.bottom + systemInsets.bottom)
                view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    bottomMargin = initialMargin.bottom + imeInsets.bottom
                }
                WindowInsetsCompat.CONSUMED
            }
        }

        return binding.root.apply {
            doOnApplyWindowInsets { view, windowInsets, initialPadding, _ ->
                val systemInsets =
                    windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                // Only the left and right sides are padded here, because the recycler handles the
                // bottom and the toolbar handles the top.
                view.updatePadding(
                    left = initialPadding.left + systemInsets.left,
                    right = initialPadding.right + systemInsets.right,
                )
                // When the keyboard hides, focus is cleared so the text field no longer holds the
                // cursor.
                view.doOnImeChanged(windowInsets) { isImeVisible ->
                    if (!isImeVisible) {
                        view.clearFocus()
                    }
                }
                // The insets are returned unconsumed so the recycler's own listener still receives
                // them.
                windowInsets
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.apply {
            // The list is tied to the view model and this fragment, and it shows a loading state
            // until `requestWorkItem` first emits.
            bind(viewModel, this@CreateDeliverableTargetFragment)
            initLoadingState()
        }

        viewModel.createEvent.observe(viewLifecycleOwner) {
            when (it) {
                State.LOADING -> {
                    LoadingToast.show(context)
                }
                // The toast uses the application context because the fragment is leaving after
                // `navigateUp`. A failed save (null) only takes the overlay away.
                State.FINISHED -> {
                    LoadingToast.dismiss(context)
                    findNavController().navigateUp()
                    val message = if (args.deliverableId == null) {
                        stringRes(com.evrovik.base.R.string.create_success)
                    } else {
                        stringRes(com.evrovik.base.R.string.edit_success)
                    }
                    Toast.makeText(
                        Elnonia.applicationContext,
                        message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                else -> {
                    LoadingToast.dismiss(context)
                }
            }
        }

        // Each emission clears the list and rebuilds it, so picking a new work item redraws every
        // row. The title row's text is read back from `viewModel.titleMap`, not from the old row.
        viewModel.requestWorkItem.observe(viewLifecycleOwner) {
            binding.recyclerView.apply {
                this.setLoadingState(LoadingState.SUCCESS)
                this.getData().clear()

                // This is a TEXT-type property keyed "goal", and the remaining positional values
                // are passed exactly as shown.
                val property = FormProperty(
                    "goal",
                    stringRes(R.string.deliverable_target),
                    "goal",
                    "goal",
                    PropertyType.TEXT.value,
                    "",
                    "",
                    true,
                    1,
                    null,
                    1
                ).apply {
                    value = viewModel.titleMap["title"]?.toPropertyValue()
                }

                // The value setter is attached after the row is built and receives this fragment.
                getData().add(
                    TitleFormPropertyItemDefinition(
                        property,
                        R.drawable.icon_waterfall_deliverable,
                        stringRes(R.string.deliverable_target),
                        this,
                        viewLifecycleOwner
                    ).also { property ->
                        property.newValueSetter = DeliverableTargetValueSetter(this@CreateDeliverableTargetFragment)
                    }
                )

                // The picker row gets the emitted work item, which may be null when nothing is
                // chosen.
                if (args.enableOption == null) {
                    getData().add(getDeliverableWorkItemDefinition(it))
                }

                notifyChanged()
            }
        }

        // A non-null argument item is copied into `requestWorkItem` only while that is still
        // empty, so a later emission never replaces a work item the user has already picked.
        viewModel.argumentWorkItem.observe(viewLifecycleOwner) {
            if (it != null) {
                if (viewModel.requestWorkItem.value == null) {
                    viewModel.requestWorkItem.postValue(it)
                }
            }
        }
    }

    /**
     * Tapping the row opens single work-item selection. The first lambda asks the view model for
     * options, passing a mutable copy of the given map. The second posts the chosen item to
     * `requestWorkItem`, which rebuilds the list.
     */
    private fun getDeliverableWorkItemDefinition(workItemWithProps: WorkItemWithProps?): ItemDefinition {
        return DeliverableWorkItemDefinition(workItemWithProps) {
            selectSingleWorkItem(
                findNavController(),
                false,
                {
                    viewModel.getDeliverableWorkItemOptions(it.toMutableMap())
                },
                {
                    viewModel.requestWorkItem.postValue(it)
                }
            )
        }
    }
}
