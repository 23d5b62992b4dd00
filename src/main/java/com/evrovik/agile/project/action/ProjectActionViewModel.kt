/*
 * Holds a project's WorkItemLocation, its filter, sort and keyword state, and records each
 * location that gets saved. Conditions are applied by copying a default location, but a saved
 * location is published in preference to that copy. Saved locations are kept in order of last use.
 * When the view model is cleared, the cached work items of every location except the last one are
 * deleted in the background.
 */
package com.evrovik.agile.project.action

import androidx.lifecycle.MutableLiveData
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.WorkItemLocation
import com.evrovik.agile.model.data.toWorkItemLocation
import com.evrovik.base.auth.framework.globalAuthScope
import com.evrovik.base.components.presentation.PresentationActionViewModel
import com.evrovik.base.property.filter.Condition
import com.evrovik.base.property.filter.ConditionLogic
import kotlinx.coroutines.launch
import org.json.JSONObject

abstract class ProjectActionViewModel: PresentationActionViewModel<WorkItemLocation>() {

    /**
     * Alias for the inherited actionData, which the fragment reads when sorting.
     */
    val location: MutableLiveData<WorkItemLocation>
        get() {
            return actionData
        }

    fun saveConditionsWithData(
        defaultLocation: WorkItemLocation?,
        conditions: List<Condition>,
        conditionLogic: ConditionLogic
    ) {
        // A null defaultLocation makes data null, so originActionData is cleared and nothing is
        // posted unless a saved location exists.
        val data = defaultLocation?.copy(
            conditions = conditions,
            conditionLogic = conditionLogic
        )
        originActionData = data
        // postValue can be called from any thread, and a saved location wins over the freshly
        // built one.
        savedActionData?.run { actionData.postValue(this) }
            ?: data?.run { actionData.postValue(data) }
    }

    /**
     * sortType is a non-null Int, so it always replaces the current value.
     */
    override fun WorkItemLocation.clone(
        conditions: List<Condition>?,
        conditionLogic: ConditionLogic?,
        sortBy: String?,
        sortType: Int,
        keyword:String?
    ): WorkItemLocation {
        // A null keeps this location's own value.
        return copy(
                conditions = conditions ?: this.conditions,
                conditionLogic = conditionLogic ?: this.conditionLogic,
                sortBy = sortBy ?: this.sortBy,
                sortType = sortType,
                keyword = keyword ?: this.keyword)
    }

    override fun savedActionDataJsonToObject(json: JSONObject): WorkItemLocation? {
        return json.toWorkItemLocation()
    }

    /**
     * Mutable sets keep insertion order, and equal locations are stored only once, in the order
     * they were last saved.
     */
    private val usedLocations = mutableSetOf<WorkItemLocation>()
    override fun saveActionData(actionData: WorkItemLocation) {
        super.saveActionData(actionData)
        // Removing first moves a repeated location to the end. Saving A, B, A leaves [B, A], so
        // onCleared deletes B's cache and keeps A's.
        usedLocations.remove(actionData)
        usedLocations.add(actionData)
    }

    override fun onCleared() {
        if (usedLocations.isNotEmpty()) {
            // The deletion runs in globalAuthScope rather than in a scope owned by this view
            // model, which is being cleared.
            globalAuthScope.launch {
                // Keep the cache of the last used location, drop the others
                val deleteLocations = usedLocations.take(usedLocations.size - 1)
                AgileRepository.deleteWorkItemsCacheByLocations(deleteLocations.toList())
            }
        }
        super.onCleared()
    }
}
