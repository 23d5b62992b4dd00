/*
 * Shows editor templates for one theia id in a bottom dialog. The dialog places an
 * EditorTemplatesContentFragment for that id in its content layout, and it dismisses itself when
 * the shared ToolbarViewModel reports a selected template.
 */
package com.evrovik.base.text.rich.theia

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.evrovik.base.databinding.FragmentEditorTemplatesBinding
import com.evrovik.base.text.rich.RichTextEditor
import com.evrovik.base.text.rich.ToolbarViewModel
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.getSharedViewModel
import com.evrovik.base.widgets.dialog.UnderToolBarBottomDialogFragment

class EditorTemplatesDialogFragment : UnderToolBarBottomDialogFragment() {
    companion object {
        private const val THEIA_ID = "EditorTemplatesFragment.theiaId"

        operator fun invoke(theiaId: String): EditorTemplatesDialogFragment {
            val fragment = EditorTemplatesDialogFragment()
            val args = Bundle()
            args.putString(THEIA_ID, theiaId)
            fragment.arguments = args
            return fragment
        }
    }

    private val binding by FragmentViewBindingProperty(FragmentEditorTemplatesBinding::class.java, null)

    private val theiaId: String by lazy {
        arguments?.getString(THEIA_ID) ?: throw Exception()
    }

    /**
     * The model is looked up under RichTextEditor's class name. If the lookup returns null, no
     * observer is attached, and selecting a template leaves the dialog open.
     */
    private val toolbarViewModel: ToolbarViewModel? by lazy {
        getSharedViewModel(RichTextEditor::class.java.name)
    }

    override fun onCreateBottomContentView(bottomContentLayout: ViewGroup): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.init()
        // replace swaps out any fragment already in the container instead of stacking a second
        // one.
        childFragmentManager.beginTransaction()
            .replace(binding.templatesContentLayout.id, EditorTemplatesContentFragment(theiaId))
            .commit()

        // The observer is bound to viewLifecycleOwner, so it is removed when the dialog's view is
        // destroyed.
        toolbarViewModel?.selectedTemplateEvent?.observe(viewLifecycleOwner) {
            dismiss()
        }
    }
}
