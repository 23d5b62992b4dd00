/*
 * Describes one product row in a recycler list: it inflates and binds the row view, lists the
 * fields compared as content, and keys the row by product id. Binding fills the name, the tinted
 * icon and the favorite star. The star passes the product to the optional favorite event. The row
 * fades the current screen out and navigates to the product screen, with the row as a shared
 * element.
 */
package com.evrovik.ship.product

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.transition.MaterialFadeThrough
import com.evrovik.base.tools.findParentFragment
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.visible
import com.evrovik.ship.R
import com.evrovik.ship.databinding.ItemProductBinding
import com.evrovik.ship.model.data.Product
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

open class ProductItemDefinition(
    private val product: Product,
    private val favoriteClickEvent: EventLiveData<Product>? = null
) : ItemDefinition {

    /**
     * Read only inside bind, so it must be set before the row is bound; false hides the star and
     * installs no listener on it.
     */
    var showFavorite: Boolean = true

    override fun bind(itemView: View) {

        val binding = ItemProductBinding.bind(itemView)

        binding.nameTextView.setText(product.name)

        // mutate keeps the tint from reaching other views that share this drawable. parseColor
        // throws IllegalArgumentException if product.color is not a parsable color string.
        binding.productIconImageView.drawable.mutate().setTint(Color.parseColor(product.color))

        binding.favoriteImageView.apply {
            if (showFavorite) {
                visible()
                setImageResource(
                    if (product.isFavorite == 1) {
                        R.drawable.icon_star_fill
                    } else {
                        R.drawable.icon_star_stroke
                    }
                )
                setOnClickListener {
                    favoriteClickEvent?.update(product)
                }
            } else {
                gone()
            }
        }

        // binding.root is the view passed to bind, so itemView.transitionName below reads the id
        // set here. Setting it on every bind keeps it matching this product.
        binding.root.let { root ->
            root.transitionName = product.id
            root.setOnClickListener {
                // The cast yields null when no NavHostFragment ancestor is found. In that case the
                // fade is skipped, but navigation still runs.
                val navHostFragment = findParentFragment(
                    root.findFragment<Fragment>(),
                    NavHostFragment::class.java
                ) as? NavHostFragment
                // Fade the current screen out while the shared element transitions to the product page
                navHostFragment?.apply {
                    childFragmentManager.primaryNavigationFragment?.run {
                        exitTransition = MaterialFadeThrough()
                        reenterTransition = MaterialFadeThrough()
                    }
                }
                root.findNavController().navigate(
                    ProductFragment.deepLink(
                        product.identifier,
                        product.id,
                        itemView.transitionName
                    ),
                    null,
                    FragmentNavigatorExtras(itemView to itemView.transitionName)
                )
            }
        }


    }

    override fun content(): Array<ContentItem<*>> = arrayOf(
        ContentItem(product.name),
        ContentItem(product.isFavorite),
        ContentItem(product.color),
        ContentItem(product.localPosition)
    )

    override fun key(): String = product.id

    override fun viewCreator(): ((parent: ViewGroup) -> View) = { parent ->
        ItemProductBinding.inflate(LayoutInflater.from(parent.context), parent, false).root.apply {
            transitionName = product.id
        }
    }

}
