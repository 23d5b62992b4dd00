/*
 * Updates a milestone's due time by refreshing the header label and then saving the value through
 * AgileRepository.
 */
package com.evrovik.agile.detail

import com.evrovik.agile.R
import com.evrovik.agile.databinding.LayoutMilestoneDetailHeaderBinding
import com.evrovik.agile.model.AgileRepository
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.timeSeconds2MD

class MilestoneDueTimeUpdate(
    private val binding: LayoutMilestoneDetailHeaderBinding,
    private val fragment: PhaseItemDetailFragment
) {
    suspend operator fun invoke(data:Long){
        // Zero means no due time, so the label shows the due-time string resource instead of a
        // formatted month-day date.
        if (data != 0L) {
            binding.dueTimeNameTextView.text = data.timeSeconds2MD()
        } else {
            binding.dueTimeNameTextView.text = R.string.due_time.stringRes()
        }
        AgileRepository.setPhaseDueTime(
            fragment.phaseItemId, data
        )
    }
}
