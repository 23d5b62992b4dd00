/*
 * Posts true only when the state is R.id.sms and isRequestSendCode is exactly false, so a null
 * value hides this as well as the request-code view.
 */
package com.evrovik.auth

import androidx.lifecycle.MediatorLiveData

private class SendSmsVisibleLambda(
    private val data: MediatorLiveData<Boolean>,
    private val model: SignInViewModel
) : () -> Unit {
    override fun invoke() {
        val state = model.state.value
        data.postValue(
            state == R.id.sms &&
                    model.isRequestSendCode.value == false
        )
    }
}
