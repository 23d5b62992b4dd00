/*
 * Runs the screen that creates a work item. A caller stores a CreateWorkItemAdapter in
 * createWorkItemMap under a random uuid and opens a deep link carrying only that uuid, and the
 * fragment builds its CreateWorkItemViewModel from the uuid in its arguments. Properties from the
 * view model fill formPropertiesMap and one row per form group. A pick in a row flows back through
 * createWorkItemPropertyAction into that map, except a new type, which closes this screen and
 * opens a fresh one. The toolbar's create item starts the request, and createEvent shows progress,
 * then closes the screen on success.
 */
package com.evrovik.agile.project

import androidx.navigation.NavController
import java.util.UUID
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.net.toUri
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.agile.R
import com.evrovik.agile.model.data.WorkItemFormProperty
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.model.data.toWorkItemType
import com.evrovik.agile.property.workItemFormPropertyItem
import com.evrovik.base.components.attachment.AttachmentsHelper
import com.evrovik.base.databinding.PageToolbarRecyclerViewBinding
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.FileWithRecord
import com.evrovik.base.model.data.Model
import com.evrovik.base.network.currentJson
import com.evrovik.base.tools.State
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.doOnApplyWindowInsets
import com.evrovik.base.tools.init
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.LoadingToast
import com.elnonia.common.Elnonia
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.group.notifyGroupChangedNonFirst
import com.elnonia.ui.recyclerview.group.setGroupSortedBy
import com.elnonia.ui.recyclerview.group.setAllGroupsFirstObserveCompleted
import com.elnonia.ui.recyclerview.initLoadingState
import org.json.JSONObject

/**
 * Process-wide and in memory only: the adapter object cannot travel inside a deep link, so it
 * waits here under its uuid until the screen looks it up.
 */
val createWorkItemMap = mutableMapOf<String, CreateWorkItemAdapter>()
fun NavController.createWorkItem(adapter: CreateWorkItemAdapter) {
    // A fresh random uuid per call gives every opened screen its own entry, so two creations
    // started one after another never read each other's adapter.
    val uuid = UUID.randomUUID().toString()
    createWorkItemMap[uuid] = adapter
    navigate(CreateWorkItemFragment.deepLink(uuid))
}

class CreateWorkItemFragment : Fragment() {

    companion object {
        const val CREATE_WORK_ITEM_ATTACHMENT_FOREIGN_KEY = "createWorkItemAttachmentForeignKey"

        /**
         * Only the uuid travels in the link, as the query parameter named uuid; the adapter stays
         * in createWorkItemMap.
         */
        fun deepLink(uuid: String): Uri {
            return "evrovik://agile/create-work_item?uuid=$uuid".toUri()
        }
    }

