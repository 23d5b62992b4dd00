/*
 * Returns the host activity's ViewModelStore as a lambda, so view models resolved through it are
 * shared across fragments.
 */
package com.evrovik.auth

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class ActivityViewModelStoreLambda(private val fragment: Fragment) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore =
        fragment.requireActivity().viewModelStore
}
