/*
 * When invoked, forwards a favorite tap to the page fragment's view model.
 */
package com.evrovik.wiki.page

class FavoriteAction(private val fragment: PageDetailFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.onPageFavorite()
    }
}
