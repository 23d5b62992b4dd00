/*
 * Changes the password from the old one to a new one, and exposes the server's password rules to
 * the screen. passwordRule loads those rules once it is observed; submit calls resetByOld and
 * reports either success through event or a message through errorEvent.
 */
package com.evrovik.auth.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.auth.R
import com.evrovik.auth.model.AuthRepository
import com.evrovik.base.network.ApiException
import com.evrovik.base.tools.stringRes
import com.elnonia.common.arch.livedata.EventLiveData
import kotlinx.coroutines.launch
import org.json.JSONObject

internal class PasswordViewModel : ViewModel() {

    val errorEvent = MutableLiveData<String>()

    val event = EventLiveData()

    /**
     * The liveData builder starts the fetch only when passwordRule gains an active observer, and
     * runs it in authScope's coroutine context.
     */
    val passwordRule: LiveData<JSONObject> = liveData(context = authScope.coroutineContext) {
        emit(AuthRepository.getPasswordRules())
    }

    fun submit(old: String, new: String) {
        // Only ApiException is caught below; exceptions of any other type are not handled in this
        // method.
        authScope.launch {
            try {
                AuthRepository.resetByOld(old, new)
                event.update()
            } catch (ex: ApiException) {
                // Code 4000005 yields its own message, posted from the coroutine; other
                // ApiException codes post the exception's message.
                if (ex.code == 4000005) {
                    errorEvent.postValue(stringRes(R.string.error_4000005_modify_password))
                } else {
                    errorEvent.postValue(ex.message)
                }
            }
        }
    }
}
