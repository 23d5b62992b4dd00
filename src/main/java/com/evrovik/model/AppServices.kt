/*
 * Declares suspend Retrofit endpoints for account data, notifications, dashboards and widgets,
 * workspace home lists, app configuration, articles, team dismissal and a connect token, all
 * returning the shared Response type. Retrofit builds the implementation, and each call suspends
 * until its request completes. Bodies and query maps go in as plain Kotlin maps. Paths with a
 * leading slash resolve from the host root, and the rest resolve from the base URL's path.
 */
package com.evrovik.model

import com.evrovik.base.network.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.OPTIONS
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface AppServices {

    @GET("api/typhon/account/profile")
    suspend fun getAccountProfile(): Response

    @GET("/api/typhon/account/me")
    suspend fun getMe(): Response

    @PUT("api/typhon/account/avatar")
    suspend fun setUserAvatar(@Body requestBody: Map<String, String>): Response

    @PUT("api/typhon/user/cover")
    suspend fun setUserCover(@Body requestBody: Map<String, String>): Response

    /**
     * JvmSuppressWildcards keeps the value type as plain Object in the Java signature that
     * Retrofit reads, not a wildcard; values may be null here.
     */
    @PUT("api/typhon/account/profile")
    suspend fun setAccountProfile(@Body requestBody: Map<String, @JvmSuppressWildcards Any?>):
            Response

    @PUT("api/typhon/account/locale_and_timezone")
    suspend fun setLocaleAndTimezone(@Body requestBody: Map<String, String>):
            Response


    /**
     * Each map entry becomes one query parameter, and each value is sent as its string form.
     */
    @GET("/api/iris/notifications")
    suspend fun getNotifications(@QueryMap queryMap: Map<String, @JvmSuppressWildcards Any>):
            Response

    @GET("/api/iris/notifications/n-unreads")
    suspend fun getUnreadNotificationNumber(): Response

    @GET("api/ladon/dashboard/widgets/{widgetId}")
    suspend fun getWidgetRefreshJson(@Path("widgetId") widgetId: String): Response

    /**
     * Same path as markReadAll, but sent as an OPTIONS request with no body.
     */
    @OPTIONS("/api/iris/notifications/clear-unreads")
    suspend fun clearUnReads(): Response

    @PUT("/api/iris/notifications/clear-unreads")
    suspend fun markReadAll(): Response

    @PUT("/api/iris/notifications/{notificationId}/set-read")
    suspend fun setNotificationRead(@Path("notificationId") notificationId: String): Response

    @GET("/api/iris/notifications/recent")
    suspend fun getRecentNotifications(): Response


    @GET("/api/ladon/dashboards")
    suspend fun getDashboards(): Response

    @GET("/api/ladon/dashboards/{dashboardId}/widgets")
    suspend fun getDashboardWidgets(@Path("dashboardId") dashboardId: String): Response

    @GET("/api/ladon/dashboards/{dashboardId}/widgets/{widgetId}/content")
    suspend fun getWidgetContent(
        @Path("dashboardId") dashboardId: String, @Path(
            "widgetId"
        ) widgetId: String
    ): Response

    @GET("api/ladon/workspace/home/todo/works")
    suspend fun getTodoWorks(): Response

    @GET("api/ladon/workspace/home/todo/count")
    suspend fun getTodoCount(): Response

    @GET("api/ladon/workspace/home/work-calendar/items")
    suspend fun getWorkCalendarItems(@Query("from") from: Long, @Query("to") to: Long):
            Response

    @GET("api/ladon/workspace/home/recent/browsed-pivots")
    suspend fun getBrowsedPivots(): Response

    @GET("api/ladon/workspace/home/recent/browsed-pilots")
    suspend fun getBrowsedPilots(@Query("pilot_types") pilotTypes: String):
            Response


    @GET("/api/ladon/customization/app-config")
    suspend fun getAppConfig(): Response

    @PUT("/api/ladon/customization/app-config")
    suspend fun setAppConfig(@Body body: Map<String, @JvmSuppressWildcards Any?>):
            Response


    /**
     * The caller supplies all three path segments, so one method reaches many resources; Retrofit
     * rejects a query map holding a null value with an IllegalArgumentException.
     */
    @GET("api/{application}/{model}/{type}")
    suspend fun getBelongings(
        @Path("application") application: String,
        @Path("model") model: String,
        @Path("type") type: String,
        @QueryMap query: Map<String, @JvmSuppressWildcards Any?>
    ): Response


    /**
     * The fixed key parameter stays in the URL, and Retrofit appends limit, page, filter and
     * fields after it.
     */
    @GET("ghost/api/v3/content/posts/?key=YOUR_GHOST_CONTENT_API_KEY")
    suspend fun getArticles(
        @Query("limit") pageSize: Int,
        @Query("page") pageIndex: Int,
        @Query("filter") filter: String,
        @Query("fields") fields: String
    ): Response


    @HTTP(method = "DELETE", path = "/api/access/team/admin/dismiss", hasBody = true)
    suspend fun dismissTeam(@Body body: Map<String, String>): Response


    @GET("/api/typhon/secret/iris/connect-token")
    suspend fun getIrisConnectToken(): Response
}
