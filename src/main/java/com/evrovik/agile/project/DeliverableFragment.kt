/*
 * Shows a project's deliverables as a paged list inside the project screen, and opens the right
 * preview when one is chosen. Both view models are looked up in the parent ProjectFragment's
 * scope, so they outlive this fragment's view. Rows come from DeliverableViewModel.deliverables
 * through loadContent, and each row opens the shared action dialog. A delete asks for
 * confirmation, shows a loading toast and calls the view model, and isEventFinished hides the
 * toast. dismissEvent delivers a (data, type) pair to preView, which opens a wiki page link, a web
 * link screen or a file preview.
 */
package com.evrovik.agile.project

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.findFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.agile.AgilePermission
import com.evrovik.agile.R
import com.evrovik.agile.databinding.FragmentDeliverableBinding
import com.evrovik.agile.item.DeliverableItemDefinition
import com.evrovik.agile.item.deliverableItemClick
import com.evrovik.agile.model.data.Deliverable
import com.evrovik.agile.model.data.DeliverableType
import com.evrovik.agile.model.data.parseJsonToLinkType
import com.evrovik.agile.model.data.parseJsonToPageWithDeliverable
import com.evrovik.base.auth.framework.getCurrentAuthRecordOnMain
import com.evrovik.base.file.FileDetailActivity
import com.evrovik.base.image.ImageUriData
import com.evrovik.base.image.loadImage
import com.evrovik.base.model.data.File
import com.evrovik.base.model.data.FileType
import com.evrovik.base.model.data.toFile
import com.evrovik.base.model.data.toImageAddition
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.alter
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.findCurrentDestination
import com.evrovik.base.tools.requireFindParentFragment
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.LoadingToast
import com.evrovik.base.widgets.dialog.DialogAction
import com.elnonia.common.Elnonia
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setEdgeState
import com.elnonia.ui.recyclerview.setLoadingState
import com.elnonia.ui.recyclerview.setOnEdgeLoadMore
import org.json.JSONObject

class DeliverableFragment : Fragment() {

    private val binding: FragmentDeliverableBinding by FragmentViewBindingProperty(
        FragmentDeliverableBinding::class.java,
        null
    )

    /**
     * Lazy, so the parent lookup first runs on first access, which must happen while this fragment
     * is attached under a ProjectFragment. The project id and permissions are read from this
     * shared model.
     */
    internal val projectViewModel: ProjectViewModel by lazy {
        ViewModelProvider(
            requireFindParentFragment(ProjectFragment::class.java) as ProjectFragment
        ).get(ProjectViewModel::class.java)
    }

