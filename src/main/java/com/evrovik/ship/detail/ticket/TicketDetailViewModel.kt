/*
 * Holds the state and actions for one ticket's detail screen, keyed by ticketId. Ticket data is
 * loaded from ShipRepository.getTicketDetail into ticketWithProps, which passes through notNull
 * and controlledBy with the distinct values of transitionEnd, and pagers derives its page titles
 * from each loaded ticket. Write actions run in authScope and report back through LiveData or
 * EventLiveData fields. Construction starts the comment fetch, and onCleared removes the shared
 * view model registered under ticketId.
 */
package com.evrovik.ship.detail.ticket

import androidx.lifecycle.map
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData

import com.evrovik.base.model.FileRepository
import com.evrovik.base.model.data.FileWithRecord
import com.evrovik.base.model.data.Model
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.State
import com.evrovik.base.model.data.User
import com.evrovik.base.model.getSharedRoom
import com.evrovik.base.tools.controlledBy
import com.evrovik.base.tools.notNull
import com.evrovik.base.tools.removeSharedViewModel
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.PagerData
import com.evrovik.base.widgets.PagerViewModel
import com.evrovik.ship.R
import com.evrovik.ship.ShipPermission
import com.evrovik.ship.model.ShipRepository
import com.evrovik.ship.model.data.TicketWithProps
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

class TicketDetailViewModel(val ticketId: String) : PagerViewModel() {

    val finishEvent = EventLiveData<Unit>()

    val transitionEnd = MutableLiveData(false)

    val deleteUser = MutableLiveData<User>()

    val event = EventLiveData<Unit>()

    /**
     * Every ticketWithProps value is mapped to four pages: the property page first, then the idea,
     * work item and customer comment pages with their counts. emitSource forwards the mapped
     * LiveData, so the page list follows later ticket updates.
     */
    override val pagers: LiveData<List<PagerData>> = liveData(authScope.coroutineContext) {
        ticketWithProps.map {
            val data = MutableLiveData<List<PagerData>>()

            // Relation counts per related item type, missing entries count as 0
            val countData = JSONObject(it.ticket.relationData)
            // Each count builds its own Parser over the same JSONObject. The JSONObject
            // constructor throws JSONException when relationData is not valid JSON.
            val ideaCount = Parser(ParserData(JsonDsl(), countData)).operation
                    .directReturn("idea", Int::class) ?: 0
            val workItemCount = Parser(ParserData(JsonDsl(), countData)).operation
                    .directReturn("work_item", Int::class) ?: 0
            val customerCommentCount = Parser(ParserData(JsonDsl(), countData)).operation
                    .directReturn("customer_comment", Int::class) ?: 0

            data.value = mutableListOf(
                    pagerData(R.string.ticket_detail_pager_property),
                    countPagerData(R.string.ticket_detail_pager_relation_idea, ideaCount),
                    countPagerData(R.string.ticket_detail_pager_relation_work_item, workItemCount),
                    countPagerData(R.string.ticket_detail_pager_relation_customer_comment, customerCommentCount)
            )

            data.value ?: emptyList()
        }.also {
            emitSource(it)
        }
    }

    /**
     * The text is the resolved title, a space, then the count. For example, count 3 gives "<title>
     * 3", while count 0 leaves only "<title> " with a trailing space.
     */
    internal fun countPagerData(titleRes: Int, count: Int): PagerData {
        return PagerData(titleRes, "${titleRes.stringRes()} ${if (count == 0) "" else count.toString()}")
    }

