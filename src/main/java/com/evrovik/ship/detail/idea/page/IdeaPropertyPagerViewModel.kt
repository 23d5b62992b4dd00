/*
 * Builds the property pages of an idea detail screen by turning the parent view model's
 * idea-with-properties LiveData into titled property groups for a recycler view. A reference JSON
 * read from the idea's "reference" property decides which properties fall into the basic group and
 * which custom groups appear. The custom groups also fix the display order posted to
 * groupSortedBy. Fixed-id system groups filter hard-coded property keys instead. An insight group
 * merges three repository calls for customer, competitor and ticket data into score/total
 * properties, and two LiveData flags gate attachment and workload editing.
 */
package com.evrovik.ship.detail.idea.page

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.PropertyType
import com.evrovik.base.model.data.toPropertyValue
import com.evrovik.base.network.currentJson
import com.evrovik.base.property.PropertyWithGroup
import com.evrovik.base.tools.stringRes
import com.evrovik.ship.R
import com.evrovik.ship.ShipPermission
import com.evrovik.ship.detail.idea.IdeaDetailViewModel
import com.evrovik.ship.model.ShipRepository
import com.evrovik.ship.model.data.IdeaProperty
import com.evrovik.ship.model.data.get
import com.evrovik.ship.model.data.toCustomerTotal
import com.evrovik.ship.model.data.toIdeaProperty
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.combine
import com.elnonia.common.arch.livedata.combineLiveData
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.group.MultiGroupDataItem
import com.elnonia.ui.recyclerview.group.toGroup
import com.elnonia.ui.recyclerview.group.toMultiGroup
import kotlin.reflect.full.*
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

/**
 * Looks up the companion function of [RecyclerViewViewModel] annotated with [Default]
 * and returns the instance it creates.
 */
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    // Scans every companion function and returns the first one that carries the Default annotation
    // and returns a RecyclerViewViewModel subtype.
    val kClass = RecyclerViewViewModel::class
    kClass.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(kClass.createType())
            ) {
                // The companion instance is passed as the receiver, because a member function
                // called by reflection needs its instance as the first argument.
                return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    // Reached only when no companion function matches, so constructing the view model fails with
    // this exception.
    throw Exception("cannot find default by ${kClass.qualifiedName}")
}

/**
 * The RecyclerViewViewModel members are delegated to the instance that the reflective lookup
 * creates during construction. Each public group LiveData feeds one section of the list, keyed by
 * a group id.
 */
