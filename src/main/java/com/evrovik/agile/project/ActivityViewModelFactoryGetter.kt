/*
 * Lazily returns the host activity's default ViewModel factory, so a fragment can build view
 * models shared with its activity.
 */
package com.evrovik.agile.project

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryGetter(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // requireActivity throws unless the fragment is attached, so invoke only after attachment.
        val owner = fragment.requireActivity()
        return owner.defaultViewModelProviderFactory
    }
}
