/*
 * Declares the HTTP API for products, ideas, tickets and their relations as a Retrofit interface,
 * and Retrofit generates the implementation. Retrofit fills each {name} segment from the matching
 * @Path argument, appends @Query and @QueryMap entries to the URL and serializes @Body maps with
 * its converter. Every method is a suspend function, so callers invoke it from a coroutine and a
 * non-2xx status surfaces as an exception rather than a returned value. Nearly all methods return
 * the shared Response wrapper, whose data callers such as updateTicketState parse themselves; the
 * interface holds no state, so calls can be made in any order.
 */
package com.evrovik.ship.model

import com.evrovik.base.network.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

@JvmSuppressWildcards
interface ShipServices {

    @GET("api/ship/pilot")
    suspend fun getPlots(): Response

    /**
     * Both flags are non-null Booleans, so addons and members are always sent, as true or false.
     */
    @GET("api/ship/products/{productIdentifier}")
    suspend fun getProductByIdentifier(
        @Path("productIdentifier") productIdentifier: String,
        @Query("addons") addons: Boolean, @Query("members") members: Boolean
    ): Response

    @GET("api/ship/products/{productId}/members")
    suspend fun getProductMembers(@Path("productId") productId: String, @Query("ps") ps: Int): Response

    @GET("api/ship/products/{productId}/member-uids")
    suspend fun getProductMemberIds(@Path("productId") productId: String): Response

    @PUT("api/ship/pilot/items/{productId}/favorite")
    suspend fun favoriteProduct(@Path("productId") productId: String): Response

    @DELETE("api/ship/pilot/items/{productId}/favorite")
    suspend fun unFavoriteProduct(@Path("productId") productId: String): Response

    @GET("api/ship/products/available/select-options")
    suspend fun getAvailableSelectionProducts(@Query("type") type: String): Response

    @GET("api/ship/products/{productId}/idea/creation-template/properties")
    suspend fun getCreateIdeaProperties(@Path("productId") productId: String): Response

    @GET("api/ship/products/{productId}/ticket/creation-template/properties")
    suspend fun getCreateTicketProperties(@Path("productId") productId: String): Response

    @GET("api/ship/products/{productId}/company-search")
    suspend fun getProductSelectorCompanies(@Path("productId") productId: String, @Query("ps") ps: Int): Response

    @GET("api/ship/products/{productId}/user-search")
    suspend fun getProductSelectorSubmitters(@Path("productId") productId: String, @Query("company_id") companyId: String): Response

    @GET("api/ship/products/{productId}/tags")
    suspend fun getProductTags(@Path("productId") productId: String, @Query("ps") ps: Int): Response

    @GET("api/ship/ideas")
    suspend fun getPageIdeas(@QueryMap params: Map<String, Any>): Response

    @GET("api/ship/ideas/{ideaId}")
    suspend fun getIdeaDetail(@Path("ideaId") ideaId: String): Response

    @GET("api/ship/tickets/{ticketId}")
    suspend fun getTicketDetail(@Path("ticketId") ticketId: String): Response

    @GET("api/ship/ideas/{ideaId}/comments")
    suspend fun getIdeaDetailComments(@Path("ideaId") ideaId: String): Response

    @GET("api/ship/tickets/{ticketId}/comments")
    suspend fun getTicketDetailComments(@Path("ticketId")ticketId: String, @Query("type") type: Int, @Query("ps") ps: Int): Response

    @GET("api/ship/ideas/{ideaId}/related-tickets")
    suspend fun getIdeaDetailTickets(@Path("ideaId") ideaId: String): Response

    @GET("api/ship/products/{productId}/addons/{addonId}/visible/views")
    suspend fun getTicketViews(
        @Path("productId") productId: String, @Path("addonId") addonId: String
    ): Response

    /**
     * Although it is named as a getter, this is a POST. The filter in propertyMap travels as the
     * request body, while ps and pi go in the query string, so the returned content depends on
     * both.
     */
    @POST("api/ship/products/{productId}/ticket/views/{viewId}/content")
    suspend fun getTickets(
        @Path("productId") productId: String,
        @Path("viewId") viewId: String,
        @Query("ps") ps: Int,
        @Query("pi") pi: Int,
        @Body propertyMap: Map<String, Any?>
    ): Response

    @GET("api/ship/products/{productId}/addons/{addonId}/visible/views/{sceneId}")
    suspend fun getTicketSceneDetailById(
        @Path("productId") productId: String,
        @Path("addonId") addonId: String,
        @Path("sceneId") sceneId: String
    ): Response

    @GET("api/ship/ideas/{ideaId}/customers/total")
    suspend fun getIdeaDetailCustomerTotal(@Path("ideaId") ideaId: String): Response

    /**
     * This relation lookup lives under api/ladon rather than api/ship, and its three arguments go
     * out unchanged as query values.
     */
    @GET("api/ladon/relation/related-items")
    suspend fun getRelationIdeas(
        @Query("principal_name") principalName: String, @Query("principal_id") principalId: String,
        @Query("target_name") targetName: String
    ): Response

    /**
     * The parameter is named ticketId but is sent under the query key pilot_id.
     */
    @GET("api/ship/ticket/selectable-tags")
    suspend fun getTicketSelectedTags(
        @Query("pilot_id") ticketId: String
    ): Response

    @POST("api/ship/idea")
    suspend fun createIdea(@Body params: Map<String, Any?>): Response

    @POST("api/ship/ticket")
    suspend fun createTicket(@Body params: Map<String, Any?>): Response

    /**
     * info fills a whole path segment, so one method reaches several sub-paths of an idea.
     * Retrofit URL-encodes it, so a '/' inside it cannot add segments.
     */
    @PUT("api/ship/ideas/{ideaId}/{info}")
    suspend fun setIdeaInfo(@Path("ideaId") ideaId: String, @Path("info") info: String, @Body params: Map<String, Any?>): Response

