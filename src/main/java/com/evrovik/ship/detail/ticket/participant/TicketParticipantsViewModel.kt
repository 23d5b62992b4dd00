/*
 * Builds a ticket's participant list from the detail view model's ticket properties and sends add
 * and remove requests to ShipRepository. The list is rebuilt for every new ticketWithProps value.
 * Each rebuild parses the participants JSON into user ids and group ids, loads both from the
 * shared Room database and emits one combined list. Every request raises toastStartEvent before it
 * is launched and toastEndEvent when it finishes.
 */
package com.evrovik.ship.detail.ticket.participant

import androidx.lifecycle.LiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.evrovik.base.components.participants.ParticipantsViewModel
import com.evrovik.base.model.data.MiniUser
import com.evrovik.base.model.data.ParticipantType
import com.evrovik.base.model.data.toMiniUser
import com.evrovik.base.model.sharedRoom
import com.evrovik.ship.detail.ticket.TicketDetailViewModel
import com.evrovik.ship.model.ShipRepository
import com.evrovik.ship.model.data.get
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlinx.coroutines.launch

class TicketParticipantsViewModel(private val detailViewModel: TicketDetailViewModel) : ParticipantsViewModel() {

    /**
     * These two events come in pairs around each repository call, and the end event follows even
     * when the call throws.
     */
    val toastStartEvent = EventLiveData<Any>()
    val toastEndEvent = EventLiveData<Any>()

    /**
     * The lazy delegate wires the switchMap only once, on first access. switchMap then follows
     * only the LiveData built for the latest ticket value.
     */
    override val participants: LiveData<List<MiniUser>> by lazy {
        detailViewModel.ticketWithProps.switchMap {
            liveData(authScope.coroutineContext) {
                val uids = arrayListOf<String>()
                val userGroupIds = arrayListOf<String>()
                // Each participant entry carries an id and a type; split them into users and user groups
                it.get("participants")?.value?.let { participants ->
                    Parser(ParserData(JsonDsl(), participants)).get("value") {
                        val id = directReturn<String>("id")
                        if (id != null) {
                            // A missing type is read as 0, so such an entry is kept only if 0
                            // equals one of the two type values. Entries with no id or any other
                            // type are dropped.
                            when (directReturn<Int>("type") ?: 0) {
                                ParticipantType.USER.value -> {
                                    uids.add(id)
                                }
                                ParticipantType.USER_GROUP.value -> {
                                    userGroupIds.add(id)
                                }
                            }
                        }
                    }
                }
                // If the ticket has no participants property, both id lists are empty when they
                // reach the DAOs.
                val users = sharedRoom.await().userDao().getUsers(uids)
                val userGroups = sharedRoom.await().userGroupDao().getUserGroups(userGroupIds)
                // Users come first and groups after, each in the order the DAO returns, not the
                // JSON order.
                emit(ArrayList<MiniUser>().apply {
                    addAll(users.map { it.toMiniUser() })
                    addAll(userGroups.map { it.toMiniUser() })
                })
            }
        }
    }

    override fun onRemove(participant: MiniUser) {
        toastStartEvent.update()
        // The request runs in authScope, not the list's LiveData scope, so it is not tied to the
        // participants observers.
        authScope.launch {
            try {
                ShipRepository.removeParticipants(detailViewModel.ticketId, participant)
            } finally {
                toastEndEvent.update()
            }
        }
    }

    /**
     * The whole list goes to the repository in one call rather than one call per user.
     */
    fun addParticipants(miniUsers: List<MiniUser>) {
        toastStartEvent.update()
        authScope.launch {
            try {
                ShipRepository.addParticipants(detailViewModel.ticketId, miniUsers)
            } finally {
                toastEndEvent.update()
            }
        }
    }
}
