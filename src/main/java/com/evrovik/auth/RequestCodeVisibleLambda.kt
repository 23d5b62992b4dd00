/*
 * Posts true only when the state is R.id.sms and isRequestSendCode is true; a null
 * isRequestSendCode counts as false through the elvis default.
 */
package com.evrovik.auth

import androidx.lifecycle.MediatorLiveData

private class RequestCodeVisibleLambda(
    private val data: MediatorLiveData<Boolean>,
    private val model: SignInViewModel
) : () -> Unit {
    override fun invoke() {
        val state = model.state.value
        data.postValue(
            state == R.id.sms &&
                    model.isRequestSendCode.value ?: false
        )
    }
}
