package com.evrovik.base.property.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.base.model.data.Property
import com.evrovik.base.tools.removeSharedViewModel
import java.util.UUID

/**
 * State of one property filter dialog: the filterable properties, the filter items built from the
 * incoming conditions or added by the user, and the logic joining them. Shared under filterId.
 */
class PropertyFilterViewModel(
    private val filterId: String,
    private val conditions: List<Condition>,
    logic: ConditionLogic,
) : ViewModel() {

    private val adapter: PropertyFilterAdapter by lazy {
        adapters[filterId] ?: throw Exception("can not find a PropertyFilterAdapter with $filterId")
    }

    val properties: LiveData<List<Property>> = liveData(authScope.coroutineContext) {
        emit(adapter.getProperties())
    }

    internal val filterItems = MutableLiveData<List<FilterItem>>()

    val logic = MutableLiveData(logic)

    /**
     * Request values of the last value picked for each property key.
     */
    private val requestValues = mutableMapOf<String, List<Any>>()

    /**
     * Request values of each filter item, by item id.
     */
    private val itemValues = mutableMapOf<String, List<Any>>()

    /**
     * Builds the items of the incoming conditions once the properties are known. Conditions whose
     * property is no longer offered are dropped.
     */
    fun loadConditions(properties: List<Property>) {
        if (filterItems.value != null) return
        filterItems.value = conditions.mapNotNull { condition ->
            val property = properties.firstOrNull { it.key == condition.propertyKey }?.copy()
                ?: return@mapNotNull null
            property.value = condition.data
            val item = FilterItem(UUID.randomUUID().toString(), property, Operation.findByKey(condition.operation))
            itemValues[item.id] = condition.value
            item
        }
    }

    fun saveRequestValue(key: String, value: List<Any>) {
        requestValues[key] = value
    }

    internal fun addFilterItem(item: FilterItem) {
        itemValues[item.id] = requestValues[item.property.key].orEmpty()
        filterItems.value = filterItems.value.orEmpty() + item
    }

    internal fun removeFilterItem(item: FilterItem) {
        itemValues.remove(item.id)
        filterItems.value = filterItems.value.orEmpty().filter { it.id != item.id }
    }

    /**
     * Drops every item and hands the default conditions back to the adapter.
     */
    fun reset() {
        itemValues.clear()
        filterItems.value = emptyList()
        adapter.callback(null, logic.value ?: ConditionLogic.AND)
    }

    fun updateLogic(logic: ConditionLogic) {
        this.logic.value = logic
    }

    /**
     * Items without an operation give no condition.
     */
    fun commit() {
        val conditions = filterItems.value.orEmpty().mapNotNull { item ->
            val operation = item.operation ?: return@mapNotNull null
            Condition(operation.key, item.property.key, itemValues[item.id].orEmpty(), item.property.value)
        }
        adapter.callback(conditions, logic.value ?: ConditionLogic.AND)
    }

    override fun onCleared() {
        super.onCleared()
        removeSharedViewModel(filterId)
        adapters.remove(filterId)
    }
}
