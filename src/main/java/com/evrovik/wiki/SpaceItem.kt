/*
 * Adapts a Space into a list item whose favorite click is forwarded to the fragment's view model.
 */
package com.evrovik.wiki

import com.evrovik.wiki.model.data.Space

class SpaceItem(space: Space, fragment: SpacesFragment) : SpaceItemDefinition(space) {
    override val onFavoriteClick: () -> Unit = {
        fragment.viewModel.onFavorite(space)
    }

    override fun type(): Any = "SpaceItemDefinition"
}
