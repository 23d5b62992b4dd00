/*
 * Shows a file's icon, title and size, downloads the file into a local cache with pause, resume
 * and progress, and then opens the cached copy through an in-app preview, the TBS video player or
 * an external app chooser. The activity-scoped FileDetailViewModel holds the file, and the
 * fragment-scoped FileDownloadViewModel is built around it and publishes the download record, the
 * progress and preview requests. The fragment reports the end of the shared-element enter
 * transition through transitionEnd. It also starts the activity's postponed enter transition once
 * the file or a finished record has been observed. The view model's opened flag lets only the
 * first preview request act while it stays true.
 */
package com.evrovik.base.file

import android.content.Intent
import android.os.Bundle
import android.transition.Transition
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.evrovik.base.R
import com.evrovik.base.databinding.FragmentFileDownloadBinding
import com.evrovik.base.model.data.DownloadState
import com.evrovik.base.model.data.File
import com.evrovik.base.model.data.toFileAddition
import com.evrovik.base.tools.cornerRadius
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.hasTransition
import com.evrovik.base.tools.init
import com.evrovik.base.tools.readableSize
import com.evrovik.base.tools.saveSharedElementState
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.visible
import com.tencent.smtt.sdk.TbsVideo

class FileDownloadFragment : Fragment() {
    /**
     * Inflated once, on first access, from the fragment's own layoutInflater rather than the
     * inflater passed to onCreateView.
     */
    private val binding by lazy {
        FragmentFileDownloadBinding.inflate(layoutInflater)
    }
    internal val detailViewModel: FileDetailViewModel by activityViewModels()
    /**
     * The factory hands the activity-scoped detail view model to the download view model, so both
     * read the same file.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                FileDownloadViewModel(detailViewModel) as T
        }).get(FileDownloadViewModel::class.java)
    }

    /**
     * Kept so onDestroyView can remove exactly the listener that was added.
     */
    private var enterTransitionListener: Transition.TransitionListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Without a transition no end callback would ever arrive, so the end is marked at once.
        if (activity != null && !hasTransition(activity!!)) {
            viewModel.transitionEnd.postValue(true)
        }
        // If the window has no shared-element enter transition, the safe call skips the whole
        // argument, so no listener is created and the field stays null.
        activity?.window?.sharedElementEnterTransition?.addListener(object :
            Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition?) {}

            override fun onTransitionEnd(transition: Transition?) {
                viewModel.transitionEnd.postValue(true)
            }

            override fun onTransitionCancel(transition: Transition?) {}

            override fun onTransitionPause(transition: Transition?) {}

