/*
 * Backs a create-ticket screen for one product. It loads the form properties, the ticket types and
 * the signed-in user, then fills default product, type and submitter values. It sorts the
 * properties into an ordered multi-group list, with the attachments entry given a per-instance
 * group id. createTicket checks and serializes whatever formPropertiesMap holds when it is called,
 * then hands the body to the adapter. The adapter is looked up in createTicketMap by uuid, and
 * that entry is removed when the ViewModel is cleared.
 */
package com.evrovik.ship.product

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.base.auth.framework.globalAuthScope
import com.evrovik.base.model.FileRepository
import com.evrovik.base.model.data.FormProperty
import com.evrovik.base.model.data.toJson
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
import com.elnonia.common.Default
import com.elnonia.common.Elnonia
import com.elnonia.common.arch.livedata.combineLiveData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.group.MultiGroupDataItem
import com.elnonia.ui.recyclerview.group.toMultiGroup
import java.util.UUID
import kotlin.jvm.annotationClass
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf
import kotlinx.coroutines.launch
import org.json.JSONArray

// Finds the @Default factory on RecyclerViewViewModel's companion object and invokes it.
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    val kClass = RecyclerViewViewModel::class
    // With no companion object this skips the loop and throws. Otherwise the first function
    // annotated with Default whose return type fits RecyclerViewViewModel wins.
    kClass.companionObject?.functions?.let { functions ->
        for (function in functions) {
            for (annotation in function.annotations) {
                if (annotation.annotationClass == Default::class && function.returnType.isSubtypeOf(kClass.createType())) {
                    // The companion instance is passed as the receiver, so the factory must take
                    // no other arguments or call throws.
                    return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
                }
            }
        }
    }
    throw Exception("cannot find default by ${kClass.qualifiedName}")
}

