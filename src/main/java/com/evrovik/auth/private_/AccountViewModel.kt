/*
 * Signs in to a private server and checks whether a captcha is needed, running both calls on the
 * view model's coroutine scope. signIn reports the outcome through two one-shot events:
 * finishEvent after a successful call, or errorEvent on any exception. needCaptcha hands the
 * repository's answer straight to the caller's callback.
 */
package com.evrovik.auth.private_

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evrovik.auth.ShareAuthDataViewModel
import com.evrovik.auth.authExceptionHandler
import com.evrovik.auth.model.AuthRepository
import com.elnonia.common.arch.livedata.EventLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AccountViewModel(private val sharedViewModel: ShareAuthDataViewModel) : ViewModel() {
    internal val errorEvent = EventLiveData<Any>()
    internal val finishEvent = EventLiveData<Any>()

    /**
     * An omitted captcha is passed as an empty string and an omitted wtAid as null; both go to the
     * repository unchanged.
     */
    fun signIn(account: String, password: String, captcha: String = "", wtAid: String? = null) {
        viewModelScope.launch(Dispatchers.Default + authExceptionHandler) {
            try {
                AuthRepository.signIn(
                    account,
                    password,
                    captcha,
                    wtAid
                )
                finishEvent.update()
            } catch (e: Exception) {
                errorEvent.update()
                // Rethrowing after errorEvent fires lets authExceptionHandler still receive the
                // failure; finishEvent is skipped because the call before it threw.
                throw e
            }
        }
    }

    fun needCaptcha(account: String, callback: (needCaptcha: Boolean) -> Unit) {
        viewModelScope.launch(authExceptionHandler) {
            // If privateNeedCaptcha throws, the callback is never invoked and the exception goes
            // to authExceptionHandler.
            callback(AuthRepository.privateNeedCaptcha(account))
        }
    }
}
