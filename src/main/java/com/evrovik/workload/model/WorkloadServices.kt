/*
 * Declares the Retrofit suspend endpoints for workload screens. They cover query property options,
 * workload logs, reading and setting a principal's expected workload, listing and registering
 * workload records, re-registering and deleting records, an insight report, and workload settings.
 * Request bodies are untyped maps, so callers must supply the exact server field names. Every call
 * returns the shared Response wrapper except the delete call.
 */
package com.evrovik.workload.model

import com.evrovik.base.network.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * JvmSuppressWildcards keeps the Map parameters from being seen with wildcard generics on the JVM,
 * which Retrofit needs in order to resolve body types.
 */
@JvmSuppressWildcards
interface WorkloadServices {

    @GET("api/agile/query/query-setting/properties")
    suspend fun getQueryProperties(@Query("from") from: String): Response

    @GET("api/agile/query/query-setting/properties/state_id/options")
    suspend fun getPropertyStateOptions(): Response

    @GET("api/agile/properties/tags/options")
    suspend fun getPropertyTagOptions(): Response

    @GET("api/agile/work-item-types")
    suspend fun getPropertyTypeOptions(): Response

    @GET("api/agile/query/version-options")
    suspend fun getPropertyVersionOptions(): Response

    @GET("api/agile/query/sprint-options")
    suspend fun getPropertyIterationOptions(): Response

    @GET("api/agile/query/board-options")
    suspend fun getPropertyKanbanOptions(): Response

    @GET("api/agile/pilot/selectable-options")
    suspend fun getPilotSelectableOptions(): Response

    @POST("api/ladon/workload-logs/mine")
    suspend fun getMineWorkloadLogs(@Body query: Map<String, Any>): Response

    /**
     * The application path segment selects the service prefix, and the Kotlin parameters model and
     * foreignId are sent as principal_type and principal_id.
     */
    @GET("api/{application}/workload/workload-on-principal")
    suspend fun getWorkloadOverview(
        @Path("application") application: String,
        @Query("principal_type") model: String,
        @Query("principal_id") foreignId: String
    ): Response

    /**
     * Uses the same principal query keys as the read call, so a read followed by this write
     * targets the same principal.
     */
    @PUT("api/{application}/workload/workload-on-principal/expect")
    suspend fun setWorkloadOverview(
        @Path("application") application: String,
        @Query("principal_type") model: String,
        @Query("principal_id") foreignId: String,
        @Body requestBody: Map<String, Any>
    ): Response

    @GET("api/ladon/workload/changeset/record-detail-of-principal")
    suspend fun getWorkloads(
        @Query("principal_type") model: String,
        @Query("principal_id") foreignId: String
    ): Response

    @POST("api/ladon/workload/register/registrable-principals")
    suspend fun getWorkloadRegistrablePrincipals(@Body requestBody: Map<String, Any?>): Response

    @POST("api/ladon/workload/register")
    suspend fun registerWorkload(@Body requestBody: Map<String, Any?>): Response

    /**
     * Declares no return value, so callers learn only whether the call finished or threw.
     */
    @POST("api/ladon/workload/register/delete")
    suspend fun deleteWorkloadRecord(@Body requestBody: Map<String, Any>)

    @POST("api/ladon/workload/my-insight/report")
    suspend fun getWorkloadMyInsightReportByWorkItem(@Body query: Map<String, Any>): Response

    /**
     * The changeset id travels in the path while the new record fields go in the body.
     */
    @POST("api/ladon/workload/register/re-register/{recordChangesetId}")
    suspend fun updateWorkloadRecord(@Path("recordChangesetId") recordChangesetId: String, @Body requestBody: Map<String, Any?>): Response

    @GET("api/ladon/workload/register/workload-setting")
    suspend fun getWorkloadSetting(): Response
}
