/*
 * Builds the property groups of a ticket detail page from the parent view model's ticketWithProps
 * LiveData. Each group LiveData is derived from that source. normalGroup and propertyGroups also
 * combine it with a "reference" JSON taken from the ticket's properties, and read its
 * property_bindings and property_groups to decide which properties go in which group.
 * propertyGroups also posts the display order into groupSortedBy. Recycler list behaviour is
 * delegated to an instance found by reflection on RecyclerViewViewModel's companion.
 */
package com.evrovik.ship.detail.ticket.page

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.evrovik.base.model.data.Property
import com.evrovik.base.network.currentJson
import com.evrovik.base.property.PropertyWithGroup
import com.evrovik.base.tools.stringRes
import com.evrovik.ship.ShipPermission
import com.evrovik.ship.detail.ticket.TicketDetailViewModel
import com.evrovik.ship.model.data.TicketProperty
import com.evrovik.ship.model.data.TicketWithProps
import com.evrovik.ship.model.data.get
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.combine
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.group.MultiGroupDataItem
import com.elnonia.ui.recyclerview.group.toGroup
import com.elnonia.ui.recyclerview.group.toMultiGroup
import org.json.JSONObject
import java.util.UUID
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

/**
 * Looks up the companion function of [RecyclerViewViewModel] annotated with [Default]
 * that returns a [RecyclerViewViewModel] and invokes it.
 */
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    val kClass = RecyclerViewViewModel::class
    val functions = kClass.companionObject?.functions
    if (functions != null) {
        // The first companion function that carries Default and has a matching return type wins,
        // and it is called with the companion instance as its receiver.
        for (function in functions) {
            for (annotation in function.annotations) {
                if (annotation.annotationClass == Default::class &&
                    function.returnType.isSubtypeOf(kClass.createType())
                ) {
                    return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
                }
            }
        }
    }
    // This runs while the view model is built, because the delegate is created in the supertype
    // list, so the exception leaves the TicketPropertyViewModel constructor.
    throw Exception("cannot find default by " + kClass.qualifiedName)
}

