/*
 * Backs the create-idea form with a CreateIdeaAdapter found in createIdeaMap under the given uuid.
 * The adapter must already be in that map when the ViewModel is built, because productId reads it
 * during construction. The ViewModel loads the product's form properties and suites, fills in
 * product, suite and title from the adapter, and splits the properties into a group list and a
 * group sort order. createIdea checks formPropertiesMap for missing required values, then builds
 * one parameter map and passes it to adapter.create. On init it copies the ticket's files into the
 * shared attachment rows, and onCleared deletes those rows and removes the adapter from the map.
 */
package com.evrovik.ship.product

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.base.auth.framework.globalAuthScope
import com.evrovik.base.model.FileRepository
import com.evrovik.base.model.data.FileWithRecord
import com.evrovik.base.model.data.FormProperty
import com.evrovik.base.model.data.toPropertyValue
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.tools.State
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.forEach
import com.evrovik.base.tools.mutable
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.toJson
import com.evrovik.ship.R
import com.evrovik.ship.model.ShipRepository
import com.evrovik.ship.model.data.Suite
import com.evrovik.ship.model.data.toJson
import com.elnonia.common.Default
import com.elnonia.common.Elnonia
import com.elnonia.common.arch.livedata.combine
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.group.MultiGroupDataItem
import com.elnonia.ui.recyclerview.group.MultiGroupLiveData
import com.elnonia.ui.recyclerview.group.toMultiGroup
import kotlinx.coroutines.launch
import org.json.JSONArray
import java.util.UUID
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

/**
 * One fixed key for every instance, so all CreateIdeaViewModel instances save, read and delete the
 * same attachment rows. CreateIdeaFragment's attachments helper uploads under the same key.
 */
private const val FOREIGN_KEY_CREATE_IDEA_ATTACHMENT = "createIdeaAttachmentForeignKey"

/**
 * Looks up the companion function of [RecyclerViewViewModel] annotated with [Default]
 * and returns the instance it creates.
 */
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    // Walks the companion's functions and returns from the first one that has a Default annotation
    // and returns a RecyclerViewViewModel subtype. With no companion the chain is null and the
    // loop is skipped.
    RecyclerViewViewModel::class.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
            ) {
                // The companion instance is passed as the receiver of the companion member
                // function.
                return function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    // Reached when there is no companion or no function matches.
    throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
}

/**
 * Each instance calls defaultRecyclerViewViewModel once, so each ViewModel delegates to its own
 * RecyclerViewViewModel.
 */
