/*
 * Declares the HTTP endpoints the base module calls through Retrofit: members and roles,
 * attachments, comments and reactions, links, ladon relations, editor templates, permissions and
 * file upload. Each suspend method becomes one request whose path segments and query values come
 * from its arguments. Map bodies go through Retrofit's configured converter. Most calls return the
 * shared Response wrapper; originUrl instead returns the raw streamed body. Callers such as
 * updateMemberRole and postComment build the maps, call these methods and read the returned data.
 */
package com.evrovik.base.model

import com.evrovik.base.network.Response
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * Retrofit endpoints. Paths that start with "/" resolve from the host root and ignore any path in
 * the base URL; the others are appended to it.
 */
// Map bodies must reach Retrofit as Map<String, Object>, which it accepts, not Map<String, ?>.
@JvmSuppressWildcards
interface BaseServices {

    /**
     * The path is relative, so it keeps any path prefix in the base URL; the delete call uses a
     * root path and does not.
     */
    @POST("api/{application}/{model}/{modelId}/attachment")
    suspend fun addAttachment(
        @Path("application") application: String,
        @Path("model") model: String,
        @Path("modelId") modelId: String,
        @Body requestBody: Map<String,Any>,
    ): Response

    /**
     * Members are sent in the JSON body; the ids that identify the target object go only in the
     * path.
     */
    @POST("api/{application}/{model}/{modelId}/members")
    suspend fun addMembers(
        @Path("application") application: String,
        @Path("model") model: String,
        @Path("modelId") modelId: String,
        @Body requestBody: Map<String,Any>,
    ): Response

    /**
     * The plural "attachments" segment differs from the singular one used when adding.
     */
    @DELETE("/api/{application}/{object}/{objectId}/attachments/{attachmentId}")
    suspend fun deleteAttachmentFromObject(
        @Path("application") application: String,
        @Path("object") `object`: String,
        @Path("objectId") objectId: String,
        @Path("attachmentId") attachmentId: String,
    ): Response

    @Streaming
    @GET("/file/origin-url")
    suspend fun originUrl(@HeaderMap headers: Map<String, String>): ResponseBody

    /**
     * The query string is fixed in the annotation and is sent exactly as written, including its
     * empty values.
     */
    @GET("/api/typhon/org/departments/tree?async=&parent=&includeMembers")
    suspend fun getUserSelectorDepartmentsTree(): Response

    /**
     * Int arguments are written as decimal text, e.g. 3 and 1 give
     * ?application=3&include_members=1.
     */
    @GET("/api/access/guest/guest-groups")
    suspend fun getGuestGroupUsers(
        @Query("application") application: Int,
        @Query("include_members") includeMembers: Int,
    ): Response

    /**
     * include_users is always true; this method takes no arguments.
     */
    @GET("/api/access/user-groups?include_users=true")
    suspend fun getUserGroups(): Response

    /**
     * ps is sent as an Int query value alongside the three path ids.
     */
    @GET("api/{application}/{model}/{modelId}/members")
    suspend fun getModelMembers(
        @Path("application") application: String,
        @Path("model") model: String,
        @Path("modelId") modelId: String,
        @Query("ps") ps: Int
    ): Response

    /**
     * updateMemberRole builds this body with role_id and a uids list.
     */
    @PUT("api/{application}/{model}/{modelId}/members/role")
    suspend fun setMemberRole(
        @Path("application") application: String,
        @Path("model") model: String,
        @Path("modelId") modelId: String,
        @Body requestBody: Map<String,Any>,
    ): Response

    /**
     * Body values may be null; postComment fills this map from a CommentParam.
     */
    @POST("api/{application}/{element}/{elementId}/comment")
    suspend fun sendComment(
        @Path("application")application: String,
        @Path("element")element: String,
        @Path("elementId")elementId: String,
        @Body comment : Map<String,Any?>
    ) : Response

    /**
     * Deletion uses the plural "comments" segment, while posting uses the singular "comment".
     */
    @DELETE("api/{application}/{element}/{elementId}/comments/{commentId}")
    suspend fun deleteComment(
        @Path("application")application: String, @Path("element")element: String,
        @Path("elementId")elementId: String, @Path("commentId")commentId: String
    ) : Response