    /**
     * pagers is declared above this field but reads it only inside its builder block. That block
     * runs once pagers is observed, which is after construction.
     */
    val ticketWithProps: MediatorLiveData<TicketWithProps> =
            liveData(authScope.coroutineContext) {
                // A failure on the first load is printed and swallowed, so ticketWithProps gets no
                // value from this source.
                try {
                    ShipRepository.getTicketDetail(ticketId, "detail") {
                        emitSource(it)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }.notNull().controlledBy(transitionEnd.distinctUntilChanged())

    private var restoreSource: LiveData<*>? = null

    /**
     * Adds a fresh repository source to the mediator and posts each of its values. The previous
     * restore source is removed first, so repeated calls keep only one extra source. Unlike the
     * first load, this source has no try/catch.
     */
    fun getRestoreDetailInfo() {
        restoreSource?.let { ticketWithProps.removeSource(it) }
        ticketWithProps.addSource(liveData(authScope.coroutineContext) {
            ShipRepository.getTicketDetail(ticketId, "detail") {
                emitSource(it)
            }
        }.also { restoreSource = it }) {
            ticketWithProps.postValue(it)
        }
    }


    /**
     * Both fetches run one after another in a single coroutine, and their results are not kept
     * here.
     */
    private fun getTicketComments() {
        authScope.launch {
            ShipRepository.getTicketDetailComments(ticketId, 1)
            ShipRepository.getTicketDetailComments(ticketId, 2)
        }
    }

    init {
        getTicketComments()
    }

    /**
     * A null property does nothing. Otherwise the property's rawKey and the value are sent for
     * this ticket.
     */
    fun setTicketInfo(property: Property?, paramsValue: Any?) {
        property?.let {
            authScope.launch {
                ShipRepository.setTicketInfo(ticketId, property.rawKey, paramsValue)
            }
        }
    }

    val stateInoperable = MutableLiveData<JSONArray>()

    /**
     * The JSONArray returned by setTicketState is posted to stateInoperable.
     */
    fun setState(state: State, productId: String) {
        authScope.launch {
            stateInoperable.postValue(ShipRepository.setTicketState(productId, ticketId, state.id))
        }
    }

    fun setProperty(property: Property?, paramsValue: Any?) {
        property?.let {
            authScope.launch {
                ShipRepository.setProperty(Model.TICKET, it, paramsValue)
            }
        }
    }

    val restoreEvent = EventLiveData<Unit>()

    /**
     * restoreEvent fires only after restore returns without throwing.
     */
    fun restoreIdea() {
        authScope.launch {
            ShipRepository.restore(Model.TICKET, ticketId)
            restoreEvent.update()
        }
    }

    fun getDeleteUser(assignee: String) {
        authScope.launch {
            deleteUser.postValue(getSharedRoom().await().userDao().getUser(assignee))
        }
    }

    /**
     * finishEvent fires only after deleteTicket completes.
     */
    fun deleteTicket() {
        authScope.launch {
            ShipRepository.deleteTicket(ticketId)
            finishEvent.update()
        }
    }

    /**
     * Returns false until a ticket has loaded. Unlike checkPermission, it ignores isDeleted, so a
     * deleted ticket can still pass.
     */
    fun checkRestorePermission(shipPermission: ShipPermission = ShipPermission.EDIT_TICKET) = ticketWithProps.value?.let {
        shipPermission.isPermitted(it.ticket.permissions)
    } ?: false


    /**
     * Returns true only when a ticket has loaded, the permission is granted and the ticket is not
     * deleted.
     */
    fun checkPermission(shipPermission: ShipPermission = ShipPermission.EDIT_TICKET): Boolean {
        val isPermitted = ticketWithProps.value?.let {
            shipPermission.isPermitted(it.ticket.permissions)
        } ?: false
        val isDeleted = ticketWithProps.value?.ticket?.run {
            this.isDeleted
        } ?: false
        return isPermitted && !isDeleted
    }


    override fun onCleared() {
        super.onCleared()
        removeSharedViewModel(ticketId)
    }

    /**
     * Emits the file list that FileRepository holds for this ticketId.
     */
    val fileWithRecordList: LiveData<List<FileWithRecord>> =
            liveData(authScope.coroutineContext) {
                emitSource(FileRepository.getFileWithDownloadRecordList(ticketId))
            }

}
