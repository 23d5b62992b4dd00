/*
 * Shows a read-only preview of one editor template. invoke puts the template id and scope into the
 * arguments, and the view model is built from them. Each template emission replaces the content
 * with a new non-editable Theia web view. The "use" button sends that template through the
 * ToolbarViewModel that is shared under the RichTextEditor class name.
 */
package com.evrovik.base.text.rich.theia

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrovik.base.databinding.FragmentEditorTemplatePreviewBinding
import com.evrovik.base.text.rich.RichTextEditor
import com.evrovik.base.text.rich.ToolbarViewModel
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.getSharedViewModel
import com.evrovik.base.widgets.dialog.UnderToolBarBottomDialogFragment

/**
 * Shows one editor template read-only; "use" hands the template to the editor through the
 * shared [ToolbarViewModel] and closes the preview.
 */
class EditorTemplatePreviewFragment : UnderToolBarBottomDialogFragment() {
    companion object {
        private const val TEMPLATE_ID = "EditorTemplatePreviewFragment.templateId"
        private const val SCOPE = "EditorTemplatePreviewFragment.scope"

        operator fun invoke(templateId: String, scope: String) = EditorTemplatePreviewFragment().apply {
            arguments = Bundle().apply {
                putString(TEMPLATE_ID, templateId)
                putString(SCOPE, scope)
            }
        }
    }

    private val binding by FragmentViewBindingProperty(FragmentEditorTemplatePreviewBinding::class.java, null)

    private val viewModel by lazy {
        // Both arguments are required; the fragment has to be created through invoke.
        val templateId = arguments?.getString(TEMPLATE_ID) ?: throw Exception()
        val scope = arguments?.getString(SCOPE) ?: throw Exception()
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                EditorTemplatePreviewViewModel(templateId, scope) as T
        })[EditorTemplatePreviewViewModel::class.java]
    }

    /**
     * Null when no editor has registered its ToolbarViewModel under that name. In that case "use"
     * only closes the preview.
     */
    private val toolbarViewModel: ToolbarViewModel? by lazy {
        getSharedViewModel(RichTextEditor::class.java.name)
    }

    override fun onCreateBottomContentView(bottomContentLayout: ViewGroup): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.init()
        viewModel.template.observe(viewLifecycleOwner) { template ->
            binding.toolbar.title = template.name
            // Old views are removed first so only one web view is ever shown, even when the
            // template is emitted again.
            binding.contentLayout.removeAllViews()
            binding.contentLayout.addView(
                theiaWebView(
                    requireContext(), viewLifecycleOwner,
                    TheiaConfig(editable = false, dataMode = template.content.theiaDataMode.value, content = template.content)
                ),
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            // The listener is set again on each emission, so a click always hands over the latest
            // template.
            binding.use.setOnClickListener {
                toolbarViewModel?.selectedTemplateEvent?.update(template)
                dismiss()
            }
        }
    }
}
