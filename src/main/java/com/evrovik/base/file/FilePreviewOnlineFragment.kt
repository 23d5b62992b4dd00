/*
 * Previews the selected file in the web view inherited from WebViewFragment. For each non-null
 * file from the shared FileDetailViewModel, it loads previewOnlineUrl and sets the toolbar title.
 * The screen slides in and out along the X axis, and the toolbar's back action finishes the
 * activity with its transition.
 */
package com.evrovik.base.file

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.base.tools.init
import com.evrovik.base.widgets.WebViewFragment

class FilePreviewOnlineFragment : WebViewFragment() {
    private val detailViewModel: FileDetailViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.init {
            activity?.finishAfterTransition()
        }

        detailViewModel.file.observe(viewLifecycleOwner) {
            it?.let { file ->
                webView.loadUrl(previewOnlineUrl(file))
                binding.toolbar.title = file.title
            }
        }
    }
}