    /**
     * Inflated once per fragment instance, with both inset listeners attached before the view is
     * first shown, so onCreateView hands back the same root each time.
     */
    internal val binding: PageToolbarRecyclerViewBinding by lazy {
        PageToolbarRecyclerViewBinding.inflate(layoutInflater).apply {
            toolbar.applySystemBars(EdgeToEdge.MARGIN_TOP)
            // System bar height goes into bottom padding so the last row can scroll clear of the
            // navigation bar, while keyboard height goes into bottom margin so the list itself
            // ends above the keyboard. With no initial padding or margin, a 48 px navigation bar
            // and an 800 px keyboard give padding 48 and margin 800; with the keyboard hidden the
            // margin drops back to 0.
            recyclerView.doOnApplyWindowInsets { v, windowInsetsCompat, initialPadding, initialMargin ->
                val systemBar =
                    windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars())
                val keyboard =
                    windowInsetsCompat.getInsets(WindowInsetsCompat.Type.ime())
                v.updatePadding(
                    bottom = initialPadding.bottom + systemBar.bottom
                )
                v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    bottomMargin = initialMargin.bottom + keyboard.bottom
                }
                // Consuming here stops these insets from reaching the list's children, which would
                // otherwise pad themselves a second time.
                WindowInsetsCompat.CONSUMED
            }
            // Drop focus once the keyboard is hidden
            root.doOnApplyWindowInsets { v, windowInsetsCompat, _, _ ->
                ClearFocusOnUnfocus(v)(windowInsetsCompat.isVisible(WindowInsetsCompat.Type.ime()))
                // Returned unconsumed, unlike the list's listener, so the same insets still reach
                // the recycler view below the root.
                windowInsetsCompat
            }
        }
    }

    /**
     * Read from the fragment's arguments bundle through CreateWorkItemFragmentArgs; a missing or
     * null uuid throws there on first access.
     */
    internal val args: CreateWorkItemFragmentArgs by navArgs()

    /**
     * The custom factory is needed because the view model takes the uuid in its constructor.
     * ViewModelProvider keeps the instance across configuration changes, so the lambda only runs
     * when this fragment has no view model yet.
     */
    internal val viewModel: CreateWorkItemViewModel by lazy {
        val factory = InlinedViewModelFactory(this) { CreateWorkItemViewModel(args.uuid) }
        val provider = ViewModelProvider(this, factory)
        provider[CreateWorkItemViewModel::class.java]
    }

    /**
     * Built on first use in onViewCreated. Reading viewModel.attachmentGroupId here also creates
     * the view model if nothing has touched it yet.
     */
    private val attachmentsHelper by lazy {
        AttachmentsHelper(
            CREATE_WORK_ITEM_ATTACHMENT_FOREIGN_KEY,
            Application.AGILE,
            Model.WORK_ITEM,
            this,
            this,
            MutableLiveData(true),
            viewModel.attachmentGroupId,
            true
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Forward true on enter and false on return, so the screen slides in along the X axis and
        // slides back the opposite way when it closes.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Always the same lazily built root, so the inset listeners set up in binding are already
        // in place.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // createWorkItemMap lives in memory only: a screen restored after the process was killed
        // finds no adapter under its uuid, builds no view model and closes.
        if (args.uuid !in createWorkItemMap) {
            // Leaves before the toolbar and list are set up, so no observer is registered for a
            // uuid that has no adapter.
            findNavController().navigateUp()
            // Returning here also keeps viewModel unread on this path.
            return
        }

        binding.toolbar.apply {
            init()
            title = stringRes(R.string.create)

            // The menu gives the single create action, whose plain label is replaced below by a
            // colored one.
            inflateMenu(R.menu.menu_create_work_item)
            val menuItem = menu.findItem(R.id.create)

            // The span covers the whole label, from 0 to its length. SPAN_EXCLUSIVE_EXCLUSIVE
            // keeps any text later inserted at either edge uncolored.
            val ssb = SpannableStringBuilder()
            ssb.append(
                SpannableString(stringRes(R.string.menu_item_create_work_item)).apply {
                    setSpan(
                        ForegroundColorSpan(colorRes(R.color.colorPrimary)),
                        0,
                        length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            )

            menuItem.title = ssb
            // Returning true marks the click as handled. The outcome of the request arrives
            // through createEvent, not here.
            menuItem.setOnMenuItemClickListener {
                viewModel.createWorkItem()
                true
            }
        }
        binding.recyclerView.apply {
            bind(viewModel, this@CreateWorkItemFragment)
            initLoadingState()
            viewModel.apply {
                // Every emission is merged into formPropertiesMap, the map that row picks write
                // into and that createWorkItemPropertyAction posts back here.
                sources.observe(viewLifecycleOwner) {
                    onSourcesChanged(viewModel, it)
                }
                // Each emitted pair is one group with its property; the group ends up holding
                // exactly that property's row.
                formProperties.observe(
                    binding.recyclerView,
                    viewLifecycleOwner
                ) {
                    it.forEach { (group, item) ->
                        val formProperty = item as WorkItemFormProperty
                        // The type handed to each row follows from the type being created. EPIC or
                        // FEATURE give EPIC, STORY gives FEATURE, and TASK, BUG or AFFAIRS give
                        // STORY. Any other id also falls back to STORY, so creating a TASK passes
                        // STORY.
                        val workItemType = when (viewModel.adapter.workItemType.id) {
                            WorkItemType.EPIC.id,
                            WorkItemType.FEATURE.id -> WorkItemType.EPIC

                            WorkItemType.STORY.id -> WorkItemType.FEATURE

                            WorkItemType.TASK.id,
                            WorkItemType.BUG.id,
                            WorkItemType.AFFAIRS.id -> WorkItemType.STORY

                            else -> WorkItemType.STORY
                        }
                        group.data.apply {
                            // Clearing first makes a repeated emission replace the row instead of
                            // stacking a duplicate.
                            clear()
                            add(
                                workItemFormPropertyItem(
                                    viewModel.projectId,
                                    workItemType,
                                    formProperty,
                                    binding.recyclerView,
                                    viewLifecycleOwner,
                                    viewModel.adapter.workItemType.getIcon(requireContext()),
                                    viewModel.adapter.workItemType.name,
                                    createWorkItemPropertyAction(this@CreateWorkItemFragment)
                                ).apply {
                                    // The project row is still shown, but it ignores taps, so the
                                    // project stays the one from the adapter.
                                    if (formProperty.rawKey == "project_id") {
                                        isClickable = false
                                    }
                                }
                            )
                        }
                        // Runs once per pair inside the loop, so each refilled group is announced
                        // separately.
                        binding.recyclerView
                            .notifyGroupChangedNonFirst()
                    }
                }
                // Attachment changes get the same list notification as property rows.
                attachmentsHelper.observe(
                    binding.recyclerView,
                    viewLifecycleOwner
                ) {
                    binding.recyclerView
                        .notifyGroupChangedNonFirst()
                }
                // Group order comes from the view model as a list of group keys, applied whenever
                // it changes.
                groupSortedBy.observe(viewLifecycleOwner) {
                    groupSortedByChanged(
                        viewModel,
                        this@CreateWorkItemFragment,
                        it
                    )
                }
                // Registered after every group observer above, with an action that jumps back to
                // the top once each group has received its first data.
                binding.recyclerView
                    .setAllGroupsFirstObserveCompleted(
                        onAllGroupsCompleted = binding.recyclerView.allGroupsFirstObserveCompletedAction()
                    )
                // Keeps the attachments LiveData active for as long as the view lives.
                attachments.observe(viewLifecycleOwner) {
                    onAttachmentsChanged(it)
                }
            }

            // LOADING shows the progress toast and FINISHED hides it and closes the screen. Every
            // other state does nothing here.
            viewModel.createEvent.observe(viewLifecycleOwner) {
                when (it) {
                    State.LOADING -> {
                        LoadingToast.show(this@CreateWorkItemFragment.context)
                    }

                    State.FINISHED -> {
                        LoadingToast.dismiss(this@CreateWorkItemFragment.context)
                        findNavController().navigateUp()
                        // The application context is used because navigateUp has just started
                        // removing this fragment, and the toast must outlive it.
                        Toast.makeText(
                            Elnonia.applicationContext,
                            stringRes(com.evrovik.base.R.string.create_success),
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * A null value becomes an empty object, so the parser always gets a JSON object to read
     * "value" from.
     */
    internal fun refresh(workItemTypePropertyValue: JSONObject?) {
        val data = workItemTypePropertyValue ?: JSONObject()
        Parser(ParserData(JsonDsl(), data))("value") {
            // currentJson is the JSON the parser is positioned on under "value", turned into the
            // newly picked type.
            val workItemType = currentJson().toWorkItemType()

            // Closing this screen first makes the new one replace it instead of stacking on top.
            // Every adapter field except the type is copied over, so project and location survive
            // the switch.
            findNavController().navigateUp()
            findNavController().createWorkItem(
                CreateWorkItemAdapter(
                    workItemType = workItemType,
                    projectId = viewModel.adapter.projectId,
                    projectName = viewModel.adapter.projectName,
                    projectColor = viewModel.adapter.projectColor,
                    projectIcon = viewModel.adapter.projectIcon,
                    location = viewModel.adapter.location
                )
            )
        }
    }

}

/** The form's properties as the server sent them go into the map that the create request reads. */
internal fun onSourcesChanged(viewModel: CreateWorkItemViewModel, sources: Map<String, WorkItemFormProperty>) {
    // putAll overwrites entries with the same key and keeps keys that the new map lacks, so
    // earlier picks stored in existing entries are replaced only when the same key is sent again.
    viewModel.formPropertiesMap.putAll(sources)
}

/**
 * A value picked in a row: a new type reopens creation for that type; any other value is kept in
 * the form (shown by the row, sent by create) and the rows are laid out again.
 */
internal fun createWorkItemPropertyAction(fragment: CreateWorkItemFragment): (String, JSONObject?, Any?) -> Unit =
    { key, json, value ->
        if (key == "type") {
            // A type pick never touches formPropertiesMap; the whole screen is rebuilt for that
            // type instead.
            fragment.refresh(json)
        } else {
            val viewModel = fragment.viewModel
            // A key with no entry in the map is dropped without effect.
            viewModel.formPropertiesMap[key]?.let {
                // The row's JSON goes into value and the raw picked object into defaultValue, so
                // both forms of the choice stay on the property.
                it.value = json
                it.defaultValue = value
            }
            // postValue delivers on the main thread later, and re-posting the same map runs the
            // sources observer again, which puts its entries back into formPropertiesMap.
            viewModel.sources.postValue(viewModel.formPropertiesMap)
        }
    }

/** The groups follow the order the view model worked out (the attachments group in its place). */
internal fun groupSortedByChanged(viewModel: CreateWorkItemViewModel, fragment: CreateWorkItemFragment, sortedBy: List<String>) {
    // Applies the incoming list of group keys to the recycler view's group order.
    fragment.binding.recyclerView.setGroupSortedBy(sortedBy)
}

/** Once every group has its first data, the form opens at its first field. */
internal fun RecyclerView.allGroupsFirstObserveCompletedAction(): () -> Unit = {
    scrollToPosition(0)
}

/** Keeps the attachments observed, so their ids are there when the work item is created. */
internal fun onAttachmentsChanged(attachments: List<FileWithRecord>?) {
}
