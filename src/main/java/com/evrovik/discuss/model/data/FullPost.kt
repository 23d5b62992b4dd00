/*
 * Bundles a post with its properties, nested reply posts, comments and the users and groups taking
 * part, as one tree.
 */
package com.evrovik.discuss.model.data

import com.evrovik.base.model.data.FullComment
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.UserGroup

class FullPost(
    val post: Post,
    val properties: Map<String, PostProperty>,
    val replies: List<FullPost>,
    val fullComments: List<FullComment>,
    val userParticipants: List<User>,
    val groupParticipants: List<UserGroup>
)