@Suppress("UnstableApiUsage")
class IdeaPropertyPagerViewModel(private val ideaDetailViewModel: IdeaDetailViewModel) : ViewModel(),
    RecyclerViewViewModel by defaultRecyclerViewViewModel() {
    /**
     * Random ids differ for each view model instance and never match an "_id" read from the
     * reference JSON.
     */
    private val normalGroupId = randomId()
    val attachmentGroupId = randomId()
    /**
     * These fixed ids are compared with the "_id" of each entry in "property_groups".
     */
    private val basicGroupId = "5cb9466afda1ce4ca0000002"
    private val alterationGroupId = "5cb9466afda1ce4ca0000003"
    private val reviewGroupId = "5cb9466afda1ce4ca0000004"
    private val insightGroupId = "5cb9466afda1ce4ca0000006"
    val workloadGroupId = "5cb9466afda1ce4ca0000007"
    /**
     * Groups with these ids are added to the ordering but never to the custom multi-group list,
     * because their own LiveData below supplies their content.
     */
    private val systemGroupIds =
        listOf(alterationGroupId, reviewGroupId, insightGroupId, workloadGroupId, basicGroupId)
    /**
     * Holds group ids in display order and starts empty until propertyGroups has run once.
     */
    val groupSortedBy = MutableLiveData(emptyList<String>())

    /**
     * Expects ideaWithProps never to emit null, since `!!` throws; the result is null when the
     * idea has no "reference" property.
     */
    private val reference =
        ideaDetailViewModel.ideaWithProps.map { it!!.get("reference")?.value }

    /**
     * Nothing is posted until both the idea and its reference are non-null.
     */
    val normalGroup = combine(ideaDetailViewModel.ideaWithProps, reference) { result, ref ->
        if (ref == null || result == null) {
            return@combine
        }

        // Each binding yields a (property_key, layout) pair, with "" and 1 used when a key is
        // missing.
        val id = mutableListOf<Pair<String, Int>>()
        with(Parser(ParserData(JsonDsl(), ref))) {
            "property_bindings".get {
                val rawKey = "property_key" * ""
                val layout = "layout" * 1
                id.add(Pair(rawKey, layout))
            }
        }

        // Keeps properties bound with layout 1: bindings {a, 1} and {b, 2} keep only property a;
        // the key list is rebuilt for every property.
        val properties = result.properties
            .filter { property -> id.filter { it.second == 1 }.map { it.first }.contains(property.rawKey) }

        postValue(PropertyWithGroup(stringRes(com.evrovik.base.R.string.basic_info), properties))
    }.toGroup(normalGroupId)

    val propertyGroups = combine(ideaDetailViewModel.ideaWithProps, reference) { result, ref ->
        if (ref == null || result == null) {
            return@combine
        }

        // ids collects visible group ids in the order they appear in "property_groups", and map
        // collects the groups that are shown.
        val ids = mutableListOf<String>()
        val map = mutableListOf<MultiGroupDataItem>()
        val parser = Parser(ParserData(JsonDsl(), ref))
        val bindingsRef = mutableListOf<JSONObject>()

        with(parser) {
            "property_bindings".get {
                // All binding objects are gathered before the groups are read, so each group can
                // be matched against every binding.
                bindingsRef.add(currentJson())
            }

            "property_groups".get {
                val groupId = "_id" * ""
                // A missing "is_visible" reads as 0, which hides the group.
                val isVisible = "is_visible" * 0 == 1
                // Selects properties whose rawKey has a binding with this group_id; bindings {g1,
                // x} and {g2, y} give group g1 only property x.
                val groupProperties = result.properties
                    .filter { p ->
                        bindingsRef
                            .filter { groupId == Parser(ParserData(JsonDsl(), it)).run { "group_id" * "" } }
                            .map { Parser(ParserData(JsonDsl(), it)).run { "property_key" * "" } }
                            .contains(p.rawKey)
                    }

                // Hidden groups are left out of both the ordering and the list.
                if (isVisible) {
                    val groupName = "name" * ""
                    if (systemGroupIds.contains(groupId)) {
                        // system groups are only kept in the ordering
                        ids.add(groupId)
                    } else if (groupProperties.isNotEmpty()) {
                        // A visible custom group with no bound properties gets no entry in the
                        // ordering either.
                        ids.add(groupId)
                        map.add(
                            MultiGroupDataItem(
                                groupId,
                                PropertyWithGroup(groupName, groupProperties.toList())
                            )
                        )
                    }
                }
            }
        }

        // The list is posted once, after every group has been read, and is empty when no group
        // qualifies.
        postValue(map.toList())

        // The basic and attachment groups always lead, followed by the visible groups in reference
        // order.
        val mutableListOf = mutableListOf(normalGroupId, attachmentGroupId)
        mutableListOf.addAll(ids)
        groupSortedBy.postValue(mutableListOf)
    }.toMultiGroup()

    /**
     * Shows only the "principal_version" property.
     */
    val alterationGroup = ideaDetailViewModel.ideaWithProps.map { result ->
        PropertyWithGroup(stringRes(R.string.change),
            result.properties
                .filter { it.rawKey == "principal_version" })
    }.toGroup(alterationGroupId)

    /**
     * Sorting by name and then reversing gives descending name order.
     */
    val reviewGroup = ideaDetailViewModel.ideaWithProps.map { result ->
        PropertyWithGroup(stringRes(R.string.schedule),
            result.properties
                .filter { listOf("review_id", "score_local", "value_local", "effort_local").contains(it.rawKey) }
                .sortedBy { it.name }
                .reversed()
        )
    }.toGroup(reviewGroupId)

    /**
     * These five keys are shown in ascending name order.
     */
    val basicGroup = ideaDetailViewModel.ideaWithProps.map { result ->
        PropertyWithGroup(
            stringRes(com.evrovik.base.R.string.basic_info),
            result.properties
                .filter { listOf("product_name", "created_by", "created_at", "updated_by", "updated_at").contains(it.rawKey) }
                .sortedBy { it.name }
        )
    }.toGroup(basicGroupId)

    /**
     * Each of these three sources emits one repository result, fetched in the coroutine context of
     * authScope.
     */
    private val customerProperty = liveData(authScope.coroutineContext) {
        emit(ShipRepository.getIdeaCustomerProperty(ideaDetailViewModel.ideaId))
    }.toGroup()

    private val competitors = liveData(authScope.coroutineContext) {
        emit(ShipRepository.getIdeaDetailRelatedCompetitors(ideaDetailViewModel.ideaId))
    }

    private val tickets = liveData(authScope.coroutineContext) {
        emit(ShipRepository.getIdeaDetailRelatedTicket(ideaDetailViewModel.ideaId))
    }

    /**
     * A null source is skipped, so the insight group may hold zero to three properties.
     */
    val insight = combineLiveData(customerProperty, competitors, tickets) { customer, competitor, ticket ->
        val list = mutableListOf<Property>()

        if (customer != null) {
            // The "value" object becomes a customer total property for this idea.
            with(Parser(ParserData(JsonDsl(), customer))) {
                "value" {
                    list.add(currentJson().toCustomerTotal().toIdeaProperty(ideaDetailViewModel.ideaId))
                }
            }
        }

        if (competitor != null) {
            // score sums "mark" across entries, and a missing mark counts as 0.
            var score = 0

            with(Parser(ParserData(JsonDsl(), competitor))) {
                "value".get {
                    score += "mark" * 0
                }
                "value".compareTo { value ->
                    val total = (value as JSONArray).length() * 5
                    val property = IdeaProperty("competitors",
                        stringRes(R.string.competitor),
                        "competitors",
                        "competitors",
                        PropertyType.NATIVE_CUSTOM.value,
                        "competitors",
                        ideaDetailViewModel.ideaId)
                    // The total and score are wrapped in a JSON object and stored as the property
                    // value.
                    property.value = JSONObject(mapOf("total" to total, "score" to score)).toPropertyValue()
                    list.add(property)
                }
            }
        }

        if (ticket != null) {
            // Counts tickets whose "have_vote" is 0 or missing: four tickets with one vote of 1
            // give score 3 of total 4.
            var score = 0
            with(Parser(ParserData(JsonDsl(), ticket))) {
                "value".get {
                    if ("have_vote" * 0 == 0) {
                        score += 1
                    }
                }

                "value".compareTo { value ->
                    val property = IdeaProperty("ticket_count",
                        stringRes(R.string.ticket),
                        "ticket_count",
                        "ticket_count",
                        PropertyType.NATIVE_CUSTOM.value,
                        "ticket_count",
                        ideaDetailViewModel.ideaId)
                    property.value = JSONObject(
                        mapOf("total" to (value as JSONArray).length(), "score" to score)
                    ).toPropertyValue()
                    list.add(property)
                }
            }
        }

        // The group is posted even when the list is empty.
        postValue(PropertyWithGroup(stringRes(R.string.insight), list))
    }.toGroup(insightGroupId)

    /**
     * Attachments can be edited only with EDIT_IDEA permission on an idea that is not deleted.
     */
    val attachmentPermission = ideaDetailViewModel.ideaWithProps.map {
        ShipPermission.EDIT_IDEA.isPermitted(it.idea.permissions) && !it.idea.isDeleted
    }

    /**
     * Workload can be registered only with WORKLOAD_REGISTER permission on an idea that is not
     * deleted.
     */
    val workloadPermission = ideaDetailViewModel.ideaWithProps.map {
        ShipPermission.WORKLOAD_REGISTER.isPermitted(it.idea.permissions) && !it.idea.isDeleted
    }

    private fun randomId() = UUID.randomUUID().toString()
}
