/*
 * Lets a work item picker be loaded by class name.
 */
package com.evrovik.workload.domain

import androidx.fragment.app.Fragment
import com.evrovik.base.model.data.BroadObject

interface WorkItemBroadObjectInterface {
    fun selectWorkItem(fragment: Fragment, callback: (BroadObject) -> Unit)
    companion object {
        fun obtain(name: String): WorkItemBroadObjectInterface {
            // The named class needs a no-argument constructor and must implement this interface,
            // or this throws.
            return Class.forName(name).newInstance() as WorkItemBroadObjectInterface
        }
    }
}
