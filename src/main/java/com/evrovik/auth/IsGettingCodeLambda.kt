/*
 * Posts a pair of whether code fetching is active and the current countdown to the mediator; a
 * null flag counts as false.
 */
package com.evrovik.auth

import androidx.lifecycle.MediatorLiveData

private class IsGettingCodeLambda(
    private val data: MediatorLiveData<Pair<Boolean, Int?>>,
    private val model: SignInViewModel
) : () -> Unit {
    override fun invoke() {
        data.postValue(
            (model._isGettingCode.value == true) to
                    model.countdown.value
        )
    }
}
