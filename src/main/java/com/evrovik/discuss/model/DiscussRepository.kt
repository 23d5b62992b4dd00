/*
 * Serves as the discuss feature's entry point, combining the local Room database (discussRoom,
 * plus sharedRoom for comments) with DiscussServices calls run inside request blocks. Read methods
 * return LiveData or PagingLiveData straight from DAO queries. They pair that data with loaders or
 * a launched load that fetch from the network. Most write methods are thin wrappers that run one
 * service block inside request. Reactions are the exception: they are written to the database
 * before the call, and the prior list is written back if the call throws. Top-level helpers turn
 * stored strings back into the query enums.
 */
package com.evrovik.discuss.model

import androidx.lifecycle.LiveData
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.evrovik.base.auth.framework.getCurrentAuthRecord
import com.evrovik.base.model.PagingLiveData
import com.evrovik.base.model.data.FullComment
import com.evrovik.base.model.data.Reaction
import com.evrovik.base.model.data.UserRawValue
import com.evrovik.base.model.data.toJson
import com.evrovik.base.model.firstPageFilter
import com.evrovik.base.model.pagingLiveData
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.network.request
import com.evrovik.base.tools.forEach
import com.evrovik.base.tools.getLiveSearchResult
import com.evrovik.discuss.model.data.Post
import com.evrovik.discuss.model.data.PostKey
import com.evrovik.discuss.model.data.PostProperty
import com.evrovik.discuss.model.data.PostState
import com.evrovik.discuss.model.data.PostWithProps
import com.evrovik.discuss.model.data.Topic
import com.evrovik.discuss.model.data.replyLocation
import com.evrovik.discuss.model.database.discussRoom
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Maps a stored filter string back to its enum by comparing against each value; any string that
 * matches no value falls back to Recent.
 */
fun String.toGetPostsFilterType() = when (this) {
    GetPostsFilterType.Recent.value -> GetPostsFilterType.Recent
    GetPostsFilterType.MY.value -> GetPostsFilterType.MY
    GetPostsFilterType.PARTICIPATE.value -> GetPostsFilterType.PARTICIPATE
    GetPostsFilterType.PARTICIPANTS.value -> GetPostsFilterType.PARTICIPANTS
    else -> GetPostsFilterType.Recent
}

/**
 * Same lookup for sort keys, with PUBLISH_AT as the fallback: "reply_count" gives REPLY_COUNT,
 * while "replies" gives PUBLISH_AT.
 */
fun String.toGetPostsSortBy() = when (this) {
    GetPostsSortBy.IDENTIFIER.value -> GetPostsSortBy.IDENTIFIER
    GetPostsSortBy.TITLE.value -> GetPostsSortBy.TITLE
    GetPostsSortBy.BUSINESS_UPDATED_AT.value -> GetPostsSortBy.BUSINESS_UPDATED_AT
    GetPostsSortBy.REPLY_COUNT.value -> GetPostsSortBy.REPLY_COUNT
    GetPostsSortBy.PUBLISH_AT.value -> GetPostsSortBy.PUBLISH_AT
    else -> GetPostsSortBy.PUBLISH_AT
}

/**
 * Compares string forms, so any receiver whose toString is "1" selects ASC: the Int 1 and the
 * String "1" both do, while 1.0 ("1.0"), -1 and null ("null") all give DESC.
 */
fun Any?.toGetPostsSortDirection() = when (this.toString()) {
    GetPostsSortDirection.ASC.value.toString() -> GetPostsSortDirection.ASC
    else -> GetPostsSortDirection.DESC
}
/**
 * Holds no fields of its own; every database access awaits discussRoom or sharedRoom, so these
 * methods run in coroutines.
 */
object DiscussRepository {

    private suspend inline fun topicDao() =
        discussRoom.await().topicDao()

    /**
     * Each page is loaded by a fresh SearchLoader for the same keyword, given the page index and
     * the dc argument that getLiveSearchResult supplies; count is passed through unchanged.
     */
    fun getSearchResult(
        keyword: String,
        count: Var<Int>
    ): PagingLiveData<Pair<JSONObject, JSONObject>> {
        return getLiveSearchResult(
            count,
            { pageIndex, dc -> SearchLoader(keyword)(pageIndex, dc) }
        )
    }

    suspend fun fetchLiveTopics() =
        discussRoom.await().topicDao().getLiveTopics()

