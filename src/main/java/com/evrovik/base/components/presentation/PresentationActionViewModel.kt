/*
 * Keeps the current keyword, conditions and sort state in actionData and turns every change into a
 * new request. search and setNewActionDataConditions clone the current value with one part
 * replaced, and resetActionDataConditions replays originActionData. Each goes through
 * innerRequestByNewActionData, which publishes the value before calling the subclass's
 * requestByNewActionData. keyword and conditionsWithLogic are mapped from actionData for
 * observers.
 */
package com.evrovik.base.components.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import android.os.Looper
import com.evrovik.base.model.data.Property
import com.evrovik.base.property.filter.Condition
import com.evrovik.base.property.filter.ConditionLogic
import com.evrovik.base.tools.notNull
import kotlinx.coroutines.runBlocking

abstract class PresentationActionViewModel<T : PresentationActionData> : ViewModel(),
    PresentationActionDataViewModel<T>, PresentationActionBarViewModel {

    /**
     * Stays null until a subclass assigns it; while it is null, resetting the conditions does
     * nothing.
     */
    protected var originActionData: T? = null

    val actionData: MutableLiveData<T> = MutableLiveData()
    override val keyword: LiveData<String> = actionData.notNull().map { it.keyword }
    override val conditionsWithLogic: LiveData<Pair<List<Condition>, ConditionLogic>> =
        actionData.notNull().map { it.conditions to it.conditionLogic }

    /**
     * The first read blocks the calling thread until getSavedActionData returns; later reads reuse
     * that result.
     */
    protected val savedActionData: T? by lazy { runBlocking { getSavedActionData() } }

    protected fun innerRequestByNewActionData(newActionData: T) {
        // On the main thread the value is set at once; from other threads postValue is applied
        // later, so actionData.value can still hold the old data while the request runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            actionData.value = newActionData
        } else {
            actionData.postValue(newActionData)
        }
        requestByNewActionData(newActionData)
    }

    abstract fun requestByNewActionData(newActionData: T)

    override fun search(keyword: String) {
        // Before actionData has a value, the keyword is dropped and no request is made.
        actionData.value?.clone(keyword = keyword)?.let {
            innerRequestByNewActionData(it)
        }
    }

    /**
     * Each parameter defaults to the receiver's own field, so callers pass only what changes.
     */
    abstract fun T.clone(
        conditions: List<Condition>? = this.conditions,
        conditionLogic: ConditionLogic? = this.conditionLogic,
        sortBy: String? = this.sortBy,
        sortType: Int = this.sortType,
        keyword: String? = this.keyword
    ): T

    fun resetActionDataConditions() {
        originActionData ?: return
        innerRequestByNewActionData(originActionData!!)
    }

    fun setNewActionDataConditions(conditions: List<Condition>, logic: ConditionLogic) {
        actionData.value?.clone(
            conditions = conditions,
            conditionLogic = logic
        )?.let {
            innerRequestByNewActionData(it)
        }
    }

    abstract suspend fun getProperties(): List<Property>

}
