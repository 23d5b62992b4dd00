/*
 * Reads one sprint's name from the Room database on the IO dispatcher. It exposes the name as
 * LiveData, which starts loading when first observed.
 */
package com.evrovik.agile.sprint

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.evrovik.agile.model.database.getAgileRoom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SprintSharedViewModel(val sprintId: String): ViewModel() {

    val sprintTitle: LiveData<String> = liveData {
        withContext(Dispatchers.IO) {
            val room = getAgileRoom().await()
            val sprint = room.sprintDao().getSprint(sprintId)
            // If no sprint matches, nothing is emitted and the title stays unchanged.
            sprint?.let { emit(it.name) }
        }
    }

}