    /**
     * Path arguments bind by annotation name, not by position, so info coming first here still
     * fills {info}.
     */
    @PUT("api/ship/tickets/{ticketId}/{info}")
    suspend fun setTicketInfo(
        @Path("info") info: String, @Path("ticketId") ticketId: String,
        @Body params: Map<String, Any?>
    )

    @PUT("api/ship/products/{productId}/idea/batch/state")
    suspend fun setIdeaState(@Path("productId") productId: String, @Body params: Map<String, Any?>): Response

    /**
     * ticket_ids takes a list, so a single change goes out as a one-element list;
     * updateTicketState builds exactly that body.
     */
    @PUT("api/ship/products/{productId}/ticket/batch/change-state")
    suspend fun setTicketState(@Path("productId") productId: String, @Body params: Map<String, Any?>): Response

    @POST("api/ship/products/{productId}/idea/content")
    suspend fun getIdeas(@Path("productId") productId: String, @QueryMap queryMap: Map<String, Any?>, @Body params: Map<String, Any?>): Response

    @HTTP(method = "DELETE", path = "api/ship/idea/batch/remove", hasBody = true)
    suspend fun deleteIdea(@Body params: Map<String, Any?>): Response

    @GET("api/ship/ideas/{ideaId}/related-tickets")
    suspend fun getIdeaDetailRelatedTicket(@Path("ideaId") ideaId: String): Response

    @GET("api/ship/ideas/{ideaId}/related-competitors")
    suspend fun getIdeaDetailRelatedCompetitors(@Path("ideaId") ideaId: String): Response

    @GET("api/ship/ideas/{ideaId}/related-customers")
    suspend fun getIdeaDetailCustomers(@Path("ideaId") ideaId: String): Response

    /**
     * model and pathId address one item of whichever kind the caller names. removeParticipants
     * uses the same URL and differs only in method: DELETE with a body instead of POST.
     */
    @POST("api/ship/{model}/{pathId}/participants")
    suspend fun addParticipants(@Path("model") modelName: String, @Path("pathId") pathId: String, @Body requestBody: Map<String, Any?>): Response

    // A plain @DELETE may not carry a body, so the request is declared through @HTTP
    @HTTP(method = "DELETE", path = "api/ship/{model}/{pathId}/participants", hasBody = true)
    suspend fun removeParticipants(@Path("model") modelName: String, @Path("pathId") pathId: String, @Body requestBody: Map<String, Any?>): Response

    /**
     * delete, setProperty and restore all address an item through the same {model}/{id} shape.
     * restore is a PUT on that item's restore sub-path.
     */
    @DELETE("api/ship/{model}/{foreignId}")
    suspend fun delete(@Path("model") model: String, @Path("foreignId") foreignId: String): Response

    @PUT("api/ship/{model}/{foreignItemId}/property")
    suspend fun setProperty(@Path("model") model: String, @Path("foreignItemId") foreignItemId: String, @Body propertyMap: Map<String, Any?>): Response

    @PUT("api/ship/{model}/{foreignId}/restore")
    suspend fun restore(@Path("model") model: String, @Path("foreignId") foreignId: String): Response

    /**
     * path is a free segment, so this one call serves whichever item kind the caller names.
     */
    @GET("api/ship/{path}/{pathId}/selectable-states")
    suspend fun getShipSelectableStates(@Path("path") path: String, @Path("pathId") pathId: String): Response

    @GET("api/ship/products/{productId}/plans")
    suspend fun getShipReviews(@Path("productId") productId: String): Response

    @GET("api/ship/products/{productId}/direct/suites")
    suspend fun getShipSuites(@Path("productId") productId: String): Response

    @GET("api/ship/products/{productId}/ticket-type/settings")
    suspend fun getShipTicketTypes(@Path("productId") productId: String): Response

    @GET("api/ship/products/{productId}/idea/suites")
    suspend fun getIdeasSuitesScenes(@Path("productId") productId: String): Response

    /**
     * The idea to attach travels in the body, whereas detachIdeaToTicket below names it in the
     * path.
     */
    @POST("api/ship/tickets/{ticketId}/relate-idea")
    suspend fun attachIdeaToTicket(@Path("ticketId") ticketId: String, @Body requestBody: Map<String, Any?>): Response

    @DELETE("api/ship/tickets/{ticketId}/related-ideas/{ideaId}")
    suspend fun detachIdeaToTicket(@Path("ticketId") ticketId: String, @Path("ideaId") ideaId: String): Response

    /**
     * Idea and ticket search go to api/ladon/enterprise-search and follow the same non-null
     * query-map rule as getPageIdeas.
     */
    @GET("api/ladon/enterprise-search/idea")
    suspend fun searchIdeas(@QueryMap params: Map<String, Any>): Response


    @GET("api/ladon/enterprise-search/ticket")
    suspend fun searchTickets(@QueryMap params: Map<String, Any>): Response

    /**
     * Here the relation is described by both a query map and a body, whereas detachRelation
     * identifies it through the query map alone.
     */
    @POST("api/ladon/relation")
    suspend fun attachRelation(@QueryMap query: Map<String, Any>, @Body requestBody: Map<String, Any?>): Response

    @POST("api/ladon/relation/addable-items")
    suspend fun getLadonRelationItems(@Body requestBody: Map<String, Any?>): Response

    @POST("api/ship/integration/work-item")
    suspend fun createWorkItemByShip(@Body requestBody: Map<String, Any?>): Response

    @DELETE("api/ladon/relation")
    suspend fun detachRelation(@QueryMap query: Map<String, Any>): Response
}
