/*
 * Builds a create-work-item request from a chosen project, a chosen type and a title, and submits
 * it from the toolbar's create item. The choices live in the view model's requestMap, so they
 * survive this fragment's view being recreated. Choosing a project clears any type and loads that
 * project's types. A createEvent emission navigates back. The companion builds the deep link that
 * opens this page for a given uuid.
 */
package com.evrovik.agile.ext

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.net.toUri
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.evrovik.agile.R
import com.evrovik.agile.databinding.FragmentCreateWorkItemSelectorBinding
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.init
import com.evrovik.base.tools.stringRes

/**
 * Picks the project, the work item type and the title of a work item created from the ship part;
 * the create menu hands them to the CreateWorkItemAdapter registered under the uuid.
 */
class CreateWorkItemSelector : Fragment() {

    private val binding by FragmentViewBindingProperty(FragmentCreateWorkItemSelectorBinding::class.java, null)

    private val args: CreateWorkItemSelectorArgs by navArgs()

    private val viewModel: CreateWorkItemSelectorViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                CreateWorkItemSelectorViewModel(args.uuid) as T
        })[CreateWorkItemSelectorViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requestMap belongs to the view model, so after the view is recreated it is already
        // filled and the earlier choices are kept. It is seeded only the first time.
        val requestMap = viewModel.requestMap
        if (requestMap.isEmpty()) {
            requestMap["project_id"] = null
            requestMap["type"] = null
            // When no entry exists for the uuid, the title starts as an empty string.
            requestMap["title"] = createWorkItemMap[args.uuid]?.defaultTitle ?: ""
        }

        binding.toolbar.apply {
            init()
            title = stringRes(R.string.create)
            inflateMenu(R.menu.menu_create_work_item)
            menu.findItem(R.id.create).setOnMenuItemClickListener {
                // Submits whatever requestMap holds at that moment.
                viewModel.createWorkItem()
                true
            }
        }

        // The text is restored before the listener is attached, so restoring it does not write
        // back into requestMap.
        binding.editText.setText(requestMap["title"]?.toString())
        binding.editText.doAfterTextChanged { requestMap["title"] = it?.toString() }

        // The observer does nothing with the value and only keeps the LiveData observed. The
        // project dialog reads projects.value directly.
        viewModel.projects.observe(viewLifecycleOwner) { }
        binding.project.setOnClickListener {
            // Tapping before the projects have arrived does nothing.
            val projects = viewModel.projects.value ?: return@setOnClickListener
            AlertDialog.Builder(requireContext())
                .setItems(projects.map { project -> project.name }.toTypedArray()) { _, which ->
                    val project = projects[which]
                    binding.project.text = project.name
                    // Types belong to a project, so a new project clears both the shown type and
                    // the requested type.
                    binding.workItemType.text = ""
                    requestMap["project_id"] = project.id
                    requestMap["type"] = null
                    viewModel.getWorkItemTypes(project.id)
                }
                .show()
        }

        binding.workItemType.setOnClickListener {
            // Stays inert until a project has been picked and its types have arrived.
            val types = viewModel.workItemTypes.value ?: return@setOnClickListener
            AlertDialog.Builder(requireContext())
                .setItems(types.map { type -> type.name }.toTypedArray()) { _, which ->
                    binding.workItemType.text = types[which].name
                    requestMap["type"] = types[which].id
                }
                .show()
        }

        viewModel.createEvent.observe(viewLifecycleOwner) {
            // Leaves the page once creation reports back.
            findNavController().navigateUp()
        }
    }

    companion object {
        /**
         * The uuid goes in the query, and the navigation args read it back as args.uuid.
         */
        fun deepLink(uuid: String) = "evrovik://agile/create-work-item-selector?uuid=${uuid}".toUri()
    }
}
