/*
 * Hosts the editor-template pages for one theia id. The id comes from the fragment's arguments. It
 * is used to look up a shared EditorTemplatesViewModel under templatesViewModelKey(theiaId). Each
 * pager entry then becomes an EditorTemplatesPagerFragment for the same id. Create this fragment
 * through invoke so that the id argument is set.
 */
package com.evrovik.base.text.rich.theia

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.evrovik.base.model.data.EditorTemplateVisibility
import com.evrovik.base.tools.getSharedViewModel
import com.evrovik.base.widgets.PagerData
import com.evrovik.base.widgets.PagerFragment

class EditorTemplatesContentFragment : PagerFragment<EditorTemplatesViewModel>() {
    companion object {
        private const val THEIA_ID = "EditorTemplatesContentFragment.theiaId"

        operator fun invoke(theiaId: String): EditorTemplatesContentFragment {
            val fragment = EditorTemplatesContentFragment()
            val args = Bundle()
            args.putString(THEIA_ID, theiaId)
            fragment.arguments = args
            return fragment
        }
    }

    private val theiaId: String by lazy {
        arguments?.getString(THEIA_ID) ?: throw Exception()
    }

    override val viewModel: EditorTemplatesViewModel by lazy {
        // Throws if getSharedViewModel returns nothing for this key, so a model must already be
        // available when viewModel is first read.
        getSharedViewModel<EditorTemplatesViewModel>(templatesViewModelKey(theiaId)) ?: throw Exception()
    }

    /**
     * Each PagerData key must be an EditorTemplateVisibility, or this cast throws.
     */
    override val pagerDataToFragment: (PagerData) -> Fragment = {
        EditorTemplatesPagerFragment(theiaId, it.key as EditorTemplateVisibility)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTabLayoutChipStyle()
    }
}
