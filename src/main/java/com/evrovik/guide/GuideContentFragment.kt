/*
 * Shows a guide's content in a recycler view driven by a view model chosen by the guide key in the
 * fragment arguments. The companion's arguments builder writes that key, guideKey reads it back,
 * and the view model lookup uses it. Once the view exists, the recycler and the articles observer
 * both attach to the view lifecycle.
 */
package com.evrovik.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrovik.base.databinding.PageRecyclerViewBinding
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.elnonia.ui.recyclerview.binder.bind

class GuideContentFragment : Fragment() {
    /**
     * Read once on first use, so the arguments must be set before guideKey or the view model is
     * first touched. It is null when there are no arguments or no key.
     */
    internal val guideKey: String? by lazy { arguments?.getString(GUIDE_KEY) }

    // One view model per guide key, falling back to the default key when none is given
    private val viewModel: GuideContentViewModel by lazy {
        val key = guideKey
        val provider = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return GuideContentViewModel(guideKey ?: "") as T
            }
        })
        // Passing the key to get gives each guide key its own instance in this fragment's store.
        key?.let { provider.get(it, GuideContentViewModel::class.java) }
            ?: provider.get(GuideContentViewModel::class.java)
    }

    /**
     * Inflated once per fragment instance, so a recreated view returns the same root.
     */
    private val binding by lazy {
        PageRecyclerViewBinding.inflate(layoutInflater).apply {
            recyclerView.applySystemBars(EdgeToEdge.PADDING_BOTTOM)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.bind(viewModel, viewLifecycleOwner)

        // Each articles emission is handed back to loadContent until the view is destroyed.
        viewModel.articles.observe(viewLifecycleOwner) {
            viewModel.loadContent(it)
        }
    }

    companion object {
        private const val GUIDE_KEY = "guideKey"

        /**
         * Pass the result as the fragment's arguments before it is attached.
         */
        fun arguments(guideKey: String): Bundle {
            return Bundle().apply { putString(GUIDE_KEY, guideKey) }
        }
    }
}
