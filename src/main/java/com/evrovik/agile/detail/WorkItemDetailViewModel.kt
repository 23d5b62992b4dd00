/*
 * Loads one work item with its properties for the detail screen and derives the header item and
 * the list of pager tabs from it. workItemWithProps is the single source: header and pagers map
 * each value it emits, and checkChangePropertyPermission and onStateInoperable read its current
 * value. State changes go through setState into stateInoperable, whose rules the screen passes to
 * onStateInoperable. Delete and archive fire finishEvent once the repository call returns, and
 * onCleared removes the shared entry keyed by workItemId.
 */
package com.evrovik.agile.detail

import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.getAuthScope
import androidx.lifecycle.liveData
import androidx.lifecycle.map

import com.evrovik.agile.R
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.agile.model.data.get
import com.evrovik.base.model.data.State
import com.evrovik.base.tools.controlledBy
import com.evrovik.base.tools.notNull
import com.evrovik.base.tools.removeSharedViewModel
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.PagerData
import com.evrovik.base.widgets.PagerViewModel
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

class WorkItemDetailViewModel(val workItemId: String) : PagerViewModel() {

    /**
     * Fired by deleteWorkItem and archiveWorkItem only after the repository call has returned; if
     * that call throws, no event is fired.
     */
    val finishEvent = EventLiveData<Any>()
    /**
     * Starts false, and the item stream is controlled by it; distinctUntilChanged keeps repeated
     * equal values from reaching that control again.
     */
    val transitionEnd = MutableLiveData(false)
    val workItemWithProps = liveData<WorkItemWithProps> {
        try {
            // Every value the repository hands to this callback is emitted, and each emission
            // rebuilds header and pagers.
            AgileRepository.getWorkItemWithProperties(workItemId, "detail") {
                emitWorkItemWithProps(it)
            }
        } catch (exception: Exception) {
            // A failed load is only logged and the block ends, so header and pagers keep whatever
            // they last produced.
            exception.printStackTrace()
        }
    }.notNull().controlledBy(
        transitionEnd.distinctUntilChanged()
    )
    /**
     * Holds the rules returned by the latest setState; null or an empty array means there is
     * nothing to show.
     */
    val stateInoperable = MutableLiveData<JSONArray?>()

    /** The work item's title as the detail last showed it. */
    val title = MutableLiveData<String>()

    suspend fun updateTitle(title: String) {
        // postValue lets this run on any thread, but the value arrives later, so reading title
        // right after the call can still return the old one.
        this.title.postValue(title)
    }

    /**
     * A state move refused by workflow rules: the rules are shown in [InoperableFragment], named
     * by the work item's link. Nothing is shown when the move went through (no rules).
     */
    fun onStateInoperable(fragment: Fragment, inoperable: JSONArray?) {
        // If the item has not loaded yet, the next line also returns early, and stateInoperable is
        // then left uncleared.
        if (inoperable == null || inoperable.length() == 0) return
        val workItemWithProps = workItemWithProps.value ?: return
        // Type and title are parsed from their properties; a missing or unparsable value is passed
        // as a null argument.
        val type = workItemWithProps["type"]?.let { property ->
            property.value?.let { property.parseValue(it, WorkItemType::class) as? WorkItemType }
        }
        val name = workItemWithProps["title"]?.let { property ->
            property.value?.let { property.parseValue(it, String::class) as? String }
        }
        InoperableFragment().apply {
            arguments = bundleOf(
                InoperableFragment.CONDITION to inoperable.toString(),
                InoperableFragment.TYPE to type?.key,
                InoperableFragment.ID to workItemId,
                InoperableFragment.IDENTIFIER to workItemWithProps.workItem.wholeIdentifier,
                InoperableFragment.NAME to name
            )
        }.show(fragment.childFragmentManager, "inoperable")
        // Shown once: a later observer (a new view) does not show it again.
        stateInoperable.value = null
    }

    private fun setState(workItemId: String, state: State) {
        getAuthScope().launch {
            // The result is posted rather than set because this runs inside a coroutine.
            stateInoperable.postValue(AgileRepository.setState(workItemId, state))
        }
    }

    val header: LiveData<WorkItemDetailHeaderItem?> = liveData(getAuthScope().coroutineContext) {
        emitSource(workItemWithProps.map {
            // Function references let the header check permissions against the item loaded when
            // the check runs, not when the header was built.
            WorkItemDetailHeaderItem(it, ::checkChangePropertyPermission, ::setState)
        })
    }

    private fun countPagerData(@StringRes titleRes: Int, count: Int): PagerData {
        // For count 3 the text is the title, a space and 3; for count 0 it is the title followed
        // by a trailing space.
        return PagerData(titleRes, "${titleRes.stringRes()} ${if (count == 0) "" else count}")
    }