class CreateTicketViewModel(private val uuid: String) : ViewModel(),
    RecyclerViewViewModel by defaultRecyclerViewViewModel() {

    /**
     * Although lazy, this is read at construction by productId below, so a missing map entry makes
     * the constructor throw.
     */
    val adapter: CreateTicketAdapter by lazy {
        createTicketMap[uuid] ?: throw Exception("can not find a CreateTicketAdapter in createTicketMap with key:$uuid")
    }

    val createEvent = MutableLiveData<State>()
    val productId = adapter.productId

    /**
     * Each liveData block runs in authScope's context and emits once when first observed;
     * mutable() lets this source be posted to.
     */
    val sources = liveData(authScope.coroutineContext) { emit(ShipRepository.getCreateTicketProperties(productId)) }.mutable()
    /**
     * A fresh random id per instance keeps the attachments group id from clashing with property
     * keys.
     */
    val attachmentGroupId = UUID.randomUUID().toString()
    private val ticketTypes = liveData(authScope.coroutineContext) { emit(ShipRepository.getShipTicketTypes(productId)) }
    private val auth = liveData(authScope.coroutineContext) { emit(sharedRoom.await().userDao().getMe()) }
    /**
     * emitSource keeps following the repository's list for this foreign key, so later changes to
     * those records reach attachments.
     */
    val attachments = liveData(authScope.coroutineContext) {
        emitSource(FileRepository.getFileWithDownloadRecordList("createTicketAttachmentForeignKey"))
    }

    val formPropertiesMap = mutableMapOf<String, FormProperty>()
    val groupSortedBy = MutableLiveData<List<String>>(emptyList())
    /**
     * Nothing is posted until properties, types and user have all arrived; the block runs again
     * whenever any of the three changes.
     */
    val formProperties = combineLiveData(sources, ticketTypes, auth) { p, types, me ->
        if (p != null && types != null && me != null) {
            p["product_id"]?.apply {
                // Defaults are written only when no value is set, so a value already set on the
                // same FormProperty object survives a rerun.
                if (value == null) {
                    value = Select(productId, "#56ABFB", adapter.productName, "ship-fill").toJson().toPropertyValue()
                    defaultValue = productId
                }
            }
            p["type_id"]?.apply {
                // With an empty type list, type_id stays without a default.
                if (value == null && types.isNotEmpty()) {
                    val type = types[0]
                    value = type.toJson().toPropertyValue()
                    defaultValue = type.id
                }
            }
            p["submitter"]?.apply {
                if (value == null) {
                    value = me.toJson().toPropertyValue()
                    defaultValue = me.id
                }
            }

            val topGroupData = mutableListOf<MultiGroupDataItem>()
            val descGroupData = mutableListOf<MultiGroupDataItem>()
            val bottomGroupData = mutableListOf<MultiGroupDataItem>()
            // Only layouts 1 and 2 are kept; properties with any other layout are left out of the
            // list.
            p.filter { it.value.layout == 1 }.apply {
                descGroupData.addAll(map { MultiGroupDataItem(if (it.key == "attachments") attachmentGroupId else it.key, it.value) })
            }
            p.filter { it.value.layout == 2 }.apply {
                bottomGroupData.addAll(map { MultiGroupDataItem(it.key, it.value) })
            }

            topGroupData.addAll(descGroupData)
            topGroupData.addAll(bottomGroupData)

            // For keys [title, A, desc, priority], where A is attachmentGroupId, ks is [title] and
            // ke is [desc, priority], so ps keeps A in its slot. Meanwhile the A item is dropped
            // from the posted data. If A appears twice, the keys between the first and last copy
            // are lost from ps.
            val keys = topGroupData.map { it.id }
            val ks = keys.takeWhile { it != attachmentGroupId }
            val ke = keys.drop(keys.lastIndexOf(attachmentGroupId) + 1)
            val ps = mutableListOf<String>()
            if (keys.contains(attachmentGroupId)) {
                ps.addAll(ks)
                ps.add(attachmentGroupId)
                ps.addAll(ke)
                topGroupData.removeAll { it.id == attachmentGroupId }
            } else {
                ps.addAll(keys)
            }
            // The order is posted before the data, so consumers can see the new order ahead of the
            // items.
            groupSortedBy.postValue(ps)
            postValue(topGroupData)
        }
    }.toMultiGroup()

    fun createTicket() {
        // Stops at the first required property without a defaultValue, shows its name in the
        // primary color followed by the required-field text, and returns before any request
        // starts.
        formPropertiesMap.forEach { (id, formProperty) ->
            if (formProperty.isRequired && formProperty.defaultValue == null) {
                Toast.makeText(
                    Elnonia.applicationContext,
                    SpannableStringBuilder().apply {
                        append(SpannableString(formProperty.name)).apply {
                            setSpan(ForegroundColorSpan(colorRes(R.color.colorPrimary)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        append(stringRes(R.string.is_required_field))
                    },
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
        }

        // FINISHED is posted only after create returns; if create throws, createEvent stays at
        // LOADING.
        authScope.launch {
            createEvent.postValue(State.LOADING)
            val body = hashMapOf<String, Any>()
            // If the attachment list has not loaded yet, the body has no attachments key.
            // Otherwise each file id becomes a map with type 1 and the id as its value.
            attachments.value?.let { attachmentIi ->
                val ids = mutableListOf<String>().apply { addAll(attachmentIi.map { it.file.id }) }
                body["attachments"] = ids.map {
                    mapOf(
                        "type" to 1,
                        "value" to it
                    )
                }
            }

            val propertyValues = mutableMapOf<String, Any>()
            formPropertiesMap.forEach { (key, formProperty) ->
                formProperty.defaultValue?.let { defaultValue ->
                    val value = when (defaultValue) {
                        is JSONArray -> {
                            mutableListOf<String>().apply {
                                defaultValue.forEach { any ->
                                    add(any.toString())
                                }
                            }
                        }
                        else -> defaultValue
                    }
                    if (formProperty.from == 1) { // goes to the top level of the request body
                        body[key] = value
                    } else {
                        propertyValues[key] = value
                    }
                }
            }
            // properties is always sent, as an empty map when no non-top-level values exist.
            body["properties"] = propertyValues

            adapter.create(body)
            createEvent.postValue(State.FINISHED)
        }
    }

    override fun onCleared() {
        // Local attachment records are deleted only if the list was loaded. authScope is already
        // closed when onCleared runs, so the account's global scope does the delete.
        attachments.value?.apply {
            globalAuthScope.launch {
                sharedRoom.await().fileDao().deleteFiles("createTicketAttachmentForeignKey")
            }
        }
        super.onCleared()
        // After removal, another ViewModel built with this uuid fails in its constructor unless
        // the map is filled again.
        createTicketMap.remove(uuid)
    }
}
