/*
 * Shows a work item's attachments in a list and lets the user add new ones through a file picker,
 * a multi-image picker or, on newer devices, drag and drop onto the list. Every add path passes
 * each URI to viewModel.addAttachment. The screen is then redrawn only from observed LiveData:
 * fileWithRecordList fills the attachment list, uploadingUris fills the in-progress list and shows
 * or hides the upload controls, and two events scroll the list or cancel a loading toast. All
 * three view models live in the enclosing WorkItemDetailFragment's store, so they outlive this
 * page and are shared with it.
 */
package com.evrovik.agile.detail.page

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.draganddrop.DropHelper
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.evrovik.agile.R
import com.evrovik.agile.databinding.FragmentPagerAttachmentBinding
import com.evrovik.agile.detail.WorkItemDetailFragment
import com.evrovik.agile.detail.WorkItemDetailViewModel
import com.evrovik.base.file.FileItemDefinition
import com.evrovik.base.file.FileUploadItemDefinition
import com.evrovik.base.tools.addOnVisibilityChangedListener
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dimenRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.requireFindParentFragment
import com.evrovik.base.tools.smoothScrollToBottom
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.visible
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.widgets.cancelLoadingToast
import com.evrovik.base.widgets.emptyViewCreator
import com.evrovik.base.widgets.failureViewCreator
import com.elnonia.ui.recyclerview.Config
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState
import com.elnonia.ui.recyclerview.data.LoadingState

class AttachmentPagerFragment : Fragment() {

    private val binding by FragmentViewBindingProperty(FragmentPagerAttachmentBinding::class.java, null)

    /**
     * Lazy, so the parent lookup runs on first use; it needs the fragment to be attached under a
     * WorkItemDetailFragment, or requireFindParentFragment fails.
     */
    private val detailViewModel by lazy {
        val owner: ViewModelStoreOwner =
            requireFindParentFragment(WorkItemDetailFragment::class.java) as WorkItemDetailFragment
        ViewModelProvider(owner).get(WorkItemDetailViewModel::class.java)
    }

