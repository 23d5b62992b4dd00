/*
 * Declares the discuss HTTP API for Retrofit: each suspend method is one request, with its path
 * relative to the configured base URL. @Path values fill the braces, @QueryMap entries become
 * query parameters, and @Body maps are serialized by the installed converter. Repository code
 * calls these inside request blocks, and most methods return the shared Response wrapper.
 */
package com.evrovik.discuss.model

import com.evrovik.base.network.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * Keeps Map<String, Any> parameters free of Java wildcards (Map<String, ? extends Object>) in the
 * generated signatures, which are the types Retrofit inspects when choosing converters.
 */
@JvmSuppressWildcards
interface DiscussServices {

    /**
     * The topic list and the favorite endpoints share the topics/pilot prefix.
     */
    @GET("api/teams/discuss/topics/pilot")
    suspend fun getTopics(): Response

    @GET("api/teams/discuss/topics/{identifier}")
    suspend fun getTopicByIdentifier(
        @Path("identifier") identifier: String
    ): Response

    /**
     * The topic id in the path places the new post; every post field comes from the body map.
     */
    @POST("api/teams/discuss/topics/{topicId}/post")
    suspend fun createPost(
        @Path("topicId") topicId: String,
        @Body stateIdMap: Map<String, Any>
    ): Response

    @PUT("api/teams/discuss/posts/{postId}/content")
    suspend fun modifyPostContent(
        @Path("postId") postId: String,
        @Body requestBody: Map<String, Any>
    ): Response

    @PUT("api/teams/discuss/posts/{postId}/title")
    suspend fun editPostTitle(
        @Path("postId") postId: String,
        @Body requestBody: Map<String, Any>
    ): Response

    @GET("api/teams/discuss/posts/{postId}")
    suspend fun getPost(
        @Path("postId") postId: String
    ): Response

    /**
     * Topic posts and the general post list differ only in path; both send every map entry as a
     * query parameter.
     */
    @GET("api/teams/discuss/topics/{identifier}/posts")
    suspend fun getTopicPosts(
        @Path("identifier") identifier: String,
        @QueryMap query: Map<String, Any>
    ): Response

    @GET("api/teams/discuss/posts")
    suspend fun getPosts(
        @QueryMap query: Map<String, Any>
    ): Response

    /**
     * Participant endpoints use the singular post segment, unlike the posts segment of the other
     * post endpoints.
     */
    @GET("api/teams/discuss/post/{postId}/participants")
    suspend fun getPostParticipants(
        @Path("postId") postId: String
    ): Response

    @POST("api/teams/discuss/post/{postId}/participants")
    suspend fun addPostParticipants(
        @Path("postId") postId: String,
        @Body requestBody: Map<String, Any>
    ): Response

    @HTTP(method = "DELETE", path = "api/teams/discuss/post/{postId}/participants", hasBody = true)
    suspend fun removePostParticipant(
        @Path("postId") postId: String,
        @Body requestBody: Map<String, Any>
    ): Response

    @PUT("api/teams/discuss/topics/{topicId}/posts/{postId}/state")
    suspend fun changePostState(
        @Path("topicId") topicId: String,
        @Path("postId") postId: String,
        @Body requestBody: Map<String, Any>
    ): Response

    @DELETE("api/teams/discuss/posts/{postId}")
    suspend fun deletePost(
        @Path("postId") postId: String
    ): Response

    /**
     * Each post reaction has one path per type: this PUT and deletePostReaction, a DELETE, share
     * it.
     */
    @PUT("api/teams/discuss/posts/{postId}/reaction/{type}")
    suspend fun putPostReaction(
        @Path("postId") postId: String,
        @Path("type") type: Int
    ): Response

    /**
     * Favorite state is switched by verb on one path: PUT sets it and DELETE clears it.
     */
    @PUT("api/teams/discuss/topics/pilot/items/{topicId}/favorite")
    suspend fun star(
        @Path("topicId") topicId: String
    ): Response

    @DELETE("api/teams/discuss/topics/pilot/items/{topicId}/favorite")
    suspend fun unStar(
        @Path("topicId") topicId: String
    ): Response

    @POST("api/teams/discuss/posts/{postId}/replies/{replyId}/comment")
    suspend fun commentReply(
        @Path("postId") postId: String,
        @Path("replyId") replyId: String,
        @Body requestBody: Map<String, Any>
    ): Response

    @PUT("api/teams/discuss/posts/{postId}/replies/{replyId}")
    suspend fun modifyReply(
        @Path("postId") postId: String,
        @Path("replyId") replyId: String,
        @Body requestBody: Map<String, Any>
    ): Response

    @POST("api/teams/discuss/posts/{postId}/reply")
    suspend fun replyPost(
        @Path("postId") postId: String,
        @Body requestBody: Map<String, Any>
    ): Response

    /**
     * Post comment endpoints sit under api/teams/posts, outside the discuss prefix, unlike reply
     * comments.
     */
    @POST("api/teams/posts/{postId}/comment")
    suspend fun commentPost(
        @Path("postId") postId: String,
        @Body requestBody: Map<String, Any>
    ): Response

    /**
     * Search uses the separate api/ladon prefix and sends only query parameters.
     */
    @GET("api/ladon/enterprise-search/post")
    suspend fun search(
        @QueryMap queryMap: Map<String, Any>
    ): Response

    @DELETE("api/teams/posts/{postId}/comments/{commentId}")
    suspend fun deletePostComment(
        @Path("postId") postId: String,
        @Path("commentId") commentId: String
    ): Response

    @DELETE("api/teams/discuss/posts/{postId}/reaction/{type}")
    suspend fun deletePostReaction(
        @Path("postId") postId: String,
        @Path("type") type: Int
    ): Response

    @DELETE("api/teams/discuss/posts/{postId}/replies/{replyId}")
    suspend fun deleteReply(
        @Path("postId") postId: String,
        @Path("replyId") replyId: String
    ): Response

    @DELETE("api/teams/discuss/posts/{postId}/replies/{replyId}/reaction/{type}")
    suspend fun deleteReplyReaction(
        @Path("postId") postId: String,
        @Path("replyId") replyId: String,
        @Path("type") type: Int
    ): Response

    /**
     * No return type is declared, so callers get Unit rather than a Response.
     */
    @DELETE("api/teams/discuss/posts/{postId}/replies/{replyId}/comments/{commentId}")
    suspend fun deleteReplyComment(
        @Path("postId") postId: String,
        @Path("replyId") replyId: String,
        @Path("commentId") commentId: String
    )

    @PUT("api/teams/discuss/posts/{postId}/replies/{replyId}/reaction/{type}")
    suspend fun putReplyReaction(
        @Path("postId") postId: String,
        @Path("replyId") replyId: String,
        @Path("type") type: Int
    ): Response

}