    // scoped to the enclosing ProjectFragment
    internal val viewModel: DeliverableViewModel by lazy {
        // The factory ignores modelClass and always builds a DeliverableViewModel for the current
        // project id, so the unchecked cast holds only for the class requested below.
        ViewModelProvider(findProjectFragment(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                DeliverableViewModel(projectViewModel.projectId) as T
        }).get(DeliverableViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The forward and backward X-axis motions pair with the transitions the parent sets before
        // navigating, so entering and leaving slide in opposite directions.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Bottom padding on the list and bottom margin on the button keep the last row and the
        // button clear of the system bars.
        binding.recyclerView.applySystemBars(EdgeToEdge.PADDING_BOTTOM)
        binding.floatingActionButton.applySystemBars(EdgeToEdge.MARGIN_BOTTOM)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.run {
            // Binds the list to the view model before the loading and edge states are set up
            // below. The observers use viewLifecycleOwner so they stop when the view is destroyed,
            // and null states are ignored.
            bind(viewModel, this@DeliverableFragment)
            initLoadingState()
            setOnEdgeLoadMore {
                viewModel.loadMore()
            }
            viewModel.footerState.observe(viewLifecycleOwner) {
                it?.let {
                    setEdgeState(it)
                }
            }
            viewModel.loadingState.observe(viewLifecycleOwner) {
                it?.let {
                    setLoadingState(it)
                }
            }
        }

        binding.floatingActionButton.run {
            // The permission is checked once, from whatever project value is loaded when the view
            // is created. This code never hides the button.
            if (checkAddPhasePermission()) {
                visible()
            }
            setOnClickListener {
                parentFragment?.let {
                    // Transitions are set on the parent because the parent's NavController runs
                    // the navigation with an action defined from projectFragment.
                    it.exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
                    it.reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
                    it.findNavController().navigate(
                        R.id.action_projectFragment_to_createDeliverableFragment,
                        // From the project's list no work item is given, so the form offers the work item picker.
                        CreateDeliverableTargetFragmentArgs(
                            projectViewModel.projectId,
                            null,
                            null,
                            null,
                            null
                        ).toBundle()
                    )
                }
            }
        }

        viewModel.deliverables.observe(viewLifecycleOwner) {
            loadContent(it)
        }

        // The pair's second element is cast to Int? to serve as the deliverable type. A null pair
        // passes two nulls, and preView then returns without doing anything.
        viewModel.dismissEvent.observe(viewLifecycleOwner) { pair ->
            preView(pair?.first, pair?.second as Int?)
        }

        viewModel.isEventFinished.observe(viewLifecycleOwner) {
            // Hides the loading toast that delete shows once it is confirmed.
            LoadingToast.dismiss(context)
        }

    }

    private fun checkAddPhasePermission(): Boolean {
        // Before the project has loaded, the permission list passed here is null.
        return AgilePermission.PLAN_DELIVERABLE_MANAGE.isPermitted(
            projectViewModel.project.value?.project?.permissions
        )
    }

    private fun loadContent(deliverables: List<Deliverable>) {
        binding.recyclerView.apply {
            when {
                // A non-empty list replaces every row. Each row's click callback captures its own
                // deliverable, so the dialog acts on the row that was tapped. notifyChanged runs
                // in both branches.
                deliverables.isNotEmpty() -> {
                    setLoadingState(LoadingState.SUCCESS)
                    data.clear()
                    deliverables.forEach { item ->
                        data.add(DeliverableItemDefinition(item) { data, deliverableType, view ->
                            showPreDialog(item, data, deliverableType, view)
                        })
                    }
                }
                else -> setLoadingState(LoadingState.EMPTY)
            }
            notifyChanged()
        }
    }


    private fun showPreDialog(
        deliverable: Deliverable,
        data: Any?,
        deliverableType: Int?,
        view: View
    ) {
        // The row's action dialog (work item, preview, edit, delete) is the one agile/item builds.
        deliverableItemClick(this, checkAddPhasePermission(), deliverable, data, deliverableType, view, false) {
            // The dialog reports the chosen deliverable's id back so deletion goes through this
            // fragment's confirmation.
            delete(it)
        }
    }

    internal fun delete(deliverableId: String) {
        // The toast and the view-model call run only inside the confirm callback.
        alter(R.string.if_delete_deliverable_target.stringRes()) {
            LoadingToast.show(context)
            viewModel.deleteDeliverableTarget(deliverableId)
        }
    }

    private fun preView(data: Any?, deliverableType: Int?) {
        // A missing payload or type, or a type that matches no branch below, does nothing.
        val jsonData = data as JSONObject?
        if (jsonData == null || deliverableType == null) {
            return
        }
        when (deliverableType) {
            DeliverableType.PAGE.value -> {
                val pageWithDeliverable = jsonData.parseJsonToPageWithDeliverable()
                // Navigation goes through the currently shown destination, not through this nested
                // fragment. The deep link carries the page's space and id, a literal
                // locateTo=null, and the page id as the transition name.
                findCurrentDestination()?.let { fragment ->
                    fragment.findNavController().navigate(
                        Uri.parse(
                            "evrovik://wiki/page?spaceId=${pageWithDeliverable.spaceId}&pageId=${pageWithDeliverable.id}&locateTo=null&transitionName=${pageWithDeliverable.id}"
                        ),
                        null
                    )

                }
            }
            DeliverableType.LINK.value -> {
                val linkType = jsonData.parseJsonToLinkType()
                findCurrentDestination()?.let { fragment ->
                    fragment.run {
                        // The slide transitions are set on the destination being left, so it
                        // slides out and slides back on return.
                        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
                        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
                        findNavController().navigate(
                            LinkDeliverableWebFragment.deepLink(
                                linkType.href,
                                linkType.name
                            )
                        )
                    }
                }
            }
            DeliverableType.FILE.value -> {
                previewFile(jsonData.toFile())
            }
        }
    }

    private fun previewFile(file: File) {
        // Non-image files open in FileDetailActivity by id. An image with no usable addition data
        // yields null and opens nothing.
        if (file.fileType == FileType.IMAGE.value) {
            val imageUriData = file.toImageUriData()
            if (imageUriData != null) {
                // The ImageView is never added to a layout. loadImage is given the image URIs, and
                // performClick then fires the view's click handling at once.
                ImageView(context).run {
                    loadImage(
                        Elnonia.activityContext as FragmentActivity,
                        imageUriData
                    )
                    performClick()
                }
            }
        } else {
            Elnonia.activityContext.startActivity(
                Intent(requireActivity(), FileDetailActivity::class.java).apply {
                    putExtras(FileDetailActivity.newBundle(file.id))
                })
        }
    }

    /**
     * Returns null unless the file is an image whose addition parses. Each thumbnail becomes a URL
     * built from the file id and its size, in the same order. For example, file id abc with a
     * 200x150 thumbnail gives serverUrl/files/abc/thumb/200_150. The full-size and download URLs
     * use the file token instead.
     */
    private fun File.toImageUriData(): ImageUriData? {
        return if (fileType == FileType.IMAGE.value) {
            addition?.toImageAddition()?.let { addition ->
                val serverUrl = getCurrentAuthRecordOnMain()?.boxUrl
                val thumbnails = addition.thumbnails.map {
                    Uri.parse("${serverUrl}/files/${id}/thumb/${it.width}_${it.height}")
                }
                val origin = Uri.parse("${serverUrl}/file/preview/image?token=${token}")
                val download = Uri.parse("${serverUrl}/file/origin-url?action=download&token=${token}")
                ImageUriData(
                    thumbnails,
                    origin,
                    download
                )
            }
        } else {
            null
        }
    }

}
