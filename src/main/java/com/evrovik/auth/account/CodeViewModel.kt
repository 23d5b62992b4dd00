package com.evrovik.auth.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evrovik.auth.authExceptionHandler
import com.evrovik.auth.model.AuthRepository
import com.elnonia.common.arch.livedata.EventLiveData
import kotlinx.coroutines.launch

internal class CodeViewModel(private val phone: String, private val area: String) : ViewModel() {
    val event = EventLiveData()
    fun submit(text: String) {
        // Steps run in order: the mobile reset must finish before getMe reloads the profile and
        // the event fires. A refused code shows the server's error, as the sign-in code screen does.
        viewModelScope.launch(authExceptionHandler) {
            AuthRepository.resetMobile(phone, area, text)
            AuthRepository.getMe()
            event.update()
        }
    }

}
