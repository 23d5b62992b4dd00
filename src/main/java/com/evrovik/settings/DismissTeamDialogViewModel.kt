/*
 * Backs the dismiss-team dialog. teamData loads the team's data once in authScope. dismissTeam
 * checks the password and raises showToastEvent before the repository call. It then posts a result
 * code, deletes the auth record on success, and raises hideToastEvent at the end.
 */
package com.evrovik.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.R
import com.evrovik.base.auth.framework.deleteCurrentAuthRecord
import com.evrovik.base.lifecycle.TeamData
import com.evrovik.base.lifecycle.TeamDataRepository
import com.evrovik.base.network.ApiException
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toast
import com.evrovik.model.AppRepository
import com.elnonia.common.arch.livedata.EventLiveData
import kotlinx.coroutines.launch

class DismissTeamDialogViewModel : ViewModel() {

    /**
     * Emits one value once observed, running in authScope's context rather than viewModelScope.
     */
    val teamData: LiveData<TeamData> = liveData(authScope.coroutineContext) {
        val appTeamData = TeamDataRepository.getTeamData()
        emit(appTeamData)
    }
    val showToastEvent = EventLiveData<Any?>()
    val hideToastEvent = EventLiveData<Any?>()
    val dismissResult = EventLiveData<Int>()

    fun dismissTeam(password: String) {
        // Blank or whitespace-only passwords only show a hint, so no request and no show or hide
        // events happen.
        if (password.trim().isEmpty()) {
            R.string.hint_input_password.stringRes().toast()
            return
        }
        showToastEvent.update()
        authScope.launch {
            try {
                AppRepository.dismissTeam(password)
                // null, not update()'s Unit: the dialog reads a null code as dismissed.
                dismissResult.update(null)
                // Reached only when dismissTeam returns without throwing, after the success result
                // is posted.
                deleteCurrentAuthRecord()
            } catch (e: ApiException) {
                // The ApiException's code is reported as the failure result; other exception types
                // are not caught here.
                dismissResult.update(e.code)
            } finally {
                // Runs after success or any exception, so what showToastEvent started is hidden
                // either way.
                hideToastEvent.update()
            }
        }
    }
}
