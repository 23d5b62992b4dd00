/*
 * Saves a new due time for the fragment's phase item through AgileRepository, without updating any
 * view.
 */
package com.evrovik.agile.detail

import com.evrovik.agile.model.AgileRepository

class PhaseItemDueTimeUpdate(private val fragment: PhaseItemDetailFragment) {
    suspend operator fun invoke(data:Long){
        AgileRepository.setPhaseDueTime(
            fragment.phaseItemId, data
        )
    }
}