    private fun checkChangePropertyPermission(propertyPermission: Boolean?): Boolean {
        // A missing item counts as both archived and deleted, so every check is false until the
        // item loads; with a loaded, live item, true permission gives true and null or false gives
        // false.
        val archived = workItemWithProps.value?.workItem?.isArchived ?: true
        val deleted = workItemWithProps.value?.workItem?.isDeleted ?: true
        return !(archived || deleted || propertyPermission != true)
    }

    override val pagers: LiveData<List<PagerData>> = liveData(getAuthScope().coroutineContext) {
        emitSource(workItemWithProps.map {
            val workItem = it.workItem
            // Each count is read from additionalFields by its own parser, and a missing key
            // becomes 0.
            val json = JSONObject(workItem.additionalFields)
            val relationCount = Parser(ParserData(JsonDsl(), json)).operation.directReturn("relation_count", Int::class)
                ?: 0
            val dependencyCount = Parser(ParserData(JsonDsl(), json)).operation.directReturn("dependency_count", Int::class)
                ?: 0
            val ideaCount = Parser(ParserData(JsonDsl(), json)).operation.directReturn("idea_count", Int::class)
                ?: 0
            val ticketCount = Parser(ParserData(JsonDsl(), json)).operation.directReturn("ticket_count", Int::class)
                ?: 0
            val deliverableCount = Parser(ParserData(JsonDsl(), json)).operation.directReturn("deliverable_count", Int::class)
                ?: 0
            val associatedWorkItemCount = Parser(ParserData(JsonDsl(), json)).operation.directReturn("associated_work_item_count", Int::class)
                ?: 0
            // Parse the "type" property and cache the parsed value on it
            val type = it.get("type")?.let { property ->
                property.value?.let { value ->
                    val parsed = property.parseValue(value, WorkItemType::class)
                    // The parsed object is stored on the property even when it is not a
                    // WorkItemType.
                    property.parsedValue = parsed
                    parsed as? WorkItemType
                }
            }
            // A list position is the tab index used by the "tabs" configuration; slots 4, 6 to 9
            // and 15 are null.
            val pagers = listOf(
                pagerData(R.string.work_item_detail_pager_property),
                // children
                countPagerData(R.string.work_item_detail_pager_children, workItem.childCount),
                // relation
                countPagerData(R.string.work_item_detail_pager_relation, relationCount),
                // dependency
                countPagerData(R.string.work_item_detail_pager_dependency, dependencyCount),
                null,
                // workload
                when (type?.id) {
                    // A STORY gets its own workload title; any other or missing type uses the
                    // general one.
                    WorkItemType.STORY.id -> pagerData(R.string.work_item_detail_pager_story_workload)
                    else -> pagerData(R.string.work_item_detail_pager_workload)
                },
                null,
                null,
                null,
                null,
                // idea
                countPagerData(R.string.work_item_detail_pager_idea, ideaCount),
                // ticket
                countPagerData(R.string.work_item_detail_pager_ticket, ticketCount),
                // plan
                countPagerData(R.string.work_item_detail_pager_plan, workItem.childCount),
                // deliverable
                countPagerData(R.string.work_item_detail_pager_deliverable, deliverableCount),
                // associated_work_item
                countPagerData(R.string.work_item_detail_pager_associated_work_item, associatedWorkItemCount),
                null
            )
            // Without a "tabs" property the item shows no tabs at all, not even tab 0.
            it.properties.firstOrNull { property -> property.key == "tabs" }?.value?.let { value ->
                // Tab 0 is always shown, followed by the configured tab indexes
                val tabs = mutableListOf(0)
                // Only a JSONArray under "value" adds indexes; any other shape leaves just tab 0.
                with(Parser(ParserData(JsonDsl(), value))) {
                    "value".compareTo { result ->
                        if (result is JSONArray) {
                            for (index in 0 until result.length()) {
                                tabs.add(result.getInt(index))
                            }
                        }
                    }
                }
                // With the configuration [2, 4, 10, 99], the tabs are property, relation and idea:
                // 4 points at a null slot and 99 is out of range.
                tabs.mapNotNull { index -> pagers.getOrNull(index) }
            } ?: emptyList()
        })
    }

    fun deleteWorkItem() {
        // Runs on the default dispatcher.
        getAuthScope().launch(Dispatchers.Default) {
            AgileRepository.deleteWorkItem(workItemId)
            finishEvent.update()
        }
    }

    fun archiveWorkItem() {
        getAuthScope().launch(Dispatchers.Default) {
            AgileRepository.archiveWorkItem(workItemId)
            finishEvent.update()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Removes the shared view model entry registered under this item's id once the view model
        // is cleared.
        removeSharedViewModel(workItemId)
    }
}
