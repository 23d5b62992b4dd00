/*
 * Saves the phase item's start time through AgileRepository and posts the returned item to the
 * view model's phaseItem so its observers refresh.
 */
package com.evrovik.agile.detail

import com.evrovik.agile.model.AgileRepository

class PhaseItemStartTimeUpdate(private val fragment: PhaseItemDetailFragment) {
    suspend operator fun invoke(data:Long){
        val itemData = fragment.viewModel.phaseItem
        itemData.postValue(
            AgileRepository.setPhaseStartTime(
                fragment.phaseItemId,
                data
            )
        )
    }
}
