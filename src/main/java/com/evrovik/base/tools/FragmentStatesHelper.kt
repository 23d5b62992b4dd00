/*
 * Keeps fragment saved states keyed by string across recreation. onCreate copies entries from the
 * saved bundle into fragmentStates, and onSaveInstanceState writes the current map back under one
 * bundle key.
 */
package com.evrovik.base.tools

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentStatesHelper {
    val fragmentStates = mutableMapOf<String, Fragment.SavedState?>()

    fun onCreate(savedInstanceState: Bundle?) {
        savedInstanceState?.getParcelable<FragmentStates>(KEY_FRAGMENT_STATES)?.states?.forEach {
            fragmentStates[it.key] = it.value
        }
    }

    fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(
            KEY_FRAGMENT_STATES,
            FragmentStates(fragmentStates)
        )
    }

    companion object {
        private const val KEY_FRAGMENT_STATES = "fragmentStates"
    }
}
