/*
 * Hosts a product's page on the presentation scaffold. It supplies the toolbar, chip row and
 * component container that the scaffold fills, and it maps each component's key to the fragment
 * that renders it. The ProductViewModel is built from the navigation arguments and registered as a
 * shared view model under the identifier, so child component fragments reach it through this
 * fragment. The page enters with a container transform that is postponed until the first pre-draw,
 * and each resume posts the signal that the transform has ended.
 */
package com.evrovik.ship.product

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import androidx.appcompat.widget.Toolbar
import androidx.core.net.toUri
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.google.android.material.chip.ChipGroup
import com.google.android.material.transition.MaterialContainerTransform
import com.evrovik.base.components.presentation.Component
import com.evrovik.base.components.presentation.ComponentFragment
import com.evrovik.base.components.presentation.PresentationScaffold
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.init
import com.evrovik.base.tools.saveSharedViewModel
import com.evrovik.ship.databinding.FragmentProductBinding
import com.evrovik.ship.model.data.ComponentKey

/**
 * Product page: the product's components (ideas, tickets, docs) as chips above the selected one.
 */
class ProductFragment : PresentationScaffold() {

    /**
     * The scaffold reaches these views through getters that read the binding on each access rather
     * than holding a view.
     */
    override val toolbar: Toolbar get() = binding.toolbar
    override val chipGroup: ChipGroup get() = binding.chipGroup
    override val chipGroupHorizontalScrollView: HorizontalScrollView
        get() = binding.chipGroupScrollview
    override val componentFragmentContainer: FrameLayout get() = binding.componentContainer

    private val binding by FragmentViewBindingProperty(FragmentProductBinding::class.java, null)
    private val args: ProductFragmentArgs by navArgs()

    // Shared under the identifier, the key ProductViewModel.onCleared removes.
    override val viewModel: ProductViewModel by lazy {
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    ProductViewModel(args.identifier, args.productId) as T
            }
        )[ProductViewModel::class.java].apply {
            // The apply block runs when this lazy property is first read in a fragment instance,
            // so a recreated fragment registers the same retained instance again under the same
            // identifier.
            saveSharedViewModel(args.identifier, this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // It is set before the view exists, so the shared-element enter uses the container
        // transform.
        sharedElementEnterTransition = MaterialContainerTransform()
    }

    override fun onResume() {
        super.onResume()
        // The component tabs are held back until the container transform has ended.
        viewModel.containerTransitionEnd.postValue(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding.root.applySystemBars(EdgeToEdge.PADDING_LEFT or EdgeToEdge.PADDING_RIGHT)
        binding.toolbar.applySystemBars(EdgeToEdge.MARGIN_TOP)
        // The root's transition name falls back to the product id when the caller passes no
        // transition name.
        binding.root.transitionName = args.transitionName ?: args.productId
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The enter transition is held until the first pre-draw, so the container transform starts
        // from a laid-out view. Without the doOnPreDraw below, the transition would stay
        // postponed.
        postponeEnterTransition()
        view.doOnPreDraw {
            startPostponedEnterTransition()
        }

        binding.toolbar.init()
        // The title follows every product emission, not only the first.
        viewModel.product.observe(viewLifecycleOwner) {
            binding.toolbarTitle?.text = it.product.name
        }
    }

    // Ideas by suite and tickets by view; other components fall back to the scaffold's empty page.
    override fun createComponentFragment(component: Component): ComponentFragment? =
        when (component.extra.getString("key")) {
            ComponentKey.IDEA.value -> ProductComponentFragment()
            ComponentKey.TICKET.value -> TicketsComponentFragment()
            else -> null
        }

    companion object {
        fun deepLink(identifier: String, productId: String, transitionName: String? = null): Uri =
            StringBuilder().apply {
                // The transitionName key is always present and stays empty when no name is given.
                // For example, identifier a and productId p give a URI ending in
                // identifier=a&productId=p&transitionName=.
                append("evrovik://ship/product?identifier=$identifier&productId=$productId&transitionName=")
                if (transitionName != null) {
                    append(transitionName)
                }
            }.toString().toUri()
    }
}
