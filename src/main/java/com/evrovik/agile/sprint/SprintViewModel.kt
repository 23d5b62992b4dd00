/*
 * Loads one sprint by id from the Room database and exposes it as LiveData. When the view model is
 * cleared, it removes the shared view model entry under the same id.
 */
package com.evrovik.agile.sprint

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.agile.model.data.Sprint
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.tools.removeSharedViewModel

class SprintViewModel(val sprintId: String) : ViewModel() {

    val sprint: LiveData<Sprint?> = liveData(authScope.coroutineContext) {
        // A single emission; getSprint may give null, which the LiveData type allows.
        emit(agileRoom.await().sprintDao().getSprint(sprintId))
    }

    override fun onCleared() {
        super.onCleared()
        // Uses the same sprintId the sprint was loaded with.
        removeSharedViewModel(sprintId)
    }
}
