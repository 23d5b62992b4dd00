package com.evrovik.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.R
import com.evrovik.base.tools.init
import com.evrovik.base.tools.stringRes
import com.evrovik.databinding.FragmentAboutBinding

/**
 * The app's name, version and copyright.
 */
class AboutFragment : Fragment() {

    /**
     * Inflated lazily with the fragment's own layoutInflater on first use in onCreateView, and the
     * same binding is returned by every later call.
     */
    private val binding by lazy { FragmentAboutBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            toolbar.init { findNavController().navigateUp() }
            toolbar.title = stringRes(R.string.about_title)
            name.text = stringRes(R.string.app_name)
            val context = requireContext()
            // The version name comes from the package manager for this app's own package, and a
            // null versionName is shown as an empty string inside the about_version format.
            version.text = stringRes(
                R.string.about_version,
                context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
            )
            copyright.text = stringRes(R.string.about_copyright)
        }
    }
}
