/*
 * Drives the tree from a list of relations rather than the base class's source. The combine
 * callback emits the relation list paired with the opened ids once both are non-null.
 */
package com.evrovik.base.components.tree

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.elnonia.common.arch.livedata.combine

class InheritedTreeViewModelHelper<T : TreeNode>(
    inheritanceRelationSource: LiveData<List<InheritanceRelation<T>>>,
) : TreeViewModelHelper<T>(MutableLiveData(emptyList())) {
    override val sourceWithOpenedIds: MediatorLiveData<Pair<List<InheritanceRelation<T>>, Set<String>>> =
        combine(inheritanceRelationSource, openedIds) { inheritanceRelation, openedIds ->
            if (inheritanceRelation != null && openedIds != null) {
                // postValue is asynchronous, so observers get the pair on a later main-thread
                // pass.
                postValue(inheritanceRelation to openedIds)
            }
        }
}
