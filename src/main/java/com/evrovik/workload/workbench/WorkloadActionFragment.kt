package com.evrovik.workload.workbench

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.base.components.presentation.PresentationActionFragment
import com.evrovik.base.databinding.PageToolbarRecyclerViewBinding
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.gone

/**
 * A workload list under the action bar (search, filter and, where shown, sort) of a workbench
 * presentation. The page's own toolbar stays hidden: the workbench holds the title.
 */
abstract class WorkloadActionFragment : PresentationActionFragment<WorkloadActionViewModel, WorkloadActionData>() {

    protected val binding by FragmentViewBindingProperty(PageToolbarRecyclerViewBinding::class.java, null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.toolbar.gone()
        presentationActionBar.addToAppBarLayout(binding.appBarLayout)
        super.onViewCreated(view, savedInstanceState)
    }
}
