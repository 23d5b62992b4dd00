/*
 * Turns a clicked milestone state into a progress value, saves it on a background coroutine and
 * posts the returned item to the view model's phaseItem.
 */
package com.evrovik.agile.detail

import androidx.lifecycle.authScope
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.PhaseStateType
import com.evrovik.agile.model.data.State
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MilestoneStateClickListener(private val fragment: PhaseItemDetailFragment) : (State) -> Unit {

    override fun invoke(state: State) {
        fragment.viewModel.authScope.launch(Dispatchers.Default) {
            val data = fragment.viewModel.phaseItem
            // Only the COMPLETED type gives full progress 1f; any other state resets progress to
            // 0f.
            val progress =
                if (state.type == PhaseStateType.COMPLETED.state.type)
                    1f else 0f
            // postValue is needed because this runs on Dispatchers.Default, off the main thread.
            data.postValue(
                AgileRepository.setPhaseProgress(
                    fragment.phaseItemId,
                    progress
                )
            )
        }
    }
}
