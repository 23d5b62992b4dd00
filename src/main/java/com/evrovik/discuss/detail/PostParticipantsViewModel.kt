/*
 * Exposes one discussion post's participants as a live list of MiniUser, rebuilt whenever the
 * post's stored participants JSON changes, and lets the screen add or remove participants through
 * DiscussRepository. The participants LiveData first calls the repository for this post, then
 * observes the local post row, takes its participants property and parses its "value" array into
 * user and group ids. It loads both from the shared database and sorts them back into stored
 * order. Add and remove fire a start event before the repository call and an end event after it,
 * even when the call throws.
 */
package com.evrovik.discuss.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.evrovik.base.components.participants.ParticipantsViewModel
import com.evrovik.base.model.data.MiniUser
import com.evrovik.base.model.data.MiniUserType
import com.evrovik.base.model.data.UserRawValue
import com.evrovik.base.model.data.toMiniUser
import com.evrovik.base.model.data.toUserRawValue
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.tools.forEach
import com.evrovik.base.tools.notNull
import com.evrovik.discuss.model.DiscussRepository
import com.evrovik.discuss.model.data.PostKey
import com.evrovik.discuss.model.database.discussRoom
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class PostParticipantsViewModel(
    private val postId: String,
) : ParticipantsViewModel() {

    /**
     * Each add or remove fires this first and toastEndEvent last, from a finally block.
     */
    val toastStartEvent = EventLiveData()
    val toastEndEvent = EventLiveData()

    override val participants: LiveData<List<MiniUser>> = liveData(authScope.coroutineContext) {
        // Runs before the post row is observed, so observation starts only after this call
        // returns.
        DiscussRepository.getPostParticipants(postId)
        val postDao = discussRoom.await().postDao
        val livePost = postDao.getLivePostWithProperties(postId, "detail")
        val jsonLivePost = notNull(livePost).map {
            it.properties[PostKey.Participants.value]?.value
        }
        val participantsLiveData = notNull(jsonLivePost).switchMap { json ->
            liveData<List<MiniUser>>(authScope.coroutineContext) {
                // Holds the ids of every JSON entry in stored order, including entries of types
                // that are neither user nor group; it is used only as the sort key below.
                val allUserRawValueList = arrayListOf<String>()
                val userIds = arrayListOf<String>()
                val userGroupIds = arrayListOf<String>()
                val dsl = JsonDsl()
                with(Parser(ParserData(dsl, json!!))) {
                    "value".compareTo { value ->
                        if (value is JSONArray) {
                            value.forEach { userRawValueJson ->
                                if (userRawValueJson is JSONObject) {
                                    val rawValue = userRawValueJson.toUserRawValue()
                                    allUserRawValueList.add(rawValue.id)
                                    // Entries of any other type keep their place in the order list
                                    // but are never loaded.
                                    when (rawValue.type) {
                                        MiniUserType.USER -> userIds.add(rawValue.id)
                                        MiniUserType.GROUP -> userGroupIds.add(rawValue.id)
                                        else -> {}
                                    }
                                }
                            }
                        }
                    }
                }
                val users = sharedRoom.await().userDao()
                    .getUsers(userIds).map { it.toMiniUser() }
                val userGroups = sharedRoom.await().userGroupDao()
                    .getUserGroups(userGroupIds).map { it.toMiniUser() }
                val miniUserList = arrayListOf<MiniUser>()
                miniUserList.addAll(users)
                miniUserList.addAll(userGroups)
                // Keep the order in which the participants are stored on the post
                if(miniUserList.size>1){
                    // The key is the id's index in stored order, so for stored [g1, u1] the merged
                    // list [u1, g1] gets keys 1 and 0 and becomes [g1, u1]; an id missing from the
                    // list gets -1 and sorts first.
                    miniUserList.sortBy {
                        allUserRawValueList.indexOf(it.uid)
                    }
                }
                emit(miniUserList)
            }
        }
        // The outer LiveData now follows the inner one, so each participants JSON change yields a
        // freshly parsed and loaded list.
        emitSource(participantsLiveData)
    }

    override fun onRemove(participant: MiniUser) {
        toastStartEvent.update()
        authScope.launch {
            try {
                // The full list comes from the last emitted value and is empty if nothing has been
                // emitted yet.
                val all = participants.value?.map { UserRawValue(it.uid, it.type) } ?: emptyList()
                DiscussRepository.removePostParticipants(postId, all, listOf(
                    UserRawValue(
                        participant.uid,
                        participant.type
                    )
                ))
            } finally {
                toastEndEvent.update()
            }
        }
    }

    fun addParticipants(currentSelected: List<UserRawValue>, newUsers: List<UserRawValue>) {
        toastStartEvent.update()
        authScope.launch {
            try {
                DiscussRepository.addPostParticipants(postId, currentSelected, newUsers)
            } finally {
                toastEndEvent.update()
            }
        }
    }

}
