/*
 * Creates a team from a phone number and pass token that an earlier step left in the shared auth
 * view model, and reports progress through requesting and the outcome through one-shot events.
 */
package com.evrovik.auth.create

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evrovik.auth.ShareAuthDataViewModel
import com.evrovik.auth.authExceptionHandler
import com.evrovik.auth.model.AuthRepository
import com.elnonia.common.arch.livedata.EventLiveData
import kotlinx.coroutines.launch

class SetupTeamViewModel(private val sharedViewModel: ShareAuthDataViewModel) : ViewModel() {
    val errorEvent = EventLiveData<Unit>()
    val finishEvent = EventLiveData<Unit>()
    /** True while a team is being created. */
    val requesting = MutableLiveData(false)

    /**
     * Returns silently, with no event, if the phone, the token response or its pass token is
     * missing.
     */
    fun createTeam(teamName: String, password: String) {
        val cachedPhone = sharedViewModel.cachedPhone ?: return
        val tokenAndTeamsResponse = sharedViewModel.tokenAndTeamsResponse ?: return
        val passToken = tokenAndTeamsResponse.passToken ?: return
        viewModelScope.launch(authExceptionHandler) {
            requesting.value = true
            try {
                // Runs in order, because the apply token and the domain both feed createTeam.
                val applyToken = AuthRepository.getSignupApplyTokenByMobile(passToken)
                val domain = AuthRepository.getRandomDomain()
                AuthRepository.createTeam(cachedPhone, applyToken, teamName, password, domain)
                finishEvent.update()
            } catch (e: Exception) {
                errorEvent.update()
                // Rethrown after the error event so authExceptionHandler still receives the
                // exception.
                throw e
            } finally {
                // Runs on success and on failure, so the busy flag is always cleared.
                requesting.value = false
            }

        }
    }
}
