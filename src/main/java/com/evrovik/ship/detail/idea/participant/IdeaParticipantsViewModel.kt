/*
 * Supplies the participant list and the add and remove actions for one idea. The list is rebuilt
 * whenever the detail view model's idea properties change: the "participants" JSON is split into
 * user ids and user group ids, both are looked up in the shared Room database, and users then
 * groups are emitted. Add and remove wrap their repository call in a start and end toast event.
 */
package com.evrovik.ship.detail.idea.participant

import androidx.lifecycle.switchMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.base.components.participants.ParticipantsViewModel
import com.evrovik.base.model.data.MiniUser
import com.evrovik.base.model.data.ParticipantType
import com.evrovik.base.model.data.toMiniUser
import com.evrovik.base.model.sharedRoom
import com.evrovik.ship.detail.idea.IdeaDetailViewModel
import com.evrovik.ship.model.ShipRepository
import com.evrovik.ship.model.data.get
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlinx.coroutines.launch

class IdeaParticipantsViewModel(
    private val detailViewModel: IdeaDetailViewModel
) : ParticipantsViewModel() {
    /**
     * Fired just before an add or remove request starts.
     */
    val toastStartEvent = EventLiveData<Unit>()
    /**
     * Fired after the request ends, whether it succeeded or threw.
     */
    val toastEndEvent = EventLiveData<Unit>()

    /**
     * Lazy, so the idea properties are only observed once the list is first read; switchMap
     * forwards only the LiveData built from the latest idea value.
     */
    override val participants: LiveData<List<MiniUser>> by lazy {
        detailViewModel.ideaWithProps.switchMap {
            liveData<List<MiniUser>>(authScope.coroutineContext) {
                val uidList = mutableListOf<String>()
                val userGroupIdList = mutableListOf<String>()
                // When the property is missing, both id lists stay empty.
                val participants = it.get("participants")?.value

                // Split the participant entries into user ids and user group ids by their type
                if (participants != null) {
                    Parser(ParserData(JsonDsl(), participants)).get("value") {
                        // Entries with no id are skipped; return@get ends only this entry's
                        // lambda.
                        val id = operation.directReturn("id", String::class) ?: return@get
                        // A missing type becomes 0, and any type other than USER or USER_GROUP is
                        // dropped.
                        val type = (operation.directReturn("type", Int::class) ?: 0) as Number
                        when (type.toInt()) {
                            ParticipantType.USER.value -> uidList.add(id)
                            ParticipantType.USER_GROUP.value -> userGroupIdList.add(id)
                            else -> {
                            }
                        }
                    }
                }
                val users = sharedRoom.await().userDao().getUsers(uidList)
                val groups = sharedRoom
                    .await()
                    .userGroupDao()
                    .getUserGroups(userGroupIdList)

                // Users come first, then groups: two users and one group give three entries with
                // the group last.
                emit(users.map { u -> u.toMiniUser() } + groups.map { u -> u.toMiniUser() })
            }
        }
    }

    override fun onRemove(participant: MiniUser) {
        toastStartEvent.update()
        authScope.launch {
            try {
                // The finally block fires the end event even if this call throws.
                ShipRepository.removeIdeaParticipants(detailViewModel.ideaId, participant)
            } finally {
                toastEndEvent.update()
            }
        }
    }

    fun addParticipants(miniUsers: List<MiniUser>) {
        toastStartEvent.update()
        authScope.launch {
            try {
                // The whole selection goes to the repository in one call.
                ShipRepository.addIdeaParticipants(detailViewModel.ideaId, miniUsers)
            } finally {
                toastEndEvent.update()
            }
        }
    }
}
