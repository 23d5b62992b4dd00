package com.evrovik.workload

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.BroadObject
import com.evrovik.base.model.data.Model
import java.util.UUID

/**
 * In-memory arguments for WorkloadFragment, keyed by the uuid in its deep link.
 */
val workLoadFragmentMap = mutableMapOf<String, WorkloadFragmentAdapter>()

fun workloadFragment(
    fragment: Fragment, broadObject: BroadObject, permission: Boolean,
    application: Application, model: Model, childIds: String
) {
    val uuid = UUID.randomUUID().toString()
    workLoadFragmentMap[uuid] = WorkloadFragmentAdapter(broadObject, permission, application, model, childIds)
    // Both transitions are set before navigating. Leaving slides forward along X; coming back
    // slides the other way.
    fragment.exitTransition =
        MaterialSharedAxis(MaterialSharedAxis.X, true)
    fragment.reenterTransition =
        MaterialSharedAxis(MaterialSharedAxis.X, false)
    // Only the uuid is passed; the other arguments are read from workLoadFragmentMap.
    fragment.findNavController().navigate(WorkloadFragment.deepLink(uuid))
}
