/*
 * Turns a JSON response into FullPost objects, resolving the ids each post carries against lookup
 * tables built from its "references" section. The members, user groups and topics maps are each
 * built lazily on first use, then shared by every post, reply and comment parsed through the same
 * instance. Both public methods read "value" and pass each post object to toFullPost, which
 * recurses into replies and merges in the fields from postProperties. Ids missing from the tables
 * are skipped rather than failing.
 */
package com.evrovik.discuss.model.data.parser

import com.evrovik.base.model.data.MiniUserType
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.UserGroup
import com.evrovik.base.model.data.toFullComment
import com.evrovik.base.model.data.toJson
import com.evrovik.base.model.data.toUser
import com.evrovik.base.model.data.toUserGroup
import com.evrovik.base.model.data.FullComment
import com.evrovik.base.network.currentJson
import com.evrovik.discuss.model.data.FullPost
import com.evrovik.discuss.model.data.Post
import com.evrovik.discuss.model.data.PostKey
import com.evrovik.discuss.model.data.PostProperty
import com.evrovik.discuss.model.data.Topic
import com.evrovik.discuss.model.data.replyLocation
import com.evrovik.discuss.model.data.toTopic
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

class PostParser(private val data:JSONObject) {

    //references.members 中的成员，按 id 索引
    internal val members by lazy {
        mutableMapOf<String, User>().also { result ->
            Parser(ParserData(JsonDsl(), data)).run {
                "references" {
                    "members".get {
                        val user = currentJson().toUser()
                        result += user.id to user
                    }
                }
            }
        }
    }

    //references.user_groups 中的用户组，按 id 索引
    private val userGroups by lazy {
        // Read only for group participants, so it is never built for a response whose posts have
        // none.
        mutableMapOf<String, UserGroup>().also { result ->
            Parser(ParserData(JsonDsl(), data)).run {
                "references" {
                    "user_groups".get {
                        val userGroup = currentJson().toUserGroup()
                        result += userGroup.id to userGroup
                    }
                }
            }
        }
    }

    // references.topics
    private val topics by lazy {
        // Read only to pick the post color; a topic id missing here makes the post use the default
        // color.
        mutableMapOf<String, Topic>().also { result ->
            Parser(ParserData(JsonDsl(), data)).run {
                "references" {
                    "topics".get {
                        val topic = currentJson().toTopic()
                        result += topic.id to topic
                    }
                }
            }
        }
    }

    fun responseDataToPost(location: String): FullPost {
        var post: FullPost? = null
        Parser(ParserData(JsonDsl(), data)).run {
            "value" {
                post = currentJson().toFullPost(location)
            }
        }
        // Throws NullPointerException if the "value" block never assigned a post.
        return post!!
    }

    fun responseDateToPosts(location: String): List<FullPost> {
        // The list starts empty, so if the block adds nothing the caller gets an empty list; every
        // post gets the same location.
        val posts = mutableListOf<FullPost>()
        Parser(ParserData(JsonDsl(), data)).run {
            "value".get {
                posts += currentJson().toFullPost(location)
            }
        }
        return posts
    }

    internal fun JSONObject.toFullPost(location: String): FullPost {
        Parser(ParserData(JsonDsl(), this)).run {
            // Missing ids become the empty string, so a post without "_id" or "topic_id" still
            // parses, and an empty topic id just misses the topics table.
            val postId = operation.directReturn("_id", String::class) ?: ""
            val topicId = operation.directReturn("topic_id", String::class) ?: ""
            val color = topics[topicId]?.color ?: "#55ABFB"
            val post = Post(postId, location, topicId, operation.directReturn("post_id", String::class))
            val postProps = postProperties(currentJson()).toMutableMap()
            val replies = mutableListOf<FullPost>()
            "replies".get {
                // Replies are parsed recursively with a location derived from this post, and they
                // share the same lookup tables.
                replies += currentJson().toFullPost(post.replyLocation())
            }
            val comments = mutableListOf<FullComment>()
            "comments".get {
                // The lambda resolves comment author ids through members and yields null for an
                // unknown id.
                comments += currentJson().toFullComment(postId){ userId ->
                    members[userId]
                }
            }
            val postProp = PostProperty(PostKey.COLOR.value, postId).also {
                it.rawValue = color
            }
            // Added after postProperties, so it replaces any entry under the same key; for
            // example, a topic "t1" with color "#123456" gives rawValue "#123456", and an unknown
            // topic gives "#55ABFB".
            postProps += PostKey.COLOR.value to postProp
            val userExtParticipants = mutableListOf<User>()
            val userGroupsParticipants = mutableListOf<UserGroup>()
            //参与者：成员与用户组
            "participants".get {
                val id = operation.directReturn("id", String::class) ?: ""
                // A participant without "type" counts as a user; a type matching neither USER nor
                // GROUP, or an id absent from its table, is dropped.
                val type = operation.directReturn("type", Int::class) ?: MiniUserType.USER.value
                when(type) {
                    MiniUserType.USER.value -> {
                        members[id]?.let { mem ->
                            userExtParticipants += mem
                        }
                    }
                    MiniUserType.GROUP.value -> {
                        userGroups[id]?.let { group ->
                            userGroupsParticipants += group
                        }
                    }
                }
            }
            // This return leaves toFullPost itself from inside the run block.
            return FullPost(
                post,
                postProps,
                replies,
                comments,
                userExtParticipants,
                userGroupsParticipants
            )
        }
    }

    private fun postProperties(postJson:JSONObject):Map<String, PostProperty> {
        val propMap = mutableMapOf<String, PostProperty>()
        Parser(ParserData(JsonDsl(), postJson)).run {
            val postId = operation.directReturn("_id", String::class) ?: ""
            // Visits every PostKey: the three user keys become user JSON, and each other key is
            // stored as a raw value.
            PostKey.values().forEach {
                when(it) {
                    PostKey.CreatedBy,
                    PostKey.UpdatedBy,
                    PostKey.BusinessUpdatedBy-> {
                        (operation.directReturn(it.value, String::class) ?: "").apply {
                            // An empty or unknown user id leaves that key out, so a missing entry
                            // can mean either case.
                            if(isNotEmpty()) {
                                members[this]?.also { user ->
                                    val prop = PostProperty(it.value, postId)
                                    prop.rawValue = user.toJson()
                                    propMap += it.value to prop
                                }
                            }
                        }
                    }
                    else -> {
                        it.value.compareTo { json ->
                            val prop = PostProperty(it.value, postId)
                            // The json this block receives is stored unchanged under the key's
                            // value.
                            prop.rawValue = json
                            propMap += it.value to prop
                        }
                    }
                }
            }
        }
        return propMap
    }
}