class TicketPropertyViewModel(ticketDetailViewModel: TicketDetailViewModel) : ViewModel(),
    RecyclerViewViewModel by defaultRecyclerViewViewModel() {

    /**
     * Random per instance, unlike the fixed system ids below, so these two ids differ for every
     * view model.
     */
    private val normalGroupId = randomId()
    val attachmentGroupId = randomId()
    private val basicGroupId = "5cb9466afda1ce4ca0000002"
    private val sourceGroupId = "5cb9466afda1ce4ca0000003"
    val workloadGroupId = "5cb9466afda1ce4ca0000004"
    /**
     * propertyGroups only puts these ids into the order and never builds items for them.
     * sourceGroup and basicGroup supply two of them.
     */
    val systemGroupIds = listOf(sourceGroupId, workloadGroupId, basicGroupId)
    /**
     * The !! throws if ticketWithProps emits null. The result is null when there is no "reference"
     * property or its value is null.
     */
    private val reference = ticketDetailViewModel.ticketWithProps.map {
        it!!["reference"]?.value
    }

    val groupSortedBy = MutableLiveData<List<String>>(listOf())

    val normalGroup = ticketDetailViewModel.ticketWithProps.combine(reference) { props, ref ->
        if (props == null || ref == null) {
            // When either input is null nothing is posted, so the group keeps its previous value.
            return@combine
        }
        val bindings = mutableListOf<Pair<String, Int>>()
        Parser(ParserData(JsonDsl(), ref)).get("property_bindings") {
            val propertyKey = operation.directReturn("property_key", String::class) ?: ""
            // A binding without a layout counts as layout 1, so its property lands in the normal
            // group.
            val layout = operation.directReturn("layout", Int::class) ?: 1
            bindings.add(Pair(propertyKey, layout))
        }

        // For example, with bindings {property_key "a", layout 1} and {property_key "b", layout
        // 2}, only the property whose rawKey is "a" is kept.
        val properties = props.properties.filter { property ->
            bindings.filter { it.second == 1 }.map { it.first }.contains(property.rawKey)
        }

        postValue(
            PropertyWithGroup(
                stringRes(com.evrovik.base.R.string.basic_info), properties
            )
        )
    }.toGroup(normalGroupId)

    val propertyGroups = ticketDetailViewModel.ticketWithProps.combine(reference) { props, ref ->
        if (props == null || ref == null) {
            return@combine
        }
        val ids = mutableListOf<String>()
        val groups = mutableListOf<MultiGroupDataItem>()
        val parser = Parser(ParserData(JsonDsl(), ref))
        val bindings = mutableListOf<JSONObject>()
        parser.get("property_bindings") {
            // Each binding's raw JSON is kept so that every group below can parse it again for
            // group_id and property_key.
            bindings.add(currentJson())
        }

        parser.get("property_groups") {
            val groupId = operation.directReturn("_id", String::class) ?: ""
            // A missing is_visible becomes 0, so that group is hidden.
            val isVisible: Boolean = (operation.directReturn("is_visible", Int::class) ?: 0) == 1
            // A property belongs to the group when some binding has this group_id and a
            // property_key equal to its rawKey. A missing id or key is treated as "".
            val properties = props.properties.filter { property ->
                bindings.filter { binding ->
                    groupId == (Parser(ParserData(JsonDsl(), binding)).operation
                        .directReturn("group_id", String::class) ?: "")
                }.map { binding ->
                    Parser(ParserData(JsonDsl(), binding)).operation
                        .directReturn("property_key", String::class) ?: ""
                }.contains(property.rawKey)
            }
            // Hidden groups are skipped entirely: they are neither ordered nor built.
            if (!isVisible) {
                return@get
            }
            val name = operation.directReturn("name", String::class) ?: ""
            // System group ids are ordered even when they have no bound properties.
            if (systemGroupIds.contains(groupId)) {
                ids.add(groupId)
            } else if (properties.isNotEmpty()) {
                ids.add(groupId)
                groups.add(
                    MultiGroupDataItem(
                        groupId,
                        PropertyWithGroup(
                            name,
                            properties.toList()
                        )
                    )
                )
                // The growing list is posted after each added group. If no custom group has
                // properties, nothing is posted.
                postValue(groups)
            }
        }
        // The order is the normal group, then attachments, then the visible groups' ids in the
        // order of property_groups.
        groupSortedBy.postValue(mutableListOf<String>().apply {
            add(normalGroupId)
            add(attachmentGroupId)
            addAll(ids)
        })
    }.toMultiGroup()
    val sourceGroup =
        ticketDetailViewModel.ticketWithProps.map<TicketWithProps, PropertyWithGroup?>
        { props ->
            val name = stringRes(com.evrovik.ship.R.string.ticket_sources)
            // These three keep the ticket's own property order, and created_at is appended after
            // them.
            val sourceProperties = arrayListOf("channel_id", "company_id", "submitter")
            val properties = mutableListOf<Property>()
            properties.addAll(props.properties.filter { sourceProperties.contains(it.rawKey) })
            props.properties.firstOrNull { "created_at" == it.rawKey }?.also {
                // A new TicketProperty with the submit_at string and the original's value is
                // appended, not the original entry.
                properties.add(
                    TicketProperty(
                        it.key,
                        stringRes(com.evrovik.ship.R.string.submit_at),
                        it.propertyKey,
                        it.rawKey,
                        it.type,
                        it.id,
                        it.foreignItemId
                    ).apply {
                        value = it.value
                    }
                )
            }
            PropertyWithGroup(name, properties)
        }.toGroup(sourceGroupId)

    val basicGroup = ticketDetailViewModel.ticketWithProps.map<TicketWithProps, PropertyWithGroup?> { props ->
        val name = stringRes(com.evrovik.base.R.string.basic_info)
        // The result is sorted by property name, not by the order of these keys.
        val basicKeys = arrayListOf("product_name", "created_by", "created_at", "updated_by", "updated_at")
        val properties = props.properties.filter { basicKeys.contains(it.rawKey) }
            .sortedBy { property -> property.name }
        PropertyWithGroup(name, properties)
    }.toGroup(basicGroupId)
    /**
     * True only when the ticket permits workload registration and is not deleted.
     */
    val workloadPermission = ticketDetailViewModel.ticketWithProps.map { props ->
        ShipPermission.WORKLOAD_REGISTER.isPermitted(props.ticket.permissions)
                && !props.ticket.isDeleted
    }

    private fun randomId() = UUID.randomUUID().toString()

}