    // Shared with the parent detail fragment, created through a custom factory
    private val viewModel by lazy {
        val owner: ViewModelStoreOwner =
            requireFindParentFragment(WorkItemDetailFragment::class.java) as WorkItemDetailFragment
        // The factory runs only when the parent's store has no AttachmentPagerViewModel yet, so
        // detailViewModel is captured once. It returns that class whatever modelClass is asked
        // for, so it fits only this get call.
        ViewModelProvider(owner, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                AttachmentPagerViewModel(detailViewModel) as T
        }).get(AttachmentPagerViewModel::class.java)
    }

    private val uploadingViewModel by lazy {
        val owner: ViewModelStoreOwner =
            requireFindParentFragment(WorkItemDetailFragment::class.java) as WorkItemDetailFragment
        ViewModelProvider(owner).get(UploadingViewModel::class.java)
    }

    private val filePickerLauncher: ActivityResultLauncher<String> by lazy {
        registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
            uris.forEach { viewModel.addAttachment(it) }
        }
    }

    private val imagePickerLauncher: ActivityResultLauncher<Intent> by lazy {
        // A multi-select result carries its URIs in clipData, while a single pick may fill only
        // data. Because apply returns the non-null ClipData, the ?: fallback runs only when
        // clipData is null. For example, three picked images give three addAttachment calls. A
        // cancelled pick has null data and adds nothing.
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            result.data?.clipData?.apply {
                repeat(itemCount) {
                    viewModel.addAttachment(getItemAt(it).uri)
                }
            } ?: result.data?.data?.let { viewModel.addAttachment(it) }
        }
    }

    private val takePhotoLauncher: ActivityResultLauncher<Uri> by lazy {
        registerForActivityResult(ActivityResultContracts.TakePicture()) { }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Launchers have to be registered before the fragment is started
        filePickerLauncher
        imagePickerLauncher
        takePhotoLauncher
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding.recyclerView.applySystemBars(EdgeToEdge.PADDING_BOTTOM)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.apply {
            val config = Config()
            config.emptyViewCreator = emptyViewCreator()
            config.failureViewCreator = failureViewCreator()
            bind(viewModel, this@AttachmentPagerFragment, config)
            initLoadingState()
            // DropHelper needs API 24, so older devices get no drop support. Only the listed MIME
            // families are accepted. Returning null tells DropHelper the whole payload was
            // consumed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                DropHelper.configureView(
                    requireActivity(),
                    this,
                    arrayOf("application/*", "audio/*", "image/*", "video/*")
                ) { _, payload ->
                    payload.clip.apply {
                        repeat(itemCount) {
                            viewModel.addAttachment(getItemAt(it).uri)
                        }
                    }
                    null
                }
            }
        }

        binding.uploadRecyclerView.apply {
            bind(uploadingViewModel, this@AttachmentPagerFragment)
            // Nested scrolling is off so this inner list does not take scroll gestures from its
            // parent. clipToPadding is false so rows can draw into the padding.
            isNestedScrollingEnabled = false
            clipToPadding = false
        }

        binding.upload.setOnClickListener {
            // isVisible is false for INVISIBLE too, so the isGone check leaves an INVISIBLE area
            // unchanged on tap.
            if (binding.uploadArea.isVisible) {
                binding.uploadArea.gone()
            } else if (binding.uploadArea.isGone) {
                binding.uploadArea.visible()
            }
        }

        binding.uploadClose.setOnClickListener {
            binding.uploadArea.gone()
        }

        // Keeps the upload button's background in step with the area: highlighted while it is open
        // and transparent while it is gone. INVISIBLE leaves the background as it was.
        binding.uploadArea.addOnVisibilityChangedListener { visibility ->
            when (visibility) {
                View.VISIBLE -> binding.upload.background = drawableRes(R.drawable.bg_icon)
                View.GONE -> binding.upload.background = ColorDrawable(Color.TRANSPARENT)
            }
        }

        binding.add.setOnClickListener {
            binding.addAttachmentBy.apply {
                // The options are rebuilt on every tap, so clearing first stops duplicates from
                // stacking up.
                removeAllViews()
                addView(
                    createAddAttachmentByTextView(
                        stringRes(R.string.choose_files),
                        { filePickerLauncher.launch("*/*") },
                    )
                )
                addView(
                    createAddAttachmentByTextView(
                        stringRes(R.string.choose_pictures),
                        {
                            // ACTION_GET_CONTENT with EXTRA_ALLOW_MULTIPLE lets the picker return
                            // several images, which arrive through clipData in the
                            // imagePickerLauncher callback.
                            imagePickerLauncher.launch(
                                Intent(Intent.ACTION_GET_CONTENT).apply {
                                    type = "image/*"
                                    putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                                }
                            )
                        }
                    )
                )
            }
            // The dialog is expanded only after both option rows are in place.
            binding.addDialog.expand(dp(24).toFloat())
        }

        viewModel.fileWithRecordList.observe(viewLifecycleOwner) {
            // A null list leaves the current rows and count untouched. Otherwise the count string
            // is formatted with the list size, so 3 attachments put 3 into it.
            if (it == null) return@observe
            binding.count.text = stringRes(R.string.attachments_count).format(it.size)
            binding.recyclerView.apply {
                // A non-empty emission replaces all rows; the list is rebuilt from scratch each
                // time, not patched.
                if (it.isNotEmpty()) {
                    setLoadingState(LoadingState.SUCCESS)
                    data.clear()
                    it.forEach { fileWithRecord ->
                        val file = fileWithRecord.file
                        // Each row gets a delete callback bound to its own file. The trailing
                        // lambda filters data when it is called, so it sees the rows as they are
                        // then, not as they were when this row was built.
                        data.add(
                            FileItemDefinition(
                                fileWithRecord,
                                true,
                                { viewModel.deleteAttachment(file) }
                            ) {
                                data.filterIsInstance(FileItemDefinition::class.java)
                            }
                        )
                    }
                } else {
                    setLoadingState(LoadingState.EMPTY)
                }
                notifyChanged()
            }
        }

        viewModel.uploadingUris.observe(viewLifecycleOwner) {
            binding.uploadRecyclerView.apply {
                // An empty upload set hides both the button and the area. Any non-empty emission
                // shows them again and reopens the area, even if the user had closed it.
                when (it.isEmpty()) {
                    true -> {
                        binding.upload.gone()
                        binding.uploadArea.gone()
                    }
                    false -> {
                        binding.upload.visible()
                        binding.uploadArea.visible()
                        visible()
                    }
                }
                // The upload rows are rebuilt from the full set, one per URI, each with a cancel
                // callback for that URI. Two URIs give two rows.
                data.clear()
                it.forEach { uri ->
                    data.add(FileUploadItemDefinition(uri) { viewModel.cancelUpload(uri) })
                }
                notifyChanged()
            }
        }

        viewModel.uploadSuccessEvent.observe(viewLifecycleOwner) {
            // After a successful upload the attachment list scrolls to its end.
            binding.recyclerView.smoothScrollToBottom()
        }

        viewModel.loadingToastCancelEvent.observe(viewLifecycleOwner) {
            // Closes any loading toast still on screen when the view model signals it.
            cancelLoadingToast()
        }
    }

    /**
     * Builds one tappable option row for the add dialog. The text size is passed as
     * COMPLEX_UNIT_PX, so the dimenRes value is used as raw pixels. It uses the fragment's
     * context, so it is meant to be called only while the fragment is attached.
     */
    private fun createAddAttachmentByTextView(text: String, onClick: () -> Unit): TextView {
        return TextView(context)
            .apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenRes(R.dimen.font_size_md))
                setTextColor(colorRes(R.color.text_base))
                setPadding(
                    dp(24),
                    dp(14),
                    dp(24),
                    dp(14)
                )
                this.text = text
                setOnClickListener {
                    onClick()
                }
            }
    }
}