class CreateIdeaViewModel(private val uuid: String) :
    ViewModel(),
    RecyclerViewViewModel by defaultRecyclerViewViewModel() {

    /**
     * The lookup is lazy, but productId reads adapter during construction. An unknown uuid
     * therefore throws while the ViewModel is being built.
     */
    val adapter: CreateIdeaAdapter by lazy {
        createIdeaMap[uuid]
            ?: throw Exception("can not find a CreateIdeaAdapter in createIdeaMap with key:$uuid")
    }

    val productId: String = adapter.productId

    /**
     * A random id per instance that stands in for the "attachments" property key in groups, so
     * that group can be found and taken out of the item list.
     */
    val attachmentGroupId: String = UUID.randomUUID().toString()

    /**
     * createIdea reads only this map, not sources, both for the required-field check and for the
     * parameters it sends.
     */
    val formPropertiesMap: MutableMap<String, FormProperty> = mutableMapOf()

    /**
     * Holds group ids in display order: layout 1 entries first, then layout 2.
     */
    val groupSortedBy = MutableLiveData(emptyList<String>())

    /**
     * createIdea posts LOADING when it starts sending and FINISHED once adapter.create returns
     * without throwing.
     */
    val createEvent: MutableLiveData<State> = MutableLiveData()

    /**
     * The liveData builder fetches the properties once it becomes active.
     */
    val sources: MutableLiveData<Map<String, FormProperty>> =
        liveData(authScope.coroutineContext) {
            emit(ShipRepository.getCreateIdeaProperties(productId))
        }.mutable()

    private val suites: LiveData<List<Suite>> = liveData(authScope.coroutineContext) {
        emit(ShipRepository.getShipSuites(productId))
    }

    /**
     * Mirrors the repository's rows for the shared attachment key, so files saved by
     * getTicketFiles show up here.
     */
    val attachments: LiveData<List<FileWithRecord>> = liveData(authScope.coroutineContext) {
        emitSource(FileRepository.getFileWithDownloadRecordList(FOREIGN_KEY_CREATE_IDEA_ATTACHMENT))
    }

    /**
     * Runs on every change of either source, but only once both values are non-null. The prefills
     * below change the FormProperty objects inside the sources map directly.
     */
    val formProperties: MultiGroupLiveData = combine<Map<String, FormProperty>, List<Suite>, List<MultiGroupDataItem>>(sources, suites) { dynamicProperties, shipSuites ->
        if (dynamicProperties != null && shipSuites != null) {
            dynamicProperties["product_id"]?.let { property ->
                if (property.value == null) {
                    // The prefill runs only while value is null, so a later re-run keeps the
                    // user's choice. defaultValue is what createIdea checks and sends.
                    property.value = Select(productId, "#56ABFB", adapter.productName, "ship-fill").toJson().toPropertyValue()
                    property.defaultValue = productId
                }
            }
            // If adapter.suiteId is not among the loaded suites, suite is null and defaultValue
            // stays null, so a required suite field fails the check in createIdea.
            dynamicProperties["suite_id"]?.let { property ->
                if (property.value == null && adapter.suiteId != null) {
                    val suite = shipSuites.firstOrNull { it.id == adapter.suiteId }
                    property.value = suite?.toJson().toPropertyValue()
                    property.defaultValue = suite?.id
                }
            }
            dynamicProperties["title"]?.let { property ->
                if (property.value == null && adapter.title != null) {
                    property.value = adapter.title.toPropertyValue()
                    property.defaultValue = adapter.title
                }
            }
            val multiGroups = mutableListOf<MultiGroupDataItem>()

            // Only layouts 1 and 2 are kept, and entries with any other layout value are dropped.
            // The "attachments" key is renamed to attachmentGroupId.
            val topGroupDataItems = dynamicProperties
                .filterValues { it.layout == 1 }
                .map { entry ->
                    MultiGroupDataItem(
                        if (entry.key == "attachments") attachmentGroupId else entry.key,
                        entry.value
                    )
                }

            val bottomGroupDataItems = dynamicProperties
                .filterValues { it.layout == 2 }
                .map { entry ->
                    MultiGroupDataItem(entry.key, entry.value)
                }

            // Top entries come before bottom entries, and each keeps the map's iteration order.
            multiGroups.addAll(topGroupDataItems)
            multiGroups.addAll(bottomGroupDataItems)
            val properties = multiGroups.map { multiGroup -> multiGroup.id }
            // The attachments group is kept in the sort order but removed from the item list.
            groupSortedBy.postValue(properties.let {
                // With ids [title, G, desc], where G is attachmentGroupId, before is [title],
                // after is [desc] and the result is [title, G, desc], the same order as
                // properties.
                val beforeAttachments = it.takeWhile { item -> attachmentGroupId != item }
                val afterAttachments = properties.lastIndexOf(attachmentGroupId).let { item ->
                    if (item < 0) properties.toList() else properties.drop(item + 1)
                }
                mutableListOf<String>().apply {
                    if (properties.contains(attachmentGroupId)) {
                        addAll(beforeAttachments)
                        add(attachmentGroupId)
                        addAll(afterAttachments)
                        // The attachments entry stays in groupSortedBy but is removed from the
                        // posted items.
                        multiGroups.removeAll { item -> item.id == attachmentGroupId }
                    } else {
                        addAll(properties)
                    }
                }
            })
            // groupSortedBy is posted before the items, and both posts are asynchronous.
            postValue(multiGroups)
        }
    }.toMultiGroup()

    /**
     * Runs after all the property initializers above, so adapter and authScope are already set up.
     */
    init {
        getTicketFiles()
    }

    /**
     * Stops at the first required entry without a defaultValue, so at most one toast appears and
     * nothing is sent.
     */
    fun createIdea() {
        formPropertiesMap.forEach { entry ->
            if (entry.value.isRequired && entry.value.defaultValue == null) {
                // The field name is shown in colorPrimary, followed by the "is required" text.
                val content = SpannableStringBuilder()
                    .append(SpannableString(entry.value.name).apply {
                        setSpan(
                            ForegroundColorSpan(colorRes(R.color.colorPrimary)),
                            0,
                            length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    })
                    .append(stringRes(com.evrovik.base.R.string.is_required_field))
                Toast.makeText(Elnonia.applicationContext, content, Toast.LENGTH_SHORT).show()
                return
            }
        }
        authScope.launch {
            createEvent.postValue(State.LOADING)

            val fixedParams = hashMapOf<String, Any?>()

            val fileIds = mutableListOf<String>()
            // Uses only the current value, which is null if attachments was never observed. In
            // that case no file ids are sent.
            attachments.value?.let {
                fileIds.addAll(it.map { item -> item.file.id })
            }
            // With a ticket, the request gets that ticket's id and a fixed backlog_from value.
            adapter.ticketId?.let { ticketId ->
                fixedParams["ticket_ids"] = listOf(ticketId)
                fixedParams["backlog_from"] = "5cb7e6e2fda1ce4ca0000002"
            }

            val properties = mutableMapOf<String, Any?>()
            // JSONArray values become lists of strings and other values pass through as they are.
            // Entries with from == 1 go to the top level, and the rest go into properties.
            formPropertiesMap.forEach { entry ->
                entry.value.defaultValue?.let { value ->
                    when (value) {
                        is JSONArray -> mutableListOf<String>().apply { value.forEach { add(it.toString()) } }
                        else -> value
                    }.apply {
                        if (entry.value.from == 1) {
                            fixedParams[entry.key] = this
                        } else {
                            properties[entry.key] = this
                        }
                    }
                }
            }
            // These keys are written last, so they replace any from == 1 entry with the same name.
            fixedParams["properties"] = properties
            // Each file id becomes a map such as {type: 1, value: id}.
            fixedParams["attachments"] = fileIds.map { mapOf("type" to 1, "value" to it) }
            fixedParams["customers"] = emptyList<String>()

            // The map is declared with nullable values, so the cast needs this suppression.
            @Suppress("UNCHECKED_CAST")
            adapter.create(fixedParams as Map<String, Any>)
            createEvent.postValue(State.FINISHED)
        }
    }

    /**
     * Copies the ticket's stored files into rows under the shared attachment key, and does nothing
     * when the adapter has no ticketId.
     */
    private fun getTicketFiles() {
        adapter.ticketId?.let { ticketId ->
            authScope.launch {
                sharedRoom.await().fileDao().getFiles(ticketId).forEach { file ->
                    FileRepository.saveFile(FOREIGN_KEY_CREATE_IDEA_ATTACHMENT, file)
                }
            }
        }
    }

    override fun onCleared() {
        // Deletes the rows even when attachments never held a value. authScope is already closed
        // when onCleared runs, so the account's global scope does the delete.
        globalAuthScope.launch {
            sharedRoom.await().fileDao().deleteFiles(FOREIGN_KEY_CREATE_IDEA_ATTACHMENT)
        }
        super.onCleared()
        // After removal, a new ViewModel built with the same uuid throws during construction
        // unless the adapter is put back into the map.
        createIdeaMap.remove(uuid)
    }
}