    /**
     * Reads the stored topics first and hands them, with an empty list, to loadTopics inside
     * request. Whatever loadTopics adds to list is returned sorted by TopicIdComparator, so the
     * result is empty if nothing is added.
     */
    suspend fun getTopics(): List<Topic> {
        val list = mutableListOf<Topic>()
        val topicDao =
            discussRoom.await().topicDao()
        val topics = topicDao.getTopics()
        request(DiscussServices::class) { loadTopics(list, topics) }

        return list.sortedWith(TopicIdComparator())
    }

    /**
     * result stays unset unless TopicByIdentifierRequest fills it, in which case null is returned.
     */
    suspend fun getTopicByIdentifier(topicIdentifier: String): Topic? {
        val result = Var<Topic>()

        request(DiscussServices::class) {
            TopicByIdentifierRequest(topicIdentifier, result)(this)
        }
        return result.value
    }

    /**
     * Writes the chosen sort to the stored topic and returns the DAO's result; the DAO takes
     * topicId as its last argument, not its first.
     */
    suspend fun updateTopicSortType(
        topicId: String,
        sortBy: String,
        sortDirection: Int
    ) = discussRoom.await().topicDao()
        .updateSortAndReturn(
            sortBy,
            sortDirection,
            topicId
        )

    /**
     * Returns without any request when the topic is not stored locally. Otherwise it sends the
     * favorite request, then calls getTopics again so loadTopics runs once more; the sorted list
     * that call returns is discarded.
     */
    suspend fun star(topicId: String) {
        val room = discussRoom.await()
        val topic = room.topicDao()
            .getTopicById(topicId) ?: return

        request(DiscussServices::class) {
            star(topicId)
        }

        getTopics()
    }

    /**
     * Mirror of star for clearing the favorite, with the same local-topic guard and the same
     * getTopics refresh.
     */
    suspend fun unStar(topicId: String) {
        val room = discussRoom.await()
        val topic = room.topicDao()
            .getTopicById(topicId) ?: return

        request(DiscussServices::class) {
            unStar(topicId)
        }

        getTopics()
    }

