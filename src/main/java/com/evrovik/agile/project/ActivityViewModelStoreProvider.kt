/*
 * Returns the host activity's view-model store, so view models kept there outlive the fragment;
 * throws when it is detached.
 */
package com.evrovik.agile.project

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProvider(
    private val fragment: Fragment
) {
    operator fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
