/*
 * Shows a project overview property widget full screen. It wraps the OverViewViewModel saved under
 * "OverViewViewModel" in an OvPropertyViewModel for args.widgetId. The title follows that model.
 * The list is refilled with one row per property on every properties emission. The close button
 * navigates up.
 */
package com.evrovik.agile.project.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.evrovik.agile.databinding.FragmentOvPropertyBinding
import com.evrovik.agile.project.components.overview.OverViewViewModel
import com.evrovik.agile.property.overViewPropertyItem
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.getSharedViewModel
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.notifyChanged

/**
 * A project property widget of the project overview, full screen: the overview's own content for
 * the widget (the overview view model is the one the overview page shared); rows are editable when
 * the permission argument is "true".
 */
class OverviewPropertyFragment : Fragment() {

    private val binding by FragmentViewBindingProperty(FragmentOvPropertyBinding::class.java, null)
    private val args: OverviewPropertyFragmentArgs by navArgs()

    private val viewModel by lazy {
        // The !! throws if no view model was saved under that name, so this screen can only work
        // after the overview page has saved it.
        OvPropertyViewModel(getSharedViewModel<OverViewViewModel>("OverViewViewModel")!!, args.widgetId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.close.setOnClickListener { findNavController().navigateUp() }
        binding.recyclerView.bind(viewModel, this)
        viewModel.title.observe(viewLifecycleOwner) { binding.title.text = it }
        viewModel.properties.observe(viewLifecycleOwner) { properties ->
            binding.recyclerView.apply {
                data.clear()
                // A null properties value leaves the list empty after the clear. Any permission
                // argument other than exactly "true" passes false to every row.
                properties?.forEach { property ->
                    data.add(overViewPropertyItem(args.projectId, args.widgetId, args.permission == "true",
                        property, this, viewLifecycleOwner))
                }
                // Redraws the list after the rows were replaced.
                notifyChanged()
            }
        }
    }
}
