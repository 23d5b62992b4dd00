/*
 * Supplies the participant list for a work item's detail screen and sends add and remove requests.
 * The list is rebuilt whenever the detail view model's work item with properties emits. Uids are
 * parsed from its "participants" property and resolved to users through the shared local database.
 * Add and remove both fire a start event before launching the repository call, then an end event
 * once it finishes.
 */
package com.evrovik.agile.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.get
import com.evrovik.base.components.participants.ParticipantsViewModel
import com.evrovik.base.model.data.MiniUser
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.toMiniUser
import com.evrovik.base.model.sharedRoom
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlinx.coroutines.launch

class WorkItemParticipantsViewModel(private val detailViewModel: WorkItemDetailViewModel) : ParticipantsViewModel() {

    val toastStartEvent: EventLiveData<Unit> = EventLiveData()

    val toastEndEvent: EventLiveData<Unit> = EventLiveData()

    override val participants: LiveData<List<MiniUser>> by lazy {
        detailViewModel.workItemWithProps.switchMap {
            liveData(authScope.coroutineContext) {
                // Collect the participant uids stored in the work item's "participants" property
                val ids = mutableListOf<String>()
                // A missing property or null value leaves ids empty, yet the user query still runs
                // with no uids.
                it.get("participants")?.value?.let { value ->
                    Parser(ParserData(JsonDsl(), value)).get("value") {
                        // Entries without a uid produce null and are skipped.
                        val id: String? = operation.directReturn("value.uid")
                        id?.let(ids::add)
                    }
                }
                val participants = sharedRoom.await().userDao().getUsers(ids).map(User::toMiniUser)
                emit(participants)
            }
        }
    }

    override fun onRemove(participant: MiniUser) {
        toastStartEvent.update()
        authScope.launch {
            try {
                AgileRepository.removeWorkItemParticipant(detailViewModel.workItemId, participant.uid)
            } finally {
                toastEndEvent.update()
            }
        }
    }

    fun addParticipants(userIds: List<String>) {
        toastStartEvent.update()
        authScope.launch {
            try {
                AgileRepository.addWorkItemParticipants(detailViewModel.workItemId, userIds)
            } finally {
                toastEndEvent.update()
            }
        }
    }
}
