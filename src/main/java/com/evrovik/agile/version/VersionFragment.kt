/*
 * Shows one version: a toolbar titled with the version's name, over a child fragment listing its
 * work items. The view model is built on first access and saved as a shared view model under the
 * version id, which is also the id the child list receives. The root's transition name lets
 * MaterialContainerTransform animate from the view that opened it. deepLink builds the URI that
 * reaches this screen.
 */
package com.evrovik.agile.version

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.google.android.material.transition.MaterialContainerTransform
import com.evrovik.agile.R
import com.evrovik.agile.databinding.FragmentVersionBinding
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.init
import com.evrovik.base.tools.saveSharedViewModel

/**
 * A version opened from a version row: its name over its work items.
 */
class VersionFragment : Fragment() {

    private val binding by FragmentViewBindingProperty(FragmentVersionBinding::class.java, null)

    private val args: VersionFragmentArgs by navArgs()

    // Shared under the version id, where the work items list finds it.
    private val viewModel: VersionViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                VersionViewModel(args.versionId) as T
        })[VersionViewModel::class.java].apply {
            // The lazy block runs only once per fragment instance, so the model is saved once, at
            // the moment it is first read.
            saveSharedViewModel(args.versionId, this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedElementEnterTransition = MaterialContainerTransform()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding.toolbar.applySystemBars(EdgeToEdge.MARGIN_TOP)
        // Falls back to the version id when no transition name was passed. It must be set on the
        // root before the shared-element transition starts.
        binding.root.transitionName = args.transitionName ?: args.versionId
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.init()
        // This observe is the first read of viewModel, so the model is created and saved before
        // the child list below is committed and looks it up.
        viewModel.version.observe(viewLifecycleOwner) { version ->
            version?.let { binding.toolbar.title = it.name }
        }
        // Adds the work items list only while the container is empty. After recreation the
        // fragment manager restores the existing child, and adding it again would stack a second
        // list.
        if (childFragmentManager.findFragmentById(R.id.content_container) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.content_container, VersionWorkItemsFragment().apply {
                    arguments = Bundle().apply { putString(VersionWorkItemsFragment.VERSION_ID, args.versionId) }
                })
                .commit()
        }
    }

    companion object {
        fun deepLink(versionId: String, transitionName: String? = null): Uri = StringBuilder().apply {
            append("evrovik://agile/version?versionId=${versionId}&transitionName=")
            if (transitionName != null) {
                append(transitionName)
            }
        }.toString().toUri()
    }
}