    /**
     * Builds a query map holding only the arguments that are not null, in a fixed insertion order.
     * For example, filterType = MY with sortDirection = DESC gives {filter_type=my,
     * sort_direction=-1}, and passing no arguments gives an empty map.
     */
    fun getPostsQuery(
        state: GetPostsState? = null,
        filterType: GetPostsFilterType? = null,
        sortBy: GetPostsSortBy? = null,
        sortDirection: GetPostsSortDirection? = null,
        keyword: String? = null
    ): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        state?.let {
            map["state"] = it.value
        }
        filterType?.let {
            map["filter_type"] = it.value
        }
        sortBy?.let {
            map["sort_by"] = it.value
        }
        sortDirection?.let {
            map["sort_direction"] = it.value
        }
        keyword?.let {
            map["keywords"] = it
        }
        return map
    }

    suspend fun getPosts(
        query: Map<String, Any>,
        pageSize: Int = 20
    ): PagingLiveData<PostWithProps> {
        // Joins entries as key=value pairs in map iteration order, without encoding, e.g.
        // "filter_type=my&sort_direction=-1". This string both selects the stored list and is
        // given to PostsLoader, so the same entries in another order give a different string.
        val params = query.entries.joinToString("&") {
            "${it.key}=${it.value}"
        }
        val postDao = discussRoom.await().postDao
        val liveData = postDao.getLivePostWithPropsList(params)
        // Paging starts from the stored list. Each load call builds a new PostsLoader carrying the
        // joined params, the observed LiveData, the original query map and the page size.
        return pagingLiveData(
            liveData, 0,
            firstPageFilter(pageSize),
            { PostsLoader(params, liveData, query, pageSize)(it) }
        )
    }

    /**
     * Like getPosts, except the topic identifier alone selects the stored list. Query values
     * therefore never change which list is observed; they only reach loadTopicPosts.
     */
    suspend fun getTopicPosts(
        identifier: String,
        query: Map<String, Any>,
        pageSize: Int = 20
    ): PagingLiveData<PostWithProps> {
        val postDao = discussRoom.await().postDao
        val livedata = postDao.getLivePostWithPropsList(identifier)
        return pagingLiveData(
            livedata,
            0,
            firstPageFilter(pageSize),
            { loadTopicPosts(identifier, livedata, query, pageSize, it) }
        )
    }

    /**
     * Returns the stored LiveData at once and starts loadPostWithProperties in a new scope on the
     * given context. The launch is not awaited, so the call returns before the load ends; the
     * load's lifetime follows any Job that context carries.
     */
    suspend fun getPostWithProperties(
        postId: String,
        location: String, coroutineContext: CoroutineContext
    ): LiveData<PostWithProps> {
        val livedata =
            discussRoom.await().postDao
                .getLivePostWithProperties(postId, location)
        CoroutineScope(coroutineContext).launch {
            loadPostWithProperties(postId, location, livedata)
        }
        return livedata
    }

    /**
     * Only reads the database: replies are the post list stored under the post's reply location,
     * and nothing is loaded from the network here.
     */
    suspend fun getPostReplies(post: Post): LiveData<List<PostWithProps>> {
        val room = discussRoom.await()
        val postDao = room.postDao
        val location = post.replyLocation()
        return postDao.getLivePostWithPropsList(location)
    }

    /**
     * Comments come from the shared database rather than discussRoom, and are looked up by postId.
     */
    suspend fun getFullComments(postId: String): LiveData<List<FullComment>> {
        val room = sharedRoom.await()
        val dao = room.commentDao()
        return dao.getLiveFullComments(postId)
    }

    suspend fun createPost(
        topicId: String,
        requestBody: Map<String, Any>,
        location: String
    ) {
        request(DiscussServices::class) {
            CreatePostLambda(topicId, requestBody, location)(this)
        }
    }

    /**
     * Reaction change for a post; the post id is used both for the local property and for the
     * service block, which runs with DiscussServices as receiver.
     */
    suspend fun sendPostReaction(
        postId: String,
        reactions: List<Reaction>,
        type: Int,
        isPut: Boolean
    ) {
        sendReaction(
            postId, reactions, type, isPut,
            { sendPostReaction(isPut, postId, type) }
        )
    }

    /**
     * For a reply, replyId fills the postId slot of sendReaction, so the local reaction property
     * is stored under the reply's id, while the request still carries both ids.
     */
    suspend fun sendReplyReaction(
        postId: String,
        replyId: String,
        reactions: List<Reaction>,
        type: Int, isPut: Boolean
    ) {
        sendReaction(
            replyId, reactions, type, isPut,
            { sendReplyReaction(isPut, postId, replyId, type) }
        )
    }

    /**
     * Computes the reaction list as it should look after the change and stores it as the REACTION
     * property before any network call. It then sends the request, passing on the unchanged
     * reactions list, so a failed send writes the prior state back.
     */
    private suspend fun sendReaction(
        postId: String,
        reactions: List<Reaction>,
        type: Int,
        isPut: Boolean,
        send: suspend DiscussServices.() -> Unit
    ) {

        val userId = getCurrentAuthRecord().userId

        val newReactions = mutableListOf<Reaction>()
        // Put appends userId to the matching type without checking whether it is already listed,
        // or adds a new one-user reaction. Example: [a on 1, b on 2] with type 2 and user c gives
        // [a on 1, b and c on 2], while type 3 appends c on 3.
        if (isPut) {
            var find = false
            reactions.forEach {
                if (it.type == type) {
                    find = true
                    val newIds = it.userIds.toMutableList()
                    newIds.add(userId)
                    newReactions += Reaction(newIds, type)
                } else {
                    newReactions += it
                }
            }
            if (!find) {
                newReactions += Reaction(listOf(userId), type)
            }
        } else {
            // Delete removes only the first occurrence of userId, and a type left with no users is
            // dropped entirely: c alone on 2, minus c, disappears. Types the user never reacted
            // with are kept as they are.
            reactions.forEach {
                if (it.type == type) {
                    val newIds = it.userIds.toMutableList()
                    newIds.remove(userId)
                    if (newIds.isNotEmpty()) {
                        newReactions += Reaction(newIds, type)
                    }
                } else {
                    newReactions += it
                }
            }
        }

        val property = PostProperty(PostKey.REACTION.value, postId)
        property.rawValue = JSONArray().apply {
            newReactions.forEach {
                put(it.toJson())
            }
        }
        discussRoom.await().postDao
            .insertProperty(property)

        sendReaction(postId, reactions, send)
    }

    /**
     * AddPostParticipantsLambda receives newUsers before selected, the reverse of this method's
     * parameter order.
     */
    suspend fun addPostParticipants(
        postId: String,
        selected: List<UserRawValue>, newUsers: List<UserRawValue>
    ) {
        request(DiscussServices::class) {
            AddPostParticipantsLambda(postId, newUsers, selected)(this)
        }
    }

    /**
     * Stores selected followed by newUsers as one JSON array under the Participants key; users
     * appearing in both lists appear twice.
     */
    internal suspend fun insertPostParticipantsProperty(
        postId: String,
        selected: List<UserRawValue>, newUsers: List<UserRawValue>
    ) {
        val array = JSONArray()
        selected.forEach {
            array.put(it.toJson())
        }
        newUsers.forEach {
            array.put(it.toJson())
        }
        val property = PostProperty(PostKey.Participants.value, postId)
        property.rawValue = array
        discussRoom.await().postDao.insertProperty(property)
    }

    /**
     * The service call receives users before selected, reversing this method's parameter order.
     */
    suspend fun removePostParticipants(
        postId: String,
        selected: List<UserRawValue>, users: List<UserRawValue>
    ) {
        request(DiscussServices::class) {
            this.removePostParticipants(postId, users, selected)
        }
    }

    /**
     * The returned list holds whatever ContentToJsonValueLambda adds while visiting the array's
     * elements.
     */
    internal fun contentToJsonValue(content: JSONArray): List<Any> {
        val list = mutableListOf<Any>()
        content.forEach(ContentToJsonValueLambda(list))
        return list
    }

    suspend fun replyPost(post: Post, content: JSONArray) {
        request(DiscussServices::class) {
            this.replyPost(post, content)
        }
    }

    suspend fun editPostTitle(postId: String, title: String) {
        request(DiscussServices::class) {
            editPostTitleBlock(postId, title)
        }
    }

    /**
     * Parses data with a fresh JsonDsl and applies the handler returned by the one-argument
     * saveComment(postId) to the "value" field.
     */
    internal fun saveComment(data: JSONObject, postId: String) {
        Parser(ParserData(JsonDsl(), data)).invoke("value", saveComment(postId))
    }

    /**
     * Plain-text comment; the JSONArray overloads below send structured content through their own
     * lambdas.
     */
    suspend fun commentPost(postId: String, content: String) {
        request(DiscussServices::class) {
            CommentPostLambda(postId, content)(this)
        }
    }

    suspend fun commentReply(postId: String, replyId: String, content: String) {
        request(DiscussServices::class) {
            CommentReplyLambda(postId, replyId, content)(this)
        }
    }

    /**
     * The returned maps are whatever ContentItemCollector adds while visiting the array's
     * elements.
     */
    internal fun jsonArrayCommentContent(content: JSONArray): List<Map<String, Any?>> {
        val list = mutableListOf<Map<String, Any?>>()
        content.forEach(ContentItemCollector(list))
        return list
    }

    suspend fun commentPost(postId: String, content: JSONArray) {
        request(DiscussServices::class) {
            CommentPostJsonArrayLambda(postId, content)(this)
        }
    }

    suspend fun commentReply(postId: String, replyId: String, content: JSONArray) {
        request(DiscussServices::class) {
            CommentReplyJsonArrayLambda(postId, replyId, content)(this)
        }
    }

    suspend fun deletePostComment(postId: String, commentId: String) {
        request(DiscussServices::class) {
            deletePostCommentBlock(postId, commentId)
        }
    }

    suspend fun deleteReplyComment(postId: String, replyId: String, commentId: String) {
        request(DiscussServices::class) {
            deleteReplyCommentBlock(postId, replyId, commentId)
        }
    }

    suspend fun deletePost(postId: String) {
        request(DiscussServices::class) {
            deletePostBlock(postId)
        }
    }

    /**
     * This and updateCommentCount write a count property to the database only; neither sends a
     * request.
     */
    suspend fun updatePostReplyCount(postId: String, count: Int) {
        val property = PostProperty(PostKey.ReplyCount.value, postId)
        property.rawValue = count
        discussRoom.await().postDao
            .insertProperty(property)
    }

    suspend fun updateCommentCount(postId: String, count: Int) {
        val property = PostProperty(PostKey.CommentCount.value, postId)
        property.rawValue = count
        discussRoom.await().postDao
            .insertProperty(property)
    }

    suspend fun modifyPostContent(postId: String, content: JSONArray) {
        request(DiscussServices::class) {
            this.modifyPostContent(postId, content)
        }
    }

    suspend fun modifyReply(postId: String, replyId: String, content: JSONArray) {
        request(DiscussServices::class) {
            this.modifyReply(postId, replyId, content)
        }
    }

    suspend fun deleteReply(postId: String, replyId: String) {
        request(DiscussServices::class) {
            deleteReplyBlock(postId, replyId)
        }
    }

    /**
     * Both ids and the new state go to ChangePostStateLambda within a single request.
     */
    suspend fun changePostState(
        topicId: String,
        postId: String,
        state: PostState
    ) {
        request(DiscussServices::class) {
            ChangePostStateLambda(topicId, postId, state)(this)
        }
    }

    /**
     * Returns nothing; loadPostParticipants decides what happens with the response.
     */
    suspend fun getPostParticipants(postId: String) {
        request(DiscussServices::class) {
            loadPostParticipants(postId)
        }
    }
}
