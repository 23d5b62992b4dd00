/*
 * Shows the participants of one wiki page and passes add and remove requests to WikiRepository.
 * Each request fires a start event before its coroutine launches and an end event from finally, so
 * the end event follows even when the repository call throws. The list comes from the shared Room
 * database, so it changes whenever the stored users for this page change.
 */
package com.evrovik.wiki.page

import androidx.lifecycle.LiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import androidx.lifecycle.map

import com.evrovik.base.components.participants.ParticipantsViewModel
import com.evrovik.base.model.data.MiniUser
import com.evrovik.base.model.data.toMiniUser
import com.evrovik.base.model.sharedRoom
import com.evrovik.wiki.model.WikiRepository
import com.elnonia.common.arch.livedata.EventLiveData

import kotlinx.coroutines.launch

class PageParticipantsViewModel(
    private val detailViewModel: PageDetailViewModel
) : ParticipantsViewModel() {
    val toastStartEvent = EventLiveData<Unit>()
    val toastEndEvent = EventLiveData<Unit>()

    /**
     * The key is the page id with a suffix, so page id "42" gives the key "42_participants".
     */
    private val participantsLocation = detailViewModel.pageId + "_participants"

    // Participants stored locally for this page, mapped to mini users
    override val participants: LiveData<List<MiniUser>> =
        liveData(authScope.coroutineContext) {
            // Waits for the shared database and then passes on every list the user query emits.
            emitSource(
                sharedRoom.await()
                    .userDao()
                    .getLiveUsersByLocation(participantsLocation)
                    .map { users ->
                        users!!.map { it.toMiniUser() }
                    }
            )
        }

    override fun onRemove(participant: MiniUser) {
        toastStartEvent.update()

        authScope.launch {
            try {
                WikiRepository.removeParticipant(detailViewModel.pageId, participant.uid)
            } finally {
                toastEndEvent.update()
            }
        }
    }

    fun addParticipants(userIds: List<String>) {
        toastStartEvent.update()

        authScope.launch {
            try {
                WikiRepository.addPageParticipants(detailViewModel.pageId, userIds)
            } finally {
                toastEndEvent.update()
            }
        }
    }
}
