/*
 * Builds a SignInViewModel from the fragment's shared auth-data view model, for use as a factory
 * lambda.
 */
package com.evrovik.auth

private class SignInViewModelCreator(private val fragment: SignInFragment) :
    () -> SignInViewModel {
    override fun invoke(): SignInViewModel =
        SignInViewModel(fragment.shareAuthDataViewModel)
}
