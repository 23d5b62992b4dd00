/*
 * Feeds a cascade selector with the options of one property and the user's current selection.
 * onFetchCascadeDataLiveData reads the property's stored options from the agile Room database on
 * the auth scope's coroutine context. It parses the options JSON array into Cascade items and
 * marks each one whose id appears in the selected list. getSelectedIds builds an id list starting
 * from the last selected cascade, with appendParentValue adding to it from the source list.
 */
package com.evrovik.agile.selector

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.liveData

import com.evrovik.agile.model.database.getAgileRoom
import com.evrovik.base.auth.framework.AuthScope
import com.evrovik.base.auth.framework.getGlobalAuthScope
import com.evrovik.base.model.data.Cascade
import com.evrovik.base.model.data.PropertyOptions
import com.evrovik.base.model.data.toCascade
import com.evrovik.base.tools.loge
import com.evrovik.base.widgets.selector.CascadeSelectorAdapter

import org.json.JSONArray

class ProjectCascadeAdapter(private val propertyId: String,
                            private val selectedCascadedList: List<Cascade>,
                            private val authScope: AuthScope = getGlobalAuthScope()
) : CascadeSelectorAdapter() {
    override fun getSelectedCascadedList(): List<Cascade> {
        return selectedCascadedList
    }

    override fun onFetchCascadeDataLiveData(): LiveData<List<Cascade>> {
        return liveData(authScope.coroutineContext) {
            emit(fetchCascadeOption(propertyId))
        }.map { options ->
            val list = mutableListOf<Cascade>()
            // Any exception while parsing is logged, and the items parsed before it are kept, so
            // the result may be partial or empty.
            try {
                val array = JSONArray(options?.options)
                for (i in 0 until array.length()) {
                    val item = array.getJSONObject(i)
                    val cascade = item.toCascade()
                    // Matching is by id only, and the selected-id list is rebuilt for each parsed
                    // item.
                    cascade.isPicked = getSelectedCascadedList().map { it.id }.contains(cascade.id)
                    list.add(cascade)
                }
            } catch (e: Exception) {
                loge("adapter.onFetchCascadeDataLiveData() error")
            }
            list
        }
    }

    override fun getSelectedIds(source: List<Cascade>): MutableList<String> {
        val selectedIds = mutableListOf<String>()

        // Only the last selected cascade is used. The builder starts with its id,
        // appendParentValue adds to it, and the text is split on commas into separate ids. With
        // nothing selected the result is empty.
        getSelectedCascadedList().lastOrNull()?.let { selectedCascade ->
            val ids = StringBuilder()
            ids.append(selectedCascade.id)

            appendParentValue(source, ids, selectedCascade) { it.id }
            selectedIds.addAll(ids.split(","))
        }

        return selectedIds
    }

    private suspend fun fetchCascadeOption(propertyId:String): PropertyOptions? {
        return getAgileRoom().await().workItemDao().getPropertyOptions(propertyId)
    }
}
