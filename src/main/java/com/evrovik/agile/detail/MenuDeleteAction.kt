/*
 * Asks the fragment's view model to delete the current phase item.
 */
package com.evrovik.agile.detail

class MenuDeleteAction (private val fragment: PhaseItemDetailFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.deletePhaseItem()
    }
}
