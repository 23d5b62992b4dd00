/*
 * Runs a form screen for creating an idea. The screen is opened with a uuid and closes at once
 * when createIdeaMap has no entry for that uuid. Its view model fills the recycler view through
 * LiveData: sources is merged into formPropertiesMap, formProperties rebuilds one form row per
 * group, and changes to attachments or sort order refresh the groups. Each edit in a row goes
 * through FormPropertyUpdateHandler, which writes the map back into sources. The toolbar's create
 * item starts createIdea, and createEvent then shows a loading toast, runs the adapter callback,
 * leaves the screen and reports success.
 */
package com.evrovik.ship.product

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
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.base.components.attachment.AttachmentsHelper
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.Model
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.State
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.doOnApplyWindowInsets
import com.evrovik.base.tools.doOnImeChanged
import com.evrovik.base.tools.init
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.LoadingToast
import com.evrovik.ship.R
import com.evrovik.ship.databinding.FragmentCreateIdeaBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.base.model.data.FileWithRecord
import com.evrovik.base.model.data.FormProperty
import com.evrovik.ship.property.ideaFormPropertyItem
import com.elnonia.ui.recyclerview.group.Group
import com.elnonia.common.Elnonia
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.group.notifyGroupChangedNonFirst
import com.elnonia.ui.recyclerview.group.setAllGroupsFirstObserveCompleted
import com.elnonia.ui.recyclerview.initLoadingState

class CreateIdeaFragment : Fragment() {

    companion object {
        /**
         * The uuid goes into the query as is. onCreate and onViewCreated check args.uuid against
         * createIdeaMap.
         */
        fun deepLink(uuid: String): Uri {
            return Uri.parse("evrovik://ship/create-idea?uuid=${uuid}")
        }

        /**
         * Passed to AttachmentsHelper as the first argument to tag the attachments collected on
         * this screen.
         */
        const val CREATE_IDEA_ATTACHMENT_FOREIGN_KEY = "createIdeaAttachmentForeignKey"
    }

    internal val args: CreateIdeaFragmentArgs by navArgs()

    /**
     * Reading viewModel.attachmentGroupId here means the first use of the helper also creates the
     * view model. onCreate only reaches that use after the createIdeaMap check.
     */
    private val attachmentsHelper by lazy {
        AttachmentsHelper(
            CREATE_IDEA_ATTACHMENT_FOREIGN_KEY, Application.SHIP, Model.IDEA,
            this, this,
            MutableLiveData(true), viewModel.attachmentGroupId, true
        )
    }

