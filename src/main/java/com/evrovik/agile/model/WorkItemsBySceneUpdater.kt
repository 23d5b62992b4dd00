/*
 * Turns each loaded page of full work items into inheritance-processed items and publishes the
 * growing list to the source LiveData. Each call maps the page to items with properties and runs
 * processWorkItemsInheritance on that page. Under a lock, it then builds the new list and posts
 * it.
 */
package com.evrovik.agile.model

import androidx.lifecycle.MutableLiveData
import com.evrovik.agile.model.data.FullWorkItem
import com.evrovik.agile.model.data.InheritWorkItemWithProps
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.agile.model.database.processWorkItemsInheritance

internal class WorkItemsBySceneUpdater(private val sourceLiveData: MutableLiveData<List<InheritWorkItemWithProps>>):
    Function2<Int, List<FullWorkItem>, Unit> {
    /**
     * Last list this updater posted. It is kept because postValue sets the LiveData value later,
     * so value may still hold an older list when the next page arrives.
     */
    private var postedItems: List<InheritWorkItemWithProps>? = null

    override fun invoke(pageIndex: Int, pageData: List<FullWorkItem>) {
        val data = pageData.map {
            WorkItemWithProps(
                it.workItem,
                it.properties
            )
        }
        val inheritItemList = processWorkItemsInheritance(data)
        // The lock stops two pages arriving together from both building on the same earlier list.
        synchronized(this) {
            val newItems = mutableListOf<InheritWorkItemWithProps>().also {
                // Page 0 starts a fresh list. Later pages are appended to the list last posted, so page 2
                // adds to the items from pages 0 and 1.
                if (pageIndex != 0) {
                    // Before anything is posted, this falls back to the LiveData's current value,
                    // then to an empty list.
                    it.addAll(postedItems ?: sourceLiveData.value ?: emptyList())
                }
                it.addAll(inheritItemList)
            }
            postedItems = newItems
            sourceLiveData.postValue(newItems)
        }
    }
}
