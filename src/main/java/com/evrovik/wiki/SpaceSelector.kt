/*
 * Lets a fragment pick a space: the caller's callback is stored in a shared map under a fresh
 * random key, and that key travels as the selector's deep-link argument.
 */
package com.evrovik.wiki

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.base.tools.findCurrentDestination
import com.evrovik.wiki.model.data.Space
import java.util.UUID

/**
 * Entries are added here and removed by SpaceSelectorViewModel when it is cleared.
 */
internal val callbacks = hashMapOf<String, ((Space) -> Unit)>()

fun Fragment.selectSpace(callback: ((Space) -> Unit)) {
    val uuid = UUID.randomUUID().toString()
    callbacks[uuid] = callback
    findCurrentDestination(this)?.also { destination ->
        destination.exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        destination.reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }
    findNavController().navigate(SpaceSelectorFragment.deepLink(uuid))
}
