/*
 * Fetches a post's participants and parses the response in two passes: "references" fills the user
 * group and user lists, and "value" fills the raw participant list. The groups and users go into
 * the shared database, and the participants are then stored as a property of the post.
 */
package com.evrovik.discuss.model

import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.UserGroup
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.model.data.UserRawValue
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun DiscussServices.loadPostParticipants(postId: String) {
    val response = getPostParticipants(postId)
    val userGroups = arrayListOf<UserGroup>()
    val users = arrayListOf<User>()
    val participants = arrayListOf<UserRawValue>()
    val parser = Parser(ParserData(JsonDsl(), response.data))
    parser.invoke("references", ParticipantsReader(userGroups, users))
    parser.get("value", ParticipantRawValuesReader(participants))
    // Both inserts run only after parsing has finished, so they write the complete lists in one
    // call each.
    sharedRoom.await().userGroupDao().insertUserGroups(userGroups)
    sharedRoom.await().userDao().insertUsers(users)
    DiscussRepository.insertPostParticipantsProperty(postId, emptyList(), participants)
}
