/*
 * Declares the wiki backend's HTTP endpoints as a Retrofit interface whose implementation Retrofit
 * builds at runtime. Every method is a suspend call, and all but removeParticipant return the
 * shared Response type, leaving parsing to callers. The request factory functions wrap these
 * methods as lambdas that run only when a WikiServices receiver is supplied. Several resources
 * reuse one path with different verbs, so the HTTP annotation, not the path, selects the action.
 */
package com.evrovik.wiki.model

import com.evrovik.base.network.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Without this, Kotlin exposes Map<String, Any> parameters as Map<String, ? extends Object>, a
 * wildcard type that Retrofit's parameter handling would see instead of a plain map.
 */
@JvmSuppressWildcards
interface WikiServices {
    /**
     * A leading slash resolves from the host root and ignores any path in the base URL, while
     * paths without one are appended to it.
     */
    @GET("/api/wiki/pilot")
    suspend fun getSpaces(): Response

    /**
     * Each map entry becomes its own query parameter, so callers choose the filter keys.
     */
    @GET("/api/ladon/enterprise-search/page")
    suspend fun search(@QueryMap queryMap: Map<String, Any>): Response

    /**
     * A null keywords value drops the parameter from the URL entirely.
     */
    @GET("/api/wiki/search/pages")
    suspend fun searchPages(@Query("keywords") keywords: String?): Response

    /**
     * The default null leaves begin_parent_id out of the request.
     */
    @GET("api/wiki/spaces/{libraryId}/page-tree")
    suspend fun getPages(
        @Path("libraryId") libraryId: String,
        @Query("begin_parent_id") beginParentId: String? = null,
    ): Response

    @GET("api/wiki/pages/{pageId}")
    suspend fun getPageDetail(
        @Path("pageId") pageId: String
    ): Response

    @GET("api/wiki/pages/favorites/mine")
    suspend fun getFavoritesPages(
        @QueryMap params: Map<String, Any>
    ): Response

    @GET("api/wiki/recent-browsed/pages")
    suspend fun getRecentPages(): Response

    /**
     * All three parameters are non-null, so every request sends them.
     */
    @GET("api/wiki/shared-with-me/pages")
    suspend fun getSharedPages(
        @Query("keywords") keywords: String,
        @Query("permissions") permissions: String,
        @Query("pi") pageIndex: Int,
    ): Response

    @PUT("api/wiki/pilot/items/{libraryId}/favorite")
    suspend fun star(@Path("libraryId") libraryId: String): Response

    /**
     * Same path as star; only DELETE versus PUT distinguishes removing the favorite from adding
     * it.
     */
    @DELETE("api/wiki/pilot/items/{libraryId}/favorite")
    suspend fun unStar(@Path("libraryId") libraryId: String): Response

    @POST("api/wiki/pages/favorites/{pageId}")
    suspend fun starPage(
        @Path("pageId") pageId: String,
    ): Response

    /**
     * Pairs with starPage on one path: POST adds the favorite and DELETE removes it.
     */
    @DELETE("api/wiki/pages/favorites/{pageId}")
    suspend fun unStarPage(
        @Path("pageId") pageId: String,
    ): Response

    @GET("/api/wiki/spaces/{spaceId}")
    suspend fun getSpace(@Path("spaceId") spaceId: String): Response

    @GET("api/wiki/permission-group/permissions")
    suspend fun getWikiPermission(): Response

    @PUT("api/wiki/spaces/{spaceId}/basic")
    suspend fun saveSpace(
        @Path("spaceId") spaceId: String,
        @Body requestBody: Map<String, Any?>
    ): Response

    @POST("api/wiki/spaces")
    suspend fun createSpace(@Body requestBody: Map<String, Any?>): Response

    @DELETE("api/wiki/spaces/{spaceId}")
    suspend fun deleteSpace(@Path("spaceId") spaceId: String): Response

    @PUT("api/wiki/spaces/{spaceId}/archive")
    suspend fun archiveSpace(@Path("spaceId") spaceId: String): Response

    /**
     * The fixed principal_name and target_name stay in the path, and principal_id is appended
     * after them.
     */
    @GET("/api/ladon/relation/related-items?principal_name=work_item&target_name=page")
    suspend fun getWorkItemRelatedPages(@Query("principal_id") workItemId: String): Response

    @DELETE("api/wiki/pages/{pageId}")
    suspend fun deletePage(@Path("pageId") pageId: String): Response

    @DELETE("api/wiki/draft-pages/{pageId}")
    suspend fun deleteDraftPage(@Path("pageId") pageId: String): Response

    @GET("api/wiki/spaces/{spaceId}/draft-pages")
    suspend fun getDraftPages(@Path("spaceId") spaceId: String): Response

    @PUT("api/wiki/draft-pages/{pageId}/publish/v2")
    suspend fun publishPage(
        @Path("pageId") pageId: String,
        @Body requestBody: Map<String, Any>,
    ): Response

    @PUT("api/wiki/pages/{pageId}/shared-setting/set-expired")
    suspend fun setExpiredDate(
        @Path("pageId") pageId: String,
        @Body expiredDateParameters: Map<String, Any>,
    ): Response

    @PUT("api/wiki/pages/{pageId}/shared-setting/reset-pwd")
    suspend fun resetExpiredPwd(
        @Path("pageId") pageId: String
    ): Response

    /**
     * On this path, PUT updates sharing options, POST turns sharing on and DELETE turns it off.
     */
    @PUT("api/wiki/pages/{pageId}/shared-setting")
    suspend fun setPageDetailSharedConfig(
        @Path("pageId") pageId: String,
        @Body sharedConfigParameters: Map<String, Any>,
    ): Response

    @POST("api/wiki/pages/{pageId}/shared-setting")
    suspend fun setPageDetailShared(
        @Path("pageId") pageId: String,
    ): Response

    @DELETE("api/wiki/pages/{pageId}/shared-setting")
    suspend fun setPageDetailUnShared(
        @Path("pageId") pageId: String
    ): Response

    @PUT("/api/wiki/projects/{projectId}/associated-space")
    suspend fun setAgileProjectSpace(
        @Path("projectId") projectId: String,
        @Body body: Map<String, Any?>,
    ): Response

    /**
     * Same path as setAgileProjectSpace; GET reads the association that the PUT there writes.
     */
    @GET("/api/wiki/projects/{projectId}/associated-space")
    suspend fun getAgileProjectSpace(
        @Path("projectId") projectId: String,
    ): Response

    @POST("api/wiki/spaces/{spaceId}/pages")
    suspend fun createPage(@Path("spaceId") spaceId: String, @Body requestBody: Map<String, Any?>): Response

    /**
     * Uses PUT on the page resource itself, the same path as getPageDetail and deletePage.
     */
    @PUT("api/wiki/pages/{pageId}")
    suspend fun renamePage(
        @Path("pageId") pageId: String,
        @Body requestBody: Map<String, Any?>
    ): Response

    @POST("/api/wiki/pages/{pageId}/participants")
    suspend fun addParticipants(@Path("pageId") pageId: String, @Body requestBody: Map<String, Any>): Response

    /**
     * With no return type, this returns Unit, so the body is discarded and only a failed call
     * surfaces, as an exception.
     */
    @DELETE("/api/wiki/pages/{pageId}/participants/{userId}")
    suspend fun removeParticipant(@Path("pageId") pageId: String, @Path("userId") userId: String)
}
