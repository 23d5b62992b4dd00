/*
 * Shows a dialog listing the uploads in progress for a shared AttachmentsHelperViewModel, which it
 * looks up by the key passed in its arguments. onViewCreated binds the recycler to that view model
 * and observes uploadingUris. On each emission it rebuilds one row per URI, and each row's cancel
 * calls cancelUpload. When the list becomes null or empty, it clears the uploading flag and
 * dismisses itself.
 */
package com.evrovik.base.components.attachment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.evrovik.base.databinding.FragmentDialogUploadAttachmentBinding
import com.evrovik.base.file.FileUploadItemDefinition
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.getSharedViewModel
import com.evrovik.base.widgets.dialog.ContainerTransformDialogFragment
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.notifyChanged

class AttachmentsUploadProgressDialogFragment : ContainerTransformDialogFragment() {

    companion object {
        const val VIEW_MODEL_KEY = "viewModelKey"
    }

    private val binding by FragmentViewBindingProperty(FragmentDialogUploadAttachmentBinding::class.java, null)
    private val viewModelKey by lazy {
        arguments?.getString(VIEW_MODEL_KEY) ?: ""
    }

    internal val viewModel by lazy {
        // Throws when no shared view model is registered under the key or the one found is not an
        // AttachmentsHelperViewModel, so the dialog must only be shown after that view model
        // exists.
        getSharedViewModel(viewModelKey) as AttachmentsHelperViewModel?
            ?: throw Exception()
    }

    override fun onCreateContentView(parent: ViewGroup): View {
        return binding.root
    }

    override fun findTargetView(contentView: View): View {
        return binding.uploadRecyclerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.uploadRecyclerView.bind(viewModel, this)
        binding.uploadRecyclerView.isNestedScrollingEnabled = false
        binding.uploadRecyclerView.clipToPadding = false

        // Tied to viewLifecycleOwner, so updates stop when the dialog's view is destroyed.
        viewModel.uploadingUris.observe(viewLifecycleOwner) {
            // Clearing first makes the rows mirror exactly the latest emitted list, dropping
            // finished or cancelled URIs.
            binding.uploadRecyclerView.getData().clear()
            it?.forEach { uri ->
                binding.uploadRecyclerView.getData().add(FileUploadItemDefinition(uri) {
                    viewModel.cancelUpload(uri)
                })
            }

            binding.uploadRecyclerView.notifyChanged()

            if (it.isNullOrEmpty()) {
                // postValue makes the flag change asynchronously, so observers see false only
                // after this callback returns.
                viewModel.uploading.postValue(false)
                binding.uploadRecyclerView.notifyChanged()
                dismiss()
            }
        }
    }
}
