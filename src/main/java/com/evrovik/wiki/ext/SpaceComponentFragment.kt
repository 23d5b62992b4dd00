package com.evrovik.wiki.ext

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrovik.base.components.presentation.ComponentFragment
import com.evrovik.base.components.presentation.Presentation
import com.evrovik.base.widgets.LoadingToast
import com.evrovik.wiki.SpaceFragmentArgs

/**
 * The docs component of a project (loaded by name from the project page): each presentation is a
 * space related to the principal given in the arguments ("principalName", "principalId"), shown as
 * its page tree.
 */
class SpaceComponentFragment : ComponentFragment() {

    override val viewModel: WikiComponentViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = WikiComponentViewModel(
                requireArguments().getString("principalName").orEmpty(),
                requireArguments().getString("principalId").orEmpty(),
                component.id
            ) as T
        })[WikiComponentViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.loadingToastEvent.observe(viewLifecycleOwner) { LoadingToast.show(context) }
        viewModel.finishEvent.observe(viewLifecycleOwner) { LoadingToast.dismiss(context) }
    }

    override fun switchPresentation(presentation: Presentation) {
        val current = getCurrentContentFragment()
        // Fragments are tagged with the space id, so re-selecting the shown one keeps it.
        if (current?.tag == presentation.id) return
        saveContentFragmentState(current)
        val fragment = ComponentSpaceFragment().apply {
            setInitialSavedState(fragmentStatesHelper.fragmentStates[presentation.id])
            arguments = SpaceFragmentArgs(presentation.id).toBundle()
        }
        childFragmentManager.beginTransaction()
            .replace(binding.contentContainer.id, fragment, presentation.id)
            .commit()
    }

    override fun clearContent() {
        getCurrentContentFragment()?.let { childFragmentManager.beginTransaction().remove(it).commit() }
    }
}