    /**
     * Removal is sent as a PUT with a body, not as a DELETE.
     */
    @PUT("api/{application}/{model}/{modelId}/remove-members")
    suspend fun removeMember(
        @Path("application") application: String,
        @Path("model") model: String,
        @Path("modelId") modelId: String,
        @Body requestBody: Map<String, Any>,
    ): Response

    /**
     * Body values may be null, unlike most other map bodies here.
     */
    @PUT("api/{application}/{model}/{modelId}/move/scope")
    suspend fun moveProject(
        @Path("application") application: String,
        @Path("model") model: String,
        @Path("modelId") modelId: String,
        @Body requestBody: Map<String, Any?>,
    ): Response

    @GET("api/{application}/application-roles")
    suspend fun getApplicationRoles(
        @Path("application") application: String,
    ): Response

    @POST("api/{application}/{model}/{modelId}/links")
    suspend fun addLink(
        @Path("application") application: String,
        @Path("model") model: String,
        @Path("modelId") modelId: String,
        @Body requestBody: Map<String, Any>,
    ): Response

    @DELETE("api/{application}/{model}/{modelId}/links/{linkId}")
    suspend fun deleteLink(
        @Path("application") application: String,
        @Path("model") model: String,
        @Path("modelId") modelId: String,
        @Path("linkId") linkId: String,
    ): Response

    /**
     * The same scope string is also passed to getEditorTemplateContent.
     */
    @GET("api/ladon/editor/templates")
    suspend fun getEditorTemplates(
            @Query("scope") scope: String
    ): Response

    /**
     * All three identifiers go in the query and the remaining fields go in the body; the path is
     * root-relative.
     */
    @POST("/api/ladon/relation")
    suspend fun addRelation(
            @Query("principal_name") principalName: String,
            @Query("principal_id") principalId: String,
            @Query("target_name") targetName: String,
            @Body body: Map<String, Any>
    ): Response

    /**
     * This adds target_id to the three query values used by addRelation, to pick a single
     * relation.
     */
    @DELETE("/api/ladon/relation")
    suspend fun deleteRelation(
            @Query("principal_name") principalName: String,
            @Query("principal_id") principalId: String,
            @Query("target_name") targetName: String,
            @Query("target_id") targetId: String
    ): Response

    /**
     * This path is relative, unlike the two relation calls above.
     */
    @GET("api/ladon/relation/related-items")
    suspend fun getLadonRelations(
        @Query("principal_name") principalName: String,
        @Query("principal_id") principalId : String,
        @Query("target_name") targetName : String,
    ): Response

    @GET("api/ladon/editor/templates/{templateId}")
    suspend fun getEditorTemplateContent(
            @Path("templateId") templateId: String,
            @Query("scope") scope: String
    ): Response

    /**
     * This call and deleteReaction share the same path and differ only in HTTP method; type is
     * written into the path as a number.
     */
    @PUT("api/{application}/{model}/{foreignId}/comments/{commentId}/reactions/{type}")
    suspend fun putReaction(
            @Path("application") application: String,
            @Path("model") model: String,
            @Path("foreignId") foreignId: String,
            @Path("commentId") commentId: String,
            @Path("type") type: Int,
    ): Response

    @DELETE ("api/{application}/{model}/{foreignId}/comments/{commentId}/reactions/{type}")
    suspend fun deleteReaction(
        @Path("application") application: String,
        @Path("model") model: String,
        @Path("foreignId") foreignId: String,
        @Path("commentId") commentId: String,
        @Path("type") type: Int,
    ): Response

    @GET("api/typhon/secret/file/upload-token")
    suspend fun getUploadToken() : Response

    @GET("api/agile/permission-group/permissions")
    suspend fun getGlobalPermissions() : Response


    /**
     * A RequestBody is sent as is and bypasses the map converter.
     */
    @POST("file/upload")
    suspend fun uploadFile(
        @Query("token") token: String,
        @Query("scope") scope: Int,
        @Body requestBody: RequestBody,
    ): Response
}
