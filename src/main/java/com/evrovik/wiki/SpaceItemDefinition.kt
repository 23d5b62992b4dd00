/*
 * Shows one space as a row in a recycler list: it inflates item_library and binds the space's
 * name, tinted icon and favorite star, and opens the space screen when the row is tapped.
 * content() lists the name and favorite flag as the row's content values, key() identifies the row
 * by space id, and type() groups all rows of this class together. Subclasses override
 * onFavoriteClick to react to the star, and showFavorite must be set before bind to hide it.
 */
package com.evrovik.wiki

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import com.evrovik.base.tools.findCurrentDestinationSetExitAnimation
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.toColor
import com.evrovik.base.tools.visible
import com.evrovik.wiki.databinding.ItemLibraryBinding
import com.evrovik.wiki.model.data.Space
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

open class SpaceItemDefinition(
    private val space: Space,
): ItemDefinition {
    /**
     * Read only inside bind, so changing it has no effect until the row is bound again.
     */
    var showFavorite:Boolean = true

    override fun content(): Array<ContentItem<*>> {
        return arrayOf(
            ContentItem(space.name),
            ContentItem(space.isFavorite),
        )
    }

    override fun bind(itemView: View) {
        val binding = ItemLibraryBinding.bind(itemView)
        // The root's transition name equals the space id, matching the shared-element pair passed
        // to navigate below.
        binding.root.transitionName = this.space.id
        binding.icon.setImageDrawable(
            ContextCompat.getDrawable(itemView.context, R.drawable.icon_library)?.mutate()
                    ?.apply {
                        setTint(space.color.toColor())
                    }
        )
        binding.name.text= space.name
        if (showFavorite) {
            binding.favorite.visible()
            binding.favorite.setImageResource(if (space.isFavorite) R.drawable.icon_star_fill else R.drawable.icon_star_stroke)
            binding.favorite.setOnClickListener {
                onFavoriteClick()
            }
        } else {
            binding.favorite.gone()
        }
        binding.root.setOnClickListener {
            binding.root.findCurrentDestinationSetExitAnimation()
            binding.root.findNavController()
                .navigate(
                    SpaceFragment.deepLink(space.id),
                    null,
                    FragmentNavigatorExtras(binding.root to space.id)
                )
        }
    }

    override fun viewCreator(): ((parent: ViewGroup) -> View) =
        {
            LayoutInflater
                .from(it.context)
                .inflate(R.layout.item_library, it, false)
        }

    /**
     * Invoked on each star click; the default does nothing, so the click only has an effect when a
     * subclass overrides this.
     */
    open val onFavoriteClick:()-> Unit={}

    override fun key(): Any = space.id

    override fun type(): Any = SpaceItemDefinition::class
}
