/*
 * A progress dialog for uploading one image, whose Uri arrives as an argument and is handed to
 * TheiaUploadImageViewModel. The dialog shows the view model's progress as a percentage and closes
 * when done emits. Cancel removes the Uri's entry from uploadCallbacks before closing.
 */
package com.evrovik.base.text.rich.theia

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrovik.base.databinding.FragmentTheiaUploadImageBinding

/**
 * 上传编辑器图片时的进度弹窗; 上传完成后由 [uploadCallbacks] 中登记的回调把图片插入编辑器, 弹窗随即关闭.
 */
class TheiaUploadImageFragment : DialogFragment() {
    companion object {
        private const val URI = "TheiaUploadImageFragment.uri"

        operator fun invoke(uri: Uri): TheiaUploadImageFragment = TheiaUploadImageFragment().apply {
            arguments = Bundle().apply { putParcelable(URI, uri) }
        }
    }

    /**
     * Required; the fragment has to be created through invoke.
     */
    private val uri: Uri by lazy { arguments?.getParcelable<Uri>(URI) ?: throw Exception() }

    private val viewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = TheiaUploadImageViewModel(uri) as T
        })[TheiaUploadImageViewModel::class.java]
    }

    private lateinit var binding: FragmentTheiaUploadImageBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTheiaUploadImageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside touches cannot close the dialog, so it closes only through done
        // or cancel.
        isCancelable = false
        // With a maximum of 100, the emitted progress value is shown directly as a percentage, for
        // example 42 gives "42%".
        binding.progressBar.max = 100
        viewModel.progress.observe(viewLifecycleOwner) {
            binding.progressBar.progress = it
            binding.progress.text = "$it%"
        }
        // The state-loss variant lets the dialog close even when done arrives after the activity
        // saved its state.
        viewModel.done.observe(viewLifecycleOwner) { dismissAllowingStateLoss() }
        binding.cancel.setOnClickListener {
            // Without its callback entry, an upload that finishes later inserts nothing into the
            // editor.
            uploadCallbacks.remove(uri)
            dismissAllowingStateLoss()
        }
        // 只在首次创建时开始上传, 重建时沿用同一个 ViewModel 中的上传
        if (savedInstanceState == null) viewModel.upload()
    }
}
