/*
 * Backs an idea's detail screen by loading the idea and its properties from ShipRepository into
 * ideaWithProps, which passes through controlledBy with the distinct values of transitionEnd. The
 * pager tabs, their counts and both permission checks are all derived from ideaWithProps. Edits,
 * state changes, restore and delete run as coroutines on the auth scope and call ShipRepository.
 * Their results come back through LiveData fields and one-shot events that the screen observes.
 */
package com.evrovik.ship.detail.idea

import androidx.lifecycle.map
import androidx.lifecycle.distinctUntilChanged
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.getAuthScope
import androidx.lifecycle.liveData
import com.evrovik.base.model.data.Model
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.User
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.tools.controlledBy
import com.evrovik.base.tools.notNull
import com.evrovik.base.tools.removeSharedViewModel
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.PagerData
import com.evrovik.base.widgets.PagerViewModel
import com.evrovik.ship.R
import com.evrovik.ship.ShipPermission
import com.evrovik.ship.model.ShipRepository
import com.evrovik.ship.model.data.IdeaWithProps
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * ideaId keys every repository call and also the shared view model that is removed in onCleared.
 */
class IdeaDetailViewModel(val ideaId: String) : PagerViewModel() {

    /**
     * Fires once the repository delete call in deleteIdea has returned.
     */
    val event = EventLiveData<Unit>()

    val deleteUser = MutableLiveData<User>()

    val transitionEnd = MutableLiveData(false)

    val restoreEvent = EventLiveData<Unit>()

    /**
     * Receives the JSONArray that ShipRepository.setIdeaState returns for the requested state
     * change.
     */
    val stateInoperable = MutableLiveData<JSONArray>()

    /**
     * A failed fetch is only printed, so ideaWithProps then gets no value, the pagers stay empty
     * and both permission checks return false.
     */
    val ideaWithProps: MediatorLiveData<IdeaWithProps> = liveData(getAuthScope().coroutineContext) {
        try {
            ShipRepository.getIdeaDetail(ideaId, "detail") {
                emitSource(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }.notNull().controlledBy(transitionEnd.distinctUntilChanged())

    /**
     * Recomputed on every ideaWithProps value, and idea.relationData must be a valid JSON object
     * string, otherwise the JSONObject constructor throws inside map.
     */
    override val pagers: LiveData<List<PagerData>> = liveData(getAuthScope().coroutineContext) {
        emitSource(ideaWithProps.map { getPagerData(JSONObject(it.idea.relationData)) })
    }

    /**
     * Kept so the next getRestoreDetailInfo call can detach the earlier fetch and avoid two
     * sources feeding ideaWithProps.
     */
    private var restoreSource: LiveData<*>? = null

    fun getRestoreDetailInfo() {
        // Each call replaces the previous call's source, and the fetched detail replaces the
        // current value.
        restoreSource?.let { ideaWithProps.removeSource(it) }
        ideaWithProps.addSource(liveData(getAuthScope().coroutineContext) {
            ShipRepository.getIdeaDetail(ideaId, "detail") { emitSource(it) }
        }.also { restoreSource = it }) {
            ideaWithProps.postValue(it)
        }
    }


    /**
     * Waits for the shared database before looking up the assignee, then posts the result from the
     * coroutine.
     */
    fun getDeleteUser(assignee: String) {
        getAuthScope().launch {
            deleteUser.postValue(sharedRoom.await().userDao().getUser(assignee))
        }
    }

    /**
     * Each key is read with a new Parser, and a missing key counts as 0. For example, relationData
     * {"customer":3} gives a customer count of 3 and 0 for the other three tabs. The property tab
     * never shows a count.
     */
    private fun getPagerData(jsonObject: JSONObject): List<PagerData> {
        val customersCount = (Parser(ParserData(JsonDsl(), jsonObject)).operation
            .directReturn("customer", Int::class) ?: 0) as Number
        val relationsCount = (Parser(ParserData(JsonDsl(), jsonObject)).operation
            .directReturn("idea", Int::class) ?: 0) as Number
        val ticketsCount = (Parser(ParserData(JsonDsl(), jsonObject)).operation
            .directReturn("ticket", Int::class) ?: 0) as Number
        val deliverablesCount = (Parser(ParserData(JsonDsl(), jsonObject)).operation
            .directReturn("work_item", Int::class) ?: 0) as Number
        return mutableListOf(
            pagerData(R.string.idea_detail_pager_property),
            countPagerData(R.string.idea_detail_pager_customer, customersCount.toInt()),
            countPagerData(R.string.idea_detail_pager_relation, relationsCount.toInt()),
            countPagerData(R.string.idea_detail_pager_ticket, ticketsCount.toInt()),
            countPagerData(R.string.idea_detail_pager_deliverable, deliverablesCount.toInt())
        )
    }

    private fun countPagerData(@StringRes title: Int, count: Int): PagerData {
        // Only a count of 0 is hidden, leaving a trailing space: title "T" with 4 gives "T 4", and
        // with 0 gives "T ".
        return PagerData(title, "${stringRes(title)} ${count.takeIf { it != 0 }?.toString() ?: ""}")
    }

    fun setIdeaState(stateId: String, productId: String) {
        getAuthScope().launch {
            stateInoperable.postValue(ShipRepository.setIdeaState(ideaId, stateId, productId))
        }
    }

    /**
     * A null property makes this a no-op. The property's rawKey is passed as both of the first two
     * key arguments.
     */
    fun setIdeaInfo(property: Property?, paramsValue: Any?) {
        property?.let {
            getAuthScope().launch {
                ShipRepository.setIdeaInfo(ideaId, it.rawKey, it.rawKey, paramsValue)
            }
        }
    }

    /**
     * Turns milliseconds into whole seconds by integer division, so 90500 becomes 90. A null range
     * or a null end is sent as null.
     */
    fun setIdeaPlanTime(rangeDate: Pair<Long?, Long?>?) {
        getAuthScope().launch {
            ShipRepository.setIdeaPlanTime(
                ideaId,
                rangeDate?.first?.div(1000),
                rangeDate?.second?.div(1000)
            )
        }
    }

    fun setIdeaProperty(property: Property?, value: String?) {
        property ?: return
        getAuthScope().launch {
            ShipRepository.setProperty(Model.IDEA, property, value)
        }
    }


    fun restoreIdea() {
        getAuthScope().launch {
            // restoreEvent fires only after restore returns, so an exception from restore means no
            // event.
            ShipRepository.restore(Model.IDEA, ideaId,)
            restoreEvent.update()
        }
    }

    fun deleteIdea() {
        getAuthScope().launch {
            ShipRepository.deleteIdea(ideaId)
            event.update()
        }
    }

    /**
     * Unlike checkPermission, this ignores isDeleted, so it can still allow a restore on a deleted
     * idea. It returns false until the detail has loaded.
     */
    fun checkRestorePermission(
        shipPermission: ShipPermission = ShipPermission.EDIT_IDEA
    ): Boolean {
        return ideaWithProps.value?.run {
            shipPermission.isPermitted(idea.permissions)
        } ?: false
    }

    fun checkPermission(
        shipPermission: ShipPermission = ShipPermission.EDIT_IDEA
    ): Boolean {
        return ideaWithProps.value?.run {
            shipPermission.isPermitted(idea.permissions) && !idea.isDeleted
        } ?: false
    }

    override fun onCleared() {
        super.onCleared()
        removeSharedViewModel(ideaId)
    }
}