            override fun onTransitionResume(transition: Transition?) {}

        }.also { enterTransitionListener = it })
        return binding.root
    }

    /**
     * Detaching the listener stops the window's transition from posting into this fragment's view
     * model after the view is gone.
     */
    override fun onDestroyView() {
        enterTransitionListener?.let {
            activity?.window?.sharedElementEnterTransition?.removeListener(it)
        }
        enterTransitionListener = null
        super.onDestroyView()
    }

    private fun startActivityPostponedEnterTransition() {
        activity?.startPostponedEnterTransition()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pushes the toolbar below the status bar and pads the bottom by the navigation bar. The
        // insets are returned unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, windowsInsets ->
            val systemInsets = windowsInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            binding.toolbar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = systemInsets.top
            }
            binding.root.setPadding(
                binding.root.paddingLeft,
                binding.root.paddingTop,
                binding.root.paddingRight,
                systemInsets.bottom
            )
            windowsInsets
        }

        binding.toolbar.init {
            activity?.finishAfterTransition()
        }

        // Opens the cached file in another app through a FileProvider content URI, with temporary
        // read permission granted on that URI. Nothing happens while the file is still null.
        binding.openButton.setOnClickListener {
            detailViewModel.file.value?.let { file ->
                requireActivity().saveSharedElementState()
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(
                    FileProvider.getUriForFile(
                        requireContext(),
                        fileProviderAuthority,
                        getCacheFile(file, "undefined")
                    ),
                    file.mime()
                )
                startActivity(
                    Intent.createChooser(
                        intent,
                        stringRes(R.string.open_file_with_other_app)
                    )
                )
            }
        }

        // If a record already exists in DONE or CACHE, the preview opens automatically. If there
        // is no record but there is a file, caching starts right away. A record in any other state
        // changes nothing here.
        viewModel.initialRecordWithFile.observe(viewLifecycleOwner) { (record, file) ->
            if (record != null) {
                if (record.state == DownloadState.DONE.value || record.state == DownloadState.CACHE.value) {
                    startActivityPostponedEnterTransition()
                    viewModel.preview(R.id.action_file_download_to_preview_auto)
                }
            } else if (file != null) {
                viewModel.cacheFile(file)
            }
        }

        detailViewModel.file.observe(viewLifecycleOwner) { file ->
            if (file != null) {
                Glide
                    .with(requireContext())
                    .load(file.iconUrl())
                    .into(binding.icon)
                binding.title.text = file.title
                // A missing addition, or one without a size, is shown as 0.
                val fileSize = file.addition?.toFileAddition()?.size ?: 0L
                val size = stringRes(R.string.file_size) + fileSize.readableSize()
                binding.size.text = size
            }
            // Runs even when the file is null, so the postponed transition is still released.
            startActivityPostponedEnterTransition()
        }

        // Every emission first resets the UI to the plain download button and then adjusts it for
        // the record's state.
        viewModel.recordWithFile.observe(viewLifecycleOwner) { (record, file) ->
            val localBinding = binding
            localBinding.downloadButton.apply {
                visible()
                cornerRadius(dp(4))
                setOnClickListener {
                    // A null file makes the button do nothing.
                    if (file == null) return@setOnClickListener
                    viewModel.cacheFile(file)
                }
            }
            localBinding.openButton.gone()
            localBinding.progress.gone()
            if (record != null) {
                // PAUSED shows a downward arrow whose click resumes with cacheFile. DOWNLOADING
                // shows a pause icon whose click calls pauseCache with the record's fileId.
                if (record.state == DownloadState.DOWNLOADING.value || record.state == DownloadState.PAUSED.value) {
                    localBinding.downloadButton.gone()
                    binding.progress.visible()
                    localBinding.progressAction.apply {
                        setImageResource(
                            if (record.state == DownloadState.PAUSED.value) R.drawable.icon_arrow_downward else R.drawable.icon_pause
                        )
                        setOnClickListener {
                            if (record.state == DownloadState.PAUSED.value) {
                                if (file == null) return@setOnClickListener
                                viewModel.cacheFile(file)
                            } else {
                                pauseCache(record.fileId)
                            }
                        }
                    }
                    // Removing the old observers first keeps repeated record emissions from
                    // stacking extra progress observers.
                    viewModel.downloadProgress.removeObservers(viewLifecycleOwner)
                    viewModel.downloadProgress.observe(viewLifecycleOwner) {
                        localBinding.progressCircle.setCurrent(it)
                    }
                } else if (record.state == DownloadState.CACHE.value || record.state == DownloadState.CACHE_TO_DONE.value || record.state == DownloadState.DONE.value) {
                    localBinding.downloadButton.gone()
                    localBinding.openButton.apply {
                        visible()
                        cornerRadius(dp(4))
                    }
                    viewModel.preview(R.id.action_file_download_to_preview)
                }
            }
        }

        // Each preview request is applied to the current file and is dropped while that file is
        // null.
        viewModel.preview.observe(viewLifecycleOwner) {
            detailViewModel.file.value?.let { file ->
                preview(file, it)
            }
        }
    }

    /**
     * Sets opened before choosing a target, so even a file with no viewer here blocks later
     * previews. A previewable extension navigates with the given action. Otherwise a video MIME
     * type is played from its cache path with the TBS player, if that player is usable.
     */
    private fun preview(file: File, actionId: Int) {
        if (!viewModel.opened) {
            viewModel.opened = true
            if (viewModel.canPreview(file.ext())) {
                findNavController().navigate(actionId)
            } else if (file.mime()?.startsWith("video") == true && TbsVideo.canUseTbsPlayer(context)) {
                requireActivity().saveSharedElementState()
                val videoPath = getCacheFile(file, "undefined").absolutePath
                val extra = Bundle().apply {
                    putInt("screenMode", 102)
                }
                TbsVideo.openVideo(context, videoPath, extra)
            }
        }
    }
}
