/*
 * Holds the workload filter, sort and range state on top of PresentationActionViewModel and
 * exposes the range on its own as LiveData. init sets a default origin, prefers saved data when it
 * exists, resets that data's range to the current week and posts the result. The two setters copy
 * the current actionData with new fields and pass it to innerRequestByNewActionData. Saved JSON is
 * restored through toWorkloadActionData.
 */
package com.evrovik.workload.workbench

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

import com.evrovik.base.components.presentation.PresentationActionViewModel
import com.evrovik.base.model.data.Property
import com.evrovik.base.property.filter.Condition
import com.evrovik.base.property.filter.ConditionLogic
import com.evrovik.base.tools.getCurrentWeekRange

import org.json.JSONObject

abstract class WorkloadActionViewModel : PresentationActionViewModel<WorkloadActionData>() {
    /**
     * Emits null while actionData holds null. Otherwise it mirrors the range, so observers see
     * each range change.
     */
    val workloadRange: LiveData<WorkloadRange?> = this.actionData.map { it?.range }

    override suspend fun getProperties(): List<Property> {
        return emptyList()
    }

    open fun init(): WorkloadActionData? {
        this.originActionData = WorkloadActionData(
            conditions = emptyList(),
            conditionLogic = ConditionLogic.AND,
            sortBy = "",
            sortType = 0,
            keyword = "",
            range = getCurrentWeekRange()
                .run { WorkloadRange(first, second) }
        )
        (this.savedActionData ?: this.originActionData)?.run {
            // Any saved range is discarded. Whichever data is chosen, its range is reset to the
            // week that is current when init runs.
            val current = getCurrentWeekRange().run { WorkloadRange(first, second) }
            this.copy(range = current)
        }?.run {
            // postValue delivers asynchronously, so actionData.value may not hold this result yet
            // when init returns. Callers should use the returned value.
            this@WorkloadActionViewModel.actionData.postValue(this)
            return this
        }
        return null
    }

    /**
     * A null argument keeps the current field value. sortType has no null form and is always
     * overwritten, and clone never changes the range.
     */
    override fun WorkloadActionData.clone(
        conditions: List<Condition>?,
        conditionLogic: ConditionLogic?,
        sortBy: String?,
        sortType: Int,
        keyword: String?
    ): WorkloadActionData {
        return this.copy(
            conditions = conditions ?: this.conditions,
            conditionLogic = conditionLogic ?: this.conditionLogic,
            sortBy = sortBy ?: this.sortBy,
            sortType = sortType,
            keyword = keyword ?: this.keyword
        )
    }

    override fun savedActionDataJsonToObject(json: JSONObject): WorkloadActionData? {
        return json.toWorkloadActionData()
    }

    /**
     * Does nothing while actionData has no value. Otherwise only the range changes, and
     * conditions, sort and keyword are kept.
     */
    fun setNewActionDataWorkloadRange(range: WorkloadRange) {
        this.actionData.value?.copy(
            range = range
        )?.run {
            this@WorkloadActionViewModel.innerRequestByNewActionData(this)
        }
    }

    /**
     * Both sort fields are replaced together. The call is ignored while actionData is empty.
     */
    fun setNewActionDataWorkloadSort(sortType: Int, sortBy: String) {
        this.actionData.value?.copy(
            sortType = sortType,
            sortBy = sortBy
        )?.run {
            this@WorkloadActionViewModel.innerRequestByNewActionData(this)
        }
    }
}
