/*
 * Binds an email address through AuthRepository and tells the screen the outcome: event fires on
 * success, and errorEvent fires on any Exception, with no detail carried in either.
 */
package com.evrovik.auth.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import com.evrovik.auth.model.AuthRepository
import com.elnonia.common.arch.livedata.EventLiveData
import kotlinx.coroutines.launch

internal class EmailViewModel : ViewModel() {
    val event = EventLiveData()
    val errorEvent = EventLiveData()

    fun submit(email: String) {
        authScope.launch {
            try {
                AuthRepository.bindEmail(email)
                event.update()
            } catch (exception: Exception) {
                errorEvent.update()
            }
        }
    }
}
