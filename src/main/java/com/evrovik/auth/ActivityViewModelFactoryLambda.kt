/*
 * Exposes the host activity's default ViewModelProvider.Factory as a lambda, so fragment code can
 * build activity-scoped view models.
 */
package com.evrovik.auth

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

private class ActivityViewModelFactoryLambda(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
