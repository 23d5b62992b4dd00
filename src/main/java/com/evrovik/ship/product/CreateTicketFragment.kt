/*
 * Opens a ticket-creation form for an adapter handed over by createTicket, which puts the adapter
 * in an in-memory map under a random UUID and navigates by a deep link carrying that key. The
 * fragment checks the key, builds its view model from it, binds the recycler view, and rebuilds
 * each form property row whenever the view model's properties change. Edits are written back into
 * formPropertiesMap and reposted through sources. A toolbar item starts creation, and the create
 * event drives a loading toast, the adapter callback and navigation back. Attachments go through
 * AttachmentsHelper, set up in onCreate before it is observed in onViewCreated.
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
import androidx.core.net.toUri
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.base.components.attachment.AttachmentsHelper
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.FormProperty
import com.evrovik.base.model.data.copy
import com.evrovik.base.model.data.Model
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.State
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.doOnApplyWindowInsets
import com.evrovik.base.tools.doOnImeChanged
import com.evrovik.base.tools.init
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.LoadingToast
import com.evrovik.ship.R
import com.evrovik.ship.databinding.FragmentCreateTicketBinding
import com.evrovik.ship.property.ticketFormPropertyItem
import com.elnonia.common.Elnonia
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.group.notifyGroupChangedNonFirst
import com.elnonia.ui.recyclerview.group.setAllGroupsFirstObserveCompleted
import com.elnonia.ui.recyclerview.initLoadingState
import java.util.UUID

class CreateTicketFragment : Fragment() {

    internal val args by navArgs<CreateTicketFragmentArgs>()
    /**
     * The factory passes args.uuid into CreateTicketViewModel. ViewModelProvider hands back the
     * stored instance for this fragment, so the factory runs only the first time for that store.
     */
    internal val viewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    CreateTicketViewModel(args.uuid) as T
        })[CreateTicketViewModel::class.java]
    }

    /**
     * The binding is inflated lazily, so both inset listeners are installed once, at the first
     * access from onCreateView.
     */
    internal val binding by lazy {
        FragmentCreateTicketBinding.inflate(layoutInflater).apply {
            toolbar.applySystemBars(EdgeToEdge.MARGIN_TOP)
            // Each inset is added to the initial padding or margin, not the current one, so
            // repeated inset dispatches never pile up. The bottom padding clears the navigation
            // bar, and the bottom margin lifts the list above the keyboard. Returning CONSUMED
            // keeps these insets from reaching the list's children.
            recyclerView.doOnApplyWindowInsets {v, windowInsets, initialPadding, initialMargins ->
                val systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
                v.updatePadding(bottom = initialPadding.bottom + systemBarInsets.bottom)
                v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    bottomMargin = initialMargins.bottom + imeInsets.bottom
                }
                WindowInsetsCompat.CONSUMED
            }

            root.apply {
                // The root only pads its sides and returns the insets unconsumed, so the toolbar
                // and recycler view still get them. When the keyboard is hidden, the focused field
                // loses focus.
                doOnApplyWindowInsets {v, windowInsets, initialPadding, _ ->
                    val systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                    v.updatePadding(
                            left = initialPadding.left + systemBarInsets.left,
                            right = initialPadding.right + systemBarInsets.right)
                    v.doOnImeChanged(windowInsets) { focusable ->
                        if (!focusable) {
                            v.clearFocus()
                        }
                    }
                    windowInsets
                }
            }
        }
    }

    /**
     * Creating the helper reads viewModel.attachmentGroupId, which builds the view model. That is
     * why it is first touched only after the uuid check in onCreate.
     */
    private val attachmentsHelper by lazy {
        AttachmentsHelper(
                CREATE_TICKET_ATTACHMENT_FOREIGN_KEY,
                Application.SHIP,
                Model.TICKET,
                this,
                this,
                MutableLiveData(true),
                viewModel.attachmentGroupId,
                true
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // createTicketMap lives in memory only: a screen restored after the process was killed
        // finds no adapter under its uuid, builds no view model and closes in onViewCreated.
        if (args.uuid !in createTicketMap) return

        // When the uuid is missing, this is skipped along with the transitions. The attachment
        // helper and view model are then never created, and onViewCreated closes the screen.
        attachmentsHelper.initOnHostFragmentCreate()
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is the same check as in onCreate. Returning here keeps the view model from being
        // built for a key that has no adapter.
        if (args.uuid !in createTicketMap) {
            findNavController().navigateUp()
            return
        }

        binding.toolbar.apply {
            init()
            title = stringRes(R.string.create_ticket)

            inflateMenu(R.menu.menu_create_ticket)

            // The create item's title is the create_idea text, tinted colorPrimary by one span
            // covering its whole length.
            val createIdeaMenuItem = menu.findItem(R.id.create)
            val spannable = SpannableStringBuilder().apply {
                append(SpannableString(stringRes(R.string.menu_item_create_idea)).apply {
                    setSpan(
                            ForegroundColorSpan(colorRes(R.color.colorPrimary)),
                            0,
                            length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                })
            }
            createIdeaMenuItem.title = spannable

            // Returning true marks the click as handled.
            createIdeaMenuItem.setOnMenuItemClickListener {
                viewModel.createTicket()
                true
            }
        }

        binding.recyclerView.apply {
            bind(viewModel, this@CreateTicketFragment)
            // The list shows a loading state until the groups first receive data.
            initLoadingState(LoadingState.LOADING)
        }

        viewModel.apply {

            // putAll merges rather than replaces: keys in the new map overwrite existing ones, and
            // keys it lacks stay in formPropertiesMap.
            sources.observe(viewLifecycleOwner) {
                formPropertiesMap.putAll(it)
            }

            // Each group is rebuilt to hold exactly one row for its property. The cast throws if
            // an item is not a FormProperty.
            formProperties.observe(binding.recyclerView, viewLifecycleOwner) {
                it.forEach { (group, formItem) ->

                    formItem as FormProperty
                    group.data.clear()
                    group.data.add(
                            ticketFormPropertyItem(
                                    productId,
                                    formItem,
                                    binding.recyclerView,
                                    viewLifecycleOwner,
                                    R.drawable.icon_ticket,
                                    stringRes(R.string.ticket)
                            ) { rawKey, json, value ->
                                // The chosen value is kept in the form, as the idea form's FormPropertyUpdateHandler does.
                                formPropertiesMap[rawKey]?.let { formPropertiesMap[rawKey] = it.copy(value = json, defaultValue = value) }
                                // The map is reposted even when rawKey was unknown and nothing
                                // changed. The sources observer then merges the map into itself.
                                sources.postValue(formPropertiesMap)
                                binding.recyclerView.notifyGroupChangedNonFirst()
                            }.apply {
                                // The submitter row is shown but cannot be clicked, so its value
                                // cannot be changed here.
                                if (formItem.rawKey == "submitter") {
                                    clickable = false
                                }
                            }
                    )

                    binding.recyclerView.notifyGroupChangedNonFirst()
                }
            }

            attachmentsHelper.observe(binding.recyclerView, viewLifecycleOwner){
                binding.recyclerView.notifyGroupChangedNonFirst()
            }

            groupSortedBy.observe(viewLifecycleOwner) {
                binding.recyclerView.notifyGroupChangedNonFirst()
            }

            val recyclerView = binding.recyclerView
            // When every group has completed its first observe, the list jumps to the top, so the
            // form opens at its first row.
            recyclerView.setAllGroupsFirstObserveCompleted {
                recyclerView.scrollToPosition(0)
            }

            // Keeps the attachments LiveData active
            attachments.observe(viewLifecycleOwner) { }

            // On FINISHED, the toast is dismissed and the adapter callback runs before navigating
            // up. The success toast uses the application context because this fragment is leaving.
            // Any other state does nothing.
            createEvent.observe(viewLifecycleOwner) {
                when (it) {
                    State.LOADING -> LoadingToast.show(context)
                    State.FINISHED -> {
                        LoadingToast.dismiss(context)
                        viewModel.adapter.callback.invoke()
                        findNavController().navigateUp()
                        Toast.makeText(Elnonia.applicationContext, stringRes(com.evrovik.base.R.string.create_success), Toast.LENGTH_SHORT).show()
                    }
                    else -> {

                    }
                }
            }
        }
    }

    companion object {
        const val CREATE_TICKET_ATTACHMENT_FOREIGN_KEY: String = "createTicketAttachmentForeignKey"

        /**
         * The uuid travels as a query parameter, which is how args.uuid is filled when this link
         * is navigated to.
         */
        fun deepLink(uuid: String) : Uri = "evrovik://ship/create-ticket?uuid=$uuid".toUri()
    }
}

fun createTicket(navController: NavController, adapter: CreateTicketAdapter) {
    // A fresh random UUID string is the key, so two forms opened in turn get separate map entries.
    val keyLong = UUID.randomUUID().toString()
    createTicketMap[keyLong] = adapter
    navController.navigate(CreateTicketFragment.deepLink(keyLong))
}

/**
 * The map lives in memory at top level and is not saved with instance state, so a process restart
 * empties it.
 */
val createTicketMap = mutableMapOf<String, CreateTicketAdapter>()
