/*
 * Runs password sign-in and keeps the server host shown on the screen. passwordLogin starts a
 * coroutine that flags progress through isSignIn and passes the repository's token-and-teams
 * result to the shared auth view model.
 */
package com.evrovik.auth

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evrovik.auth.model.AuthRepository
import com.evrovik.base.network.anonymousUrlObservable
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.common.kotlin.Var
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SignInPasswordViewModel(private val sharedViewModel: ShareAuthDataViewModel) : ViewModel() {
  val isSignIn = EventLiveData<Boolean>()
  val signInJob = Var<Job>()
  val host = MutableLiveData(anonymousUrlObservable.value)
  fun passwordLogin(accountName: String, password: String) {
    // The Job is kept in signInJob so it can be cancelled later; authExceptionHandler receives
    // failures thrown in the block.
    signInJob.value = viewModelScope.launch(authExceptionHandler) {
      try {
        isSignIn.update(true)
        sharedViewModel.processTokenAndTeamsResponse(AuthRepository.matchTeamsByPassword(accountName, password))
      } finally {
        isSignIn.update(false)
      }
    }
  }

  fun changeHost(newHost: String) {
    // Updates the global observable first; postValue lets this be called from any thread.
    anonymousUrlObservable.value = newHost
    host.postValue(newHost)
  }
}
