/*
 * Stores a percentage progress for the fragment's phase item as a fraction, so 45 becomes 0.45.
 */
package com.evrovik.agile.detail

import com.evrovik.agile.model.AgileRepository

class PhaseItemProgressUpdate(private val fragment: PhaseItemDetailFragment,private val progress:Int) {
    suspend operator fun invoke(){
        AgileRepository.setPhaseProgress(
            fragment.phaseItemId,
            progress.toFloat() / 100
        )
    }
}