    /**
     * The factory ignores modelClass and always returns createViewModel(). createViewModelFunction
     * runs once per fragment instance, when this lazy value is first read.
     */
    internal val viewModel: CreateIdeaViewModel by lazy {
        val createViewModel = createViewModelFunction(this)
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = createViewModel() as T
        }).get(CreateIdeaViewModel::class.java)
    }

    internal val binding: FragmentCreateIdeaBinding by FragmentViewBindingProperty(
        FragmentCreateIdeaBinding::class.java, null
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // createIdeaMap lives in memory only: a screen restored after the process was killed finds
        // no adapter under its uuid, builds no view model and closes in onViewCreated.
        if (args.uuid !in createIdeaMap) return
        // Must run during onCreate and is skipped with the rest of the setup when the uuid is
        // unknown.
        attachmentsHelper.initOnHostFragmentCreate()
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The toolbar gets a top margin equal to the status bar inset.
        binding.toolbar.applySystemBars(EdgeToEdge.MARGIN_TOP)

        // Bottom padding keeps the last row above the navigation bar, and the bottom margin
        // shrinks the list above the keyboard. For example, padding 16 with a bar of 48 gives 64,
        // and a 300 keyboard adds 300 to the original margin.
        binding.recyclerView.doOnApplyWindowInsets { v, insets, paddings, margins ->
            insets.getInsets(WindowInsetsCompat.Type.systemBars()).let { systemInsets ->
                val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
                v.updatePadding(bottom = paddings.bottom + systemInsets.bottom)
                v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    bottomMargin = margins.bottom + imeInsets.bottom
                }
            }
            // Consuming the insets stops them from reaching the list's children, so no row pads
            // itself a second time.
            WindowInsetsCompat.CONSUMED
        }

        // Only left and right padding grows here, to clear side system bars. The insets are passed
        // on unchanged.
        binding.root.doOnApplyWindowInsets { v, insets, padding, _ ->
            insets.getInsets(WindowInsetsCompat.Type.systemBars()).let { bar ->
                v.updatePadding(
                    left = padding.left + bar.left,
                    right = padding.right + bar.right,
                )
            }
            // When the callback reports false, the root clears any focus that remains in the form.
            v.doOnImeChanged(insets) { focused ->
                if (!focused) {
                    v.clearFocus()
                }
            }
            insets
        }


        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onCreate returned early in this case. Leaving here keeps the code below from reading
        // viewModel or attachmentsHelper.
        if (args.uuid !in createIdeaMap) {
            findNavController().navigateUp()
            return
        }
        binding.toolbar.apply {
            init()
            title = R.string.create_idea.stringRes()
            inflateMenu(R.menu.menu_create_idea)
            menu.findItem(R.id.create).apply {
                // The whole item title is coloured with colorPrimary through a span from index 0
                // to its length.
                title = SpannableStringBuilder().apply {
                    append(SpannableString(R.string.menu_item_create_idea.stringRes()).apply {
                        setSpan(
                            ForegroundColorSpan(R.color.colorPrimary.colorRes()),
                            0, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    })
                }
                // Returning true marks the click as handled. The result arrives later through
                // createEvent.
                setOnMenuItemClickListener {
                    viewModel.createIdea()
                    true
                }
            }
        }

        binding.recyclerView.apply {
            bind(viewModel, this@CreateIdeaFragment)
            // The list shows the loading state until the groups deliver data.
            initLoadingState(LoadingState.LOADING)
        }

        viewModel.sources.observe(viewLifecycleOwner) {
            // putAll overwrites matching keys and keeps keys that are missing from the new map.
            viewModel.formPropertiesMap.putAll(it)
        }

        viewModel.formProperties.observe(
            binding.recyclerView, viewLifecycleOwner,
            formPropertiesHandler(viewModel, this@CreateIdeaFragment)
        )


        // Any change in attachments refreshes every group except the first.
        attachmentsHelper.observe(binding.recyclerView, viewLifecycleOwner) {
            binding.recyclerView.notifyGroupChangedNonFirst()
        }

        viewModel.groupSortedBy.observe(
            viewLifecycleOwner, groupSortedByHandler(
                viewModel, this@CreateIdeaFragment
            )
        )

        val recyclerView = binding.recyclerView
        // Fires after every group has been observed once.
        recyclerView.setAllGroupsFirstObserveCompleted {
            allGroupsFirstObserveCompletedCallback(recyclerView).invoke()
        }

        viewModel.attachments.observe(viewLifecycleOwner, attachmentsHandler)

        // Only LOADING and FINISHED are handled. Any other State value does nothing here.
        viewModel.createEvent.observe(viewLifecycleOwner) {
            when (it) {
                State.LOADING -> LoadingToast.show(context)
                State.FINISHED -> {
                    LoadingToast.dismiss(context)
                    // The adapter callback runs before the screen is left.
                    viewModel.adapter.callback.invoke()
                    findNavController().navigateUp()
                    // The application context is used because the fragment is being popped at this
                    // point.
                    Toast.makeText(
                        Elnonia.applicationContext,
                        com.evrovik.base.R.string.create_success.stringRes(),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }



}

// The form's handlers, set up by CreateIdeaFragment.

/** Each group holds one row, the property's form item; a new value goes through FormPropertyUpdateHandler. */
internal fun formPropertiesHandler(
    viewModel: CreateIdeaViewModel,
    fragment: CreateIdeaFragment
): (List<Pair<Group, Any?>>) -> Unit = { groups ->
    groups.forEach { (group, formItem) ->
        formItem as FormProperty
        // Clearing before adding leaves each group with exactly one row, even when the same group
        // arrives again.
        group.data.clear()
        // Each edit builds a new FormPropertyUpdateHandler, which looks up the fragment's current
        // view model.
        group.data.add(
            ideaFormPropertyItem(
                viewModel.productId,
                formItem,
                fragment.binding.recyclerView,
                fragment.viewLifecycleOwner,
                R.drawable.icon_ship_fill,
                stringRes(R.string.idea)
            ) { rawKey, newValue, value ->
                FormPropertyUpdateHandler(fragment).invoke(rawKey, newValue, value)
            }
        )
        // Runs once per group in the list rather than once per update.
        fragment.binding.recyclerView.notifyGroupChangedNonFirst()
    }
}

/**
 * Ignores both parameters and the sorted list. Any change only refreshes the non-first groups.
 */
@Suppress("UNUSED_PARAMETER")
internal fun groupSortedByHandler(viewModel: CreateIdeaViewModel, fragment: CreateIdeaFragment) =
    Observer<List<String>> { fragment.binding.recyclerView.notifyGroupChangedNonFirst() }

/** Once every group has its first data, the form opens at its first field. */
internal fun allGroupsFirstObserveCompletedCallback(recyclerView: RecyclerView): () -> Unit = {
    recyclerView.scrollToPosition(0)
}

// Keeps the attachments observed, so the ids are there when the idea is created.
internal val attachmentsHandler = Observer<List<FileWithRecord>> { }

