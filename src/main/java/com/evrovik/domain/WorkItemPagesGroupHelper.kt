/*
 * Contract for a component that hands a Group for one work item to an observer tied to a lifecycle
 * and a RecyclerView; obtain creates the implementation from a class name.
 */
package com.evrovik.domain

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.elnonia.ui.recyclerview.group.Group

interface WorkItemPagesGroupHelper {

    fun observe(
        recyclerView: RecyclerView,
        lifecycleOwner: LifecycleOwner,
        observer: (Group) -> Unit
    )

    companion object {
        // The named class needs a public constructor taking String, ViewModelStoreOwner, Fragment
        // and LiveData in that order. When no permission is passed, it gets a LiveData that
        // already holds true.
        fun obtain(
            name: String,
            workItemId: String,
            viewModelStoreOwner: ViewModelStoreOwner,
            hostFragment: Fragment,
            permission: LiveData<Boolean> = MutableLiveData(true)
        ): WorkItemPagesGroupHelper {
            return Class.forName(name)
                .getConstructor(String::class.java, ViewModelStoreOwner::class.java, Fragment::class.java, LiveData::class.java)
                .newInstance(workItemId, viewModelStoreOwner, hostFragment, permission) as WorkItemPagesGroupHelper
        }
    }

}
