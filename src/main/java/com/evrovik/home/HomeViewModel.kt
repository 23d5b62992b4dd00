/*
 * Builds the home screen's list sections: each source LiveData becomes a group tagged with a
 * random id, and groupSortedBy holds those ids in display order. Pivot entries are joined to
 * pilots listed under their references, and calendar works are reloaded for the day held in
 * propertyDate. refresh launches repository fetches in authScope; for pilots and pivots it then
 * posts to a refresh tag, giving the combined source a new emission to react to. RecyclerView
 * behaviour is delegated to an instance found by reflection.
 */
package com.evrovik.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap

import com.evrovik.base.model.data.PropertyDate
import com.evrovik.base.network.currentJson
import com.evrovik.base.tools.getEndOfDayInMillis
import com.evrovik.base.tools.getStartOfDayInMillis
import com.evrovik.model.AppRepository
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.combine
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.group.GroupLiveData
import com.elnonia.ui.recyclerview.group.toGroup

import java.util.UUID

import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

import kotlinx.coroutines.launch

import org.json.JSONObject

class HomeViewModel : ViewModel(), RecyclerViewViewModel by findDefaultDelegate() {
    var browsedPilotScrollPosition = 0

    /**
     * Ids are new random UUIDs for each view model instance, so they only serve to match groups
     * with the order in groupSortedBy.
     */
    private val pilotsGroupId = randomGroupId()
    private val pivotsGroupId = randomGroupId()
    private val calendarWorksWithDateGroupId = randomGroupId()
    private val todoGroupId = randomGroupId()
    private val pendingNotificationsGroupId = randomGroupId()
    private val myBelongingHoldersGroupId = randomGroupId()

    val pilotsRefreshTag = MutableLiveData(true)
    val pivotsRefreshTag = MutableLiveData(true)

    private val browsedPilotsSource: MediatorLiveData<List<JSONObject>> =
        combine(browsedPilotsLiveData(authScope), pilotsRefreshTag) { data, _ ->
            data?.let {
                // Null data is dropped and the tag's value is ignored, so these groups only
                // receive non-null results.
                postValue(it)
            }
        }

    val browsedPilots = browsedPilotsSource.toGroup(pilotsGroupId)

    private val browsedPivotsSource: MediatorLiveData<JSONObject> =
        combine(browsedPivotsLiveData(authScope), pivotsRefreshTag) { data, _ ->
            data?.let {
                postValue(it)
            }
        }

    val browsedPivots = browsedPivotsSource
        .map { data ->
            val items = arrayListOf<JSONObject>()
            val pilotsMap = linkedMapOf<String, JSONObject>()
            // The non-null assertion relies on browsedPivotsSource posting only non-null values.
            val parser = Parser(ParserData(JsonDsl(), data!!))
            // First pass indexes each references.pilots entry by its _id; an entry without _id is
            // stored under the empty string, and a later duplicate id replaces the earlier one.
            parser.invoke("references") {
                get("pilots") {
                    val id = operation.directReturn("_id", String::class) ?: ""
                    pilotsMap[id] = currentJson()
                }
            }
            // Second pass copies each value entry with its pilot attached: pilot_id "a" picks the
            // pilot whose _id is "a". With no match, put receives null, which removes pilot_key in
            // org.json.
            parser.get("value") {
                items.add(
                    currentJson().put(
                        "pilot_key",
                        pilotsMap[operation.directReturn("pilot_id", String::class) ?: ""]
                    )
                )
            }
            items
        }
        .toGroup(pivotsGroupId)


    val propertyDate = MutableLiveData<PropertyDate>()
    private val calendarWorks: LiveData<List<JSONObject>> =
        propertyDate.switchMap { date ->
            liveData(authScope.coroutineContext) {
                // Emitting an empty list first clears the previous day's works while the new day
                // loads.
                emit(emptyList<JSONObject>())
                // Bounds are converted from milliseconds to seconds by integer division, for
                // example 1,700,000,000,999 ms becomes 1,700,000,000 s.
                val start = getStartOfDayInMillis(date.date) / 1000
                val end = getEndOfDayInMillis(date.date) / 1000
                emit(AppRepository.getWorkCalendarItems(start, end))
            }
        }

    /**
     * Posts only once both values are non-null; the empty list emitted at each date change is
     * paired with the new date too.
     */
    val calendarWorksWithDate = combine(calendarWorks, propertyDate) { calendarWorks, propertyDate ->
            if (propertyDate != null && calendarWorks != null)
                postValue(calendarWorks to propertyDate)
        }
        .toGroup(calendarWorksWithDateGroupId)

    val todos = todoLiveData(authScope)
        .map {
            val parser = Parser(ParserData(JsonDsl(), it))
            // A missing value.works count falls back to 0.
            parser.operation.directReturn("value.works", Int::class) ?: 0
        }
        .toGroup(todoGroupId)

    val pendingNotifications = pendingNotificationsLiveData(authScope).toGroup(pendingNotificationsGroupId)


    val myBelongingHolders: GroupLiveData<Any> = GroupLiveData<Any>(myBelongingHoldersGroupId).apply {
        // A constant value is posted so this group has content and is shown; its data does not
        // change here.
        postValue(1)
    }

    val groupSortedBy: MutableLiveData<List<String>> = MutableLiveData(listOf())

    init {
        // Seeding today's date triggers the first calendar load through switchMap.
        propertyDate.postValue(PropertyDate(System.currentTimeMillis(), false))
        groupSortedBy.postValue(
            listOf(
                pilotsGroupId,
                pivotsGroupId,
                calendarWorksWithDateGroupId,
                todoGroupId,
                pendingNotificationsGroupId,
                myBelongingHoldersGroupId,
            )
        )
    }

    private fun randomGroupId(): String {
        return UUID.randomUUID().toString()
    }

    fun refresh() {
        authScope.launch {
            AppRepository.getBrowsedPilots()
            pilotsRefreshTag.postValue(false)
        }
        authScope.launch {
            AppRepository.getBrowsedPivots()
            pivotsRefreshTag.postValue(false)
        }
        authScope.launch {
            AppRepository.getTodoCount()
        }
        authScope.launch {
            AppRepository.fetchHomePendingNotifications()
        }
    }
}

// Finds the @Default-annotated factory in RecyclerViewViewModel's companion and calls it.
private fun findDefaultDelegate(): RecyclerViewViewModel {
    // A matching function must also return a subtype of RecyclerViewViewModel. It is called with
    // only the companion instance, so it must take no other parameters. A missing companion or no
    // match throws.
    val clazz = RecyclerViewViewModel::class
    return clazz.companionObject?.let { companion ->
        companion.functions
            .find { func ->
                func.annotations.any { it.annotationClass == Default::class } &&
                        func.returnType.isSubtypeOf(clazz.createType())
            }
            ?.let { it.call(clazz.companionObjectInstance) as RecyclerViewViewModel }
    } ?: throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
}
