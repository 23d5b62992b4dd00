/*
 * Builds and submits the form for creating a work item. The adapter is looked up in
 * createWorkItemMap by uuid and supplies the project, location and work item type. Form properties
 * and work item types are loaded, then merged in formProperties, which fills in the project and
 * type, splits items by layout and publishes their order in groupSortedBy. createWorkItem checks
 * required entries in formPropertiesMap, then sends attachments and default values through
 * AgileRepository, posting LOADING and then FINISHED to createEvent. onCleared deletes the cached
 * attachment files and removes this uuid from the map.
 */
package com.evrovik.agile.project

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.Toast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.getAuthScope
import androidx.lifecycle.liveData

import com.evrovik.agile.R
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.WorkItemFormProperty
import com.evrovik.base.auth.framework.globalAuthScope
import com.evrovik.base.model.FileRepository
import com.evrovik.base.model.data.toPropertyValue
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.tools.State
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.forEach
import com.evrovik.base.tools.mutable
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.toJson
import com.elnonia.common.Default
import com.elnonia.common.Elnonia
import com.elnonia.common.arch.livedata.combine
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.group.MultiGroupDataItem
import com.elnonia.ui.recyclerview.group.toMultiGroup

import java.util.UUID

import org.json.JSONArray

import kotlinx.coroutines.launch

import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

// Looks up the @Default factory declared in RecyclerViewViewModel's companion object and calls it.
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    // Walks every companion function and every annotation on it. The first one marked Default
    // whose return type is a RecyclerViewViewModel wins.
    RecyclerViewViewModel::class.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
            ) {
                // The companion instance is passed as the receiver, because a member function
                // called through reflection needs it as its first argument.
                return function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    // Reached when there is no companion or no match. Because the delegate is built in the
    // constructor, creating the view model then fails.
    throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
}

/**
 * The delegate expression runs once per instance, so each view model gets its own
 * RecyclerViewViewModel.
 */
