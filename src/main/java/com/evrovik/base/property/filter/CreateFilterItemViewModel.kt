/*
 * Holds the choices for building one filter item. A property, an operation and a property that
 * carries the entered value form a chain, all drawn from the shared PropertyFilterViewModel found
 * under filterId. addFilterItem hands the finished FilterItem to the callback stored under
 * createId. onCleared drops that callback.
 */
package com.evrovik.base.property.filter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.PropertyType
import com.evrovik.base.tools.getSharedViewModel
import com.evrovik.base.tools.mutable
import com.evrovik.base.widgets.Select
import java.util.UUID

class CreateFilterItemViewModel(
    private val filterId: String,
    private val createId: String,
    val filterItemId: String = UUID.randomUUID().toString(),
) : ViewModel() {
    /**
     * Throws if no PropertyFilterViewModel is registered under filterId. Because property reads
     * this during construction, creating the view model fails in that case.
     */
    private val filterViewModel: PropertyFilterViewModel by lazy {
        (getSharedViewModel(filterId) as? PropertyFilterViewModel) ?: throw Exception()
    }

    /**
     * Uses a copy of the property, so clearing its value later does not change the element in the
     * shared list.
     */
    val property = filterViewModel.properties.map {
        it.firstOrNull()?.copy()
    }.mutable()

    /**
     * Each time the property changes, the operation resets to that type's first allowed operation.
     * For example, NUMBER gives EQ.
     */
    val operation = property.map {
        getSelectableOperations()?.firstOrNull()
    }.mutable()

    val valuedProperty = property.map {
        it
    }.mutable()

    fun getSelectableProperties(): List<Select> {
        val source = filterViewModel.properties.value ?: return emptyList()
        return source.map {
           Select(it.key, "", it.name)
        }
    }

    /**
     * If no property matches the key, null is posted, which leaves no operations. The update is
     * posted, so property.value does not change until the main thread applies it.
     */
    fun saveSelectedProperty(key: String?) {
        property.postValue(filterViewModel.properties.value?.firstOrNull {
            it.key == key
        }?.copy()?.also {
            it.value = null
        })
    }

    /**
     * Returns null when no property is chosen and an empty list for types not listed here.
     */
    fun getSelectableOperations(): List<Operation>? {
        return when (property.value?.type) {
            null -> null
            PropertyType.TEXT.value,
            PropertyType.TEXT_AREA.value -> listOf(Operation.CONTAIN, Operation.EMPTY, Operation.EXISTS)
            PropertyType.NUMBER.value -> listOf(
                Operation.EQ,
                Operation.GTE,
                Operation.LTE,
                Operation.GT,
                Operation.LT,
                Operation.NE,
                Operation.EMPTY,
                Operation.EXISTS
            )
            PropertyType.PROGRESS.value,
            PropertyType.RELATION_COUNT.value -> listOf(
                Operation.EQ,
                Operation.GTE,
                Operation.LTE,
                Operation.GT,
                Operation.LT,
                Operation.NE
            )
            PropertyType.MEMBER.value,
            PropertyType.MEMBERS.value,
            PropertyType.SELECT.value,
            PropertyType.MULTI_SELECT.value,
            PropertyType.PRIORITY.value,
            PropertyType.TAGS.value -> listOf(
                Operation.IN,
                Operation.NIN,
                Operation.EMPTY,
                Operation.EXISTS
            )
            PropertyType.STATE.value -> listOf(Operation.IN, Operation.NIN)
            PropertyType.DATE.value -> listOf(
                Operation.EQ,
                Operation.GT,
                Operation.LT,
                Operation.BETWEEN,
                Operation.EMPTY,
                Operation.EXISTS
            )
            PropertyType.VERSION.value, PropertyType.PHASE.value -> listOf(
                Operation.IN,
                Operation.NIN,
                Operation.EMPTY,
                Operation.EXISTS
            )
            PropertyType.ITERATION.value, PropertyType.KANBAN.value -> listOf(
                Operation.IN,
                Operation.NIN,
                Operation.EQ,
                Operation.NE,
                Operation.EMPTY,
                Operation.EXISTS
            )
            else -> emptyList()
        }
    }

    fun saveSelectedOperation(id: String?) {
        operation.postValue(Operation.values().firstOrNull { it.id == id })
        // This clears the value on the same object that property holds. It reads the current
        // value, not the operation just posted.
        valuedProperty.postValue(property.value?.also { it.value = null })
    }

    fun updateValuedProperty(property: Property?) {
        valuedProperty.postValue(property)
    }

    /**
     * Does nothing unless both a value and an operation are set. filterItemId is fixed for each
     * instance, so repeated calls send items with the same id.
     */
    fun addFilterItem() {
        val value = valuedProperty.value
        val operation = operation.value

        if (value == null || operation == null) return
        val item = FilterItem(
            id = filterItemId,
            property = value,
            operation = operation
        )
        createCallbacks[createId]?.invoke(item)
    }

    override fun onCleared() {
        super.onCleared()
        // Stops createCallbacks from keeping this callback after the screen is gone.
        createCallbacks.remove(createId)
    }
}
