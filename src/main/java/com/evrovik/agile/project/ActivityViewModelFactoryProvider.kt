/*
 * Returns the host activity's default view-model factory for a fragment; requireActivity throws
 * while the fragment is detached.
 */
package com.evrovik.agile.project

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactoryProvider(
    private val fragment: Fragment
) {
    operator fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