class CreateWorkItemViewModel constructor(private val uuid: String) : ViewModel(),
    RecyclerViewViewModel by defaultRecyclerViewViewModel() {

    /**
     * Although lazy, this is forced during construction by projectId below, so a missing uuid key
     * throws while the view model is being created.
     */
    val adapter: CreateWorkItemAdapter by lazy {
        createWorkItemMap[uuid] ?: throw Exception("can not find a CreateWorkItemAdapter in createWorkItemMap with key:${uuid}")
    }
    val createEvent = MutableLiveData<State>()
    val projectId = adapter.projectId
    /**
     * Random for each instance, and used in place of the "attachments" key so the attachment item
     * has an id no property key can collide with.
     */
    val attachmentGroupId = UUID.randomUUID().toString()

    val formPropertiesMap = mutableMapOf<String, WorkItemFormProperty>()

    val groupSortedBy = MutableLiveData(listOf<String>())

    /**
     * The scope of the adapter's work item type selects which property set is loaded, and it is
     * emitted once.
     */
    val sources = mutable(liveData(getAuthScope().coroutineContext) {
        val scope = adapter.workItemType.scope
        emit(AgileRepository.getCreateWorkItemProperties(scope, projectId))
    })

    val attachments = liveData(getAuthScope().coroutineContext) {
        // The foreign key must match the one onCleared deletes by.
        emitSource(FileRepository.getFileWithDownloadRecordList("createWorkItemAttachmentForeignKey"))
    }

    val workItemTypes = liveData(getAuthScope().coroutineContext) {
        emitSource(AgileRepository.getWorkItemTypes(projectId))
    }

    /**
     * Runs whenever either source emits, but does nothing until both are non-null.
     */
    val formProperties = combine(sources, workItemTypes) { properties, workItemTypes ->
        if (properties != null && workItemTypes != null) {
            // Project and type are seeded from the adapter only while they have no value. Color
            // and icon fall back to fixed defaults when the adapter's are null.
            properties["project_id"]?.run {
                if (value == null) {
                    this.value = Select(
                        projectId, adapter.projectColor ?: "#56ABFB", adapter.projectName, adapter.projectIcon ?: "sprint-square-fill"
                    ).toJson().toPropertyValue()
                    this.defaultValue = projectId
                }
            }
            properties["type"]?.run {
                if (value == null) {
                    value = adapter.workItemType.toJson().toPropertyValue()
                    this.defaultValue = adapter.workItemType.id
                }
            }
            // Layout 1 items come first, then layout 2. Properties with any other layout are
            // dropped.
            val fieldItems = properties.filter { it.value.layout == 1 }.map {
                var id = it.key
                if (id == "attachments") id = attachmentGroupId
                MultiGroupDataItem(id, it.value)
            }
            val itemsWithChildren = properties.filter { it.value.layout == 2 }.map { MultiGroupDataItem(it.key, it.value) }
            val items = mutableListOf<MultiGroupDataItem>()
            items.addAll(fieldItems)
            items.addAll(itemsWithChildren)
            val ids = items.map { it.id }
            // For ids [a, X, b], where X is attachmentGroupId, this gives [a] and indexAfter gives
            // [b], so sortedBy is [a, X, b]. When X is absent, both would cover every id, which is
            // why the else branch is used instead.
            val indexBefore = ids.takeWhile { it != attachmentGroupId }
            val indexAfter = ids.takeLastWhile { it != attachmentGroupId }
            val sortedBy = mutableListOf<String>()
            if (ids.contains(attachmentGroupId)) {
                sortedBy.addAll(indexBefore)
                sortedBy.add(attachmentGroupId)
                sortedBy.addAll(indexAfter)
                // The attachment item keeps its place in sortedBy but is left out of the posted
                // items.
                items.removeAll { it.id == attachmentGroupId }
            } else {
                sortedBy.addAll(ids)
            }
            groupSortedBy.postValue(sortedBy)
            postValue(items)
        }
    }.toMultiGroup()

    fun createWorkItem() {
        formPropertiesMap.forEach {
            // Stops at the first required entry with no default value. Its name is shown in the
            // primary color, followed by the required-field text.
            if (it.value.isRequired && it.value.defaultValue == null) {
                Toast.makeText(Elnonia.applicationContext, SpannableStringBuilder().run {
                    append(SpannableString(it.value.name).apply {
                        setSpan(ForegroundColorSpan(colorRes(R.color.colorPrimary)), 0, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    })
                    append(stringRes(com.evrovik.base.R.string.is_required_field))
                }, Toast.LENGTH_SHORT).show()
                return
            }
        }
        getAuthScope().launch {
            createEvent.postValue(State.LOADING)
            val attachments = hashMapOf<String, Any?>()
            // Attachments are only sent once the list has loaded. For example, files f1 and f2
            // become [{type:1, value:f1}, {type:1, value:f2}].
            this@CreateWorkItemViewModel.attachments.value?.let {
                val fileIds = mutableListOf<String>()
                fileIds.addAll(it.map { it.file.id })
                val array = fileIds.map {
                    mapOf(
                        "type" to 1,
                        "value" to it

                    )
                }
                attachments["attachments"] = array
            }
            val mappedFromFiled = attachments.toMutableMap()
            val stringListOfPropertyValueMap = mutableMapOf<String, Any>()
            val flatMap: Map<String, Any> = formPropertiesMap.flatMap {
                // Entries without a default value are skipped. A JSONArray default is turned into
                // a list of strings, so [1,"x"] becomes ["1","x"].
                val defaultValue = it.value.defaultValue ?: return@flatMap emptyList()
                val list = mutableListOf<Pair<String, Any>>()
                list.add(it.key to (if (defaultValue is JSONArray) {
                    mutableListOf<String>().apply {
                        defaultValue.forEach { a ->
                            add(a.toString())
                        }
                    }
                } else defaultValue))
                list
            }.toMap()
            flatMap.forEach {
                // Entries with from == 1 go with the attachments and all others go to the second
                // map. A form entry keyed "attachments" therefore replaces the file array either
                // way.
                if (formPropertiesMap[it.key]?.from == 1) mappedFromFiled[it.key] = it.value
                else stringListOfPropertyValueMap[it.key] = it.value
            }
            val hashMap = mappedFromFiled as MutableMap<String, Any>
            // The keys from the two maps come from one flatMap and never overlap, so nothing in
            // mappedFromFiled is overwritten here.
            hashMap.putAll(stringListOfPropertyValueMap)
            AgileRepository.createWorkItem(adapter.location, hashMap)
            // FINISHED is posted only after createWorkItem returns.
            createEvent.postValue(State.FINISHED)
        }
    }

    override fun onCleared() {
        // Delete the cached files under the same foreign key used to load attachments, but only if
        // the list was loaded. authScope is already closed when onCleared runs, so the account's
        // global scope does the delete.
        if (attachments.value != null) {
            globalAuthScope.launch {
                sharedRoom.await().fileDao().deleteFiles("createWorkItemAttachmentForeignKey")
            }
        }
        super.onCleared()
        // After this removal, a new view model with the same uuid would fail at construction until
        // the map gets an entry again.
        createWorkItemMap -= uuid
    }
}
