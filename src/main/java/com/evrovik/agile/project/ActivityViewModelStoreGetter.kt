/*
 * Lazily returns the host activity's ViewModelStore, letting a fragment share activity-scoped view
 * models; it fails if the fragment is detached.
 */
package com.evrovik.agile.project

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreGetter(private val fragment: Fragment) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        val owner = fragment.requireActivity()
        return owner.viewModelStore
    }
}
