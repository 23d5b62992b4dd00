/*
 * Logs in with an account name and password, then hands the token-and-teams response to
 * processTokenAndTeamsResponse.
 */
package com.evrovik.auth

import com.evrovik.auth.model.AuthRepository

suspend fun SignInViewModel.passwordLogin(accountName: String, password: String) {
    try {
        processTokenAndTeamsResponse(
            AuthRepository.matchTeamsByPassword(
                accountName,
                password
            )
        )
    } finally {
        // Runs on success and on failure alike, so the sign-in flag is always cleared while any
        // exception still reaches the caller.
        isSignIn.postValue(false)
    }
}
