/*
 * Declares the Retrofit service through which the app calls the agile and ladon HTTP endpoints,
 * covering work items, projects, sprints, versions, deliverables, phases, workloads and ticket
 * relations. Retrofit builds the implementation from the annotations. Each method is a suspend
 * call that sends one request and yields the decoded Response, except the image download, which
 * returns the raw streamed body. Request bodies and dynamic query sets are passed as loosely typed
 * maps, so callers decide the key names and value shapes, and nothing here checks them. Paths with
 * a leading slash resolve against the host root and the others against the base URL's path, so the
 * two forms reach the same resource only when the base URL has no path.
 */
package com.evrovik.agile.model

import com.evrovik.base.network.Response
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

interface AgileServices {

  /**
   * Reads from the widget's "/content" sub-path, while setProjectWidgetById writes with PUT to the
   * widget path itself.
   */
  @GET("api/agile/projects/{projectId}/overview/widgets/{widgetId}/content")
  suspend fun getProjectWidgetById(@Path("projectId") projectId: String, @Path("widgetId") widgetId: String): Response

  @PUT("api/agile/projects/{projectId}/overview/widgets/{widgetId}")
  suspend fun setProjectWidgetById(@Path("projectId") projectId: String, @Path("widgetId") widgetId: String, @Body requestBody: Map<String, @JvmSuppressWildcards Any?>):Response

  @GET("api/agile/projects/{projectId}/{componentKey}/query-setting/properties")
  suspend fun getPropertiesMetadata(@Path("projectId") projectId: String, @Path("componentKey") componentKey: String,
                                    @Query("addon_setting_id") componentId: String?): Response

  /**
   * The sprint path spans several fixed segments ("sprint/views/work-item"), which the encoded
   * componentKey above cannot express, so it needs its own method. A null sprintId drops
   * sprint_id.
   */
  @GET("api/agile/projects/{projectId}/sprint/views/work-item/query-setting/properties")
  suspend fun getPropertiesMetadataForSprint(@Path("projectId") projectId: String,
                                             @Query("sprint_id") sprintId: String?): Response

  @GET("api/agile/projects/{projectId}/trash/query-setting/properties")
  suspend fun getPropertiesMetadataForTrash(@Path("projectId") projectId: String):Response

  /**
   * Each map entry becomes a query parameter. Retrofit fails the call with
   * IllegalArgumentException if any value is null, so absent keys must be left out of the map.
   * getIdeaDetailWorkItems calls the same path with three named parameters instead.
   */
  @GET("api/ladon/relation/related-items")
  suspend fun getTicketRelatedItems(@QueryMap query:Map<String, @JvmSuppressWildcards Any?>):Response

  /**
   * Listing and adding use the "relation-work-items" sub-path. removeRelationWorkItem addresses a
   * single relation by its own id under "relations".
   */
  @GET("/api/agile/work-items/{workItemId}/relation-work-items")
  suspend fun getRelationWorkItems(@Path("workItemId") workItemId: String): Response

  @POST("/api/agile/work-items/{workItemId}/relation-work-items")
  suspend fun submitRelationWorkItems(@Path("workItemId") workItemId: String, @Body requestBody: Map<String, @JvmSuppressWildcards Any?>): Response

  @DELETE("/api/agile/work-items/{workItemId}/relations/{relationId}")
  suspend fun removeRelationWorkItem(@Path("workItemId") workItemId: String, @Path("relationId") relationId: String): Response

  /**
   * Sends ps as the page size with no page index, unlike getPropertyOptions, which sends both pi
   * and ps.
   */
  @GET("/api/agile/projects/{projectId}/members")
  suspend fun getProjectMembers(@Path("projectId") projectId: String, @Query("ps") pageSize: Int): Response

  /**
   * Retrofit keeps the fixed "bypass=true" query written in the annotation, and any dynamic query
   * would be appended after it.
   */
  @GET("/api/agile/projects/{projectId}/member-uids?bypass=true")
  suspend fun getProjectMemberIds(@Path("projectId") projectId: String): Response

  @GET("api/agile/work-items/dashboard/search")
  suspend fun searchWorkItems(@QueryMap query: Map<String, @JvmSuppressWildcards Any?>): Response

  @GET("/api/agile/work-items/{id}")
  suspend fun getWorkItemDetail(@Path("id") workItemId: String?): Response

  @GET("api/agile/work-item/creation-template/properties")
  suspend fun getCreateWorkItemProperties(@QueryMap query: Map<String, @JvmSuppressWildcards Any?>):Response

  /**
   * Uses the same method and path as addChildWorkItemWithContent, so only the bodies callers build
   * tell the two apart.
   */
  @POST("/api/agile/work-item")
  suspend fun createWorkItem(@Body requestBody: Map<String, @JvmSuppressWildcards Any?>): Response

  /**
   * The missing leading slash changes the target when the base URL has a path. With a base path of
   * /x/, createWorkItem goes to /api/agile/work-item on the host, while this method goes to
   * /x/api/agile/work-item.
   */
  @POST("api/agile/work-item")
  suspend fun createWorkItemByShip(@Body requestBody: Map<String, @JvmSuppressWildcards Any?>): Response

  /**
   * Sends DELETE to the work item itself. archiveWorkItem instead sends a bodiless PUT to the
   * "archive" sub-path.
   */
  @DELETE("api/agile/work-items/{id}")
  suspend fun deleteWorkItem(@Path("id") id: String): Response

  @GET("api/agile/projects/{projectId}/sprint/sprints")
  suspend fun getSprintOptions(@Path("projectId") projectId: String, @Query("ps") ps: Int): Response

  /**
   * Title and assignee each have their own PUT sub-path. setProperty and setPhaseProperty use the
   * generic "property" and "phase" sub-paths, so the body map alone decides what changes.
   */
  @PUT("api/agile/work-items/{id}/title")
  suspend fun setTitle(@Path("id") workItemId: String, @Body titleParams: Map<String, @JvmSuppressWildcards Any?>): Response

  @PUT("api/agile/work-items/{id}/assignee")
  suspend fun setAssignee(@Path("id") workItemId: String, @Body assigneeParams: Map<String, @JvmSuppressWildcards Any?>): Response

  @PUT("api/agile/work-items/{workItemId}/property")
  suspend fun setProperty(@Path("workItemId") workItemId: String, @Body propertyMap: Map<String, @JvmSuppressWildcards Any?>): Response

  @PUT("api/agile/work-items/{workItemId}/phase")
  suspend fun setPhaseProperty(@Path("workItemId") workItemId: String, @Body propertyMap: Map<String, @JvmSuppressWildcards Any?>): Response

  /**
   * Reads data with POST, so the filter travels in the body rather than the query.
   */
  @POST("api/ladon/workload/register/registrable-principals")
  suspend fun getWorkloadRegistrablePrincipals(@Body requestBody: Map<String, @JvmSuppressWildcards Any?>): Response

  /**
   * Unlike the other setters, this path carries no work item id, so the body map must name the
   * items it changes.
   */
  @POST("api/agile/work-items/state")
  suspend fun setState(@Body stateIdMap: Map<String, @JvmSuppressWildcards Any?>): Response

  @GET("api/agile/work-items/{id}/children")
  suspend fun getWorkItemChildren(@Path("id") workItemId: String): Response

  @GET("/api/agile/work-items/{workItemId}/dependency-work-items")
  suspend fun getWorkItemDependency(@Path("workItemId") workItemId: String): Response

  /**
   * Detaching children uses PUT with a body, unlike removeRelationWorkItem, which names its target
   * in the path.
   */
  @PUT("/api/agile/work-items/{workItemId}/disassociation/children")
  suspend fun detachChildrenWorkItem(@Path("workItemId") workItemId: String,@Body requestBody: Map<String, @JvmSuppressWildcards Any?>): Response

  /**
   * Writes with PUT to the same members path that getProjectMembers reads with GET.
   */
  @PUT("/api/agile/projects/{projectId}/members")
  suspend fun setProjectMembers(@Path("projectId") projectId: String, @Body requestBody: Map<String, @JvmSuppressWildcards Any?>): Response

  /**
   * type fills the final segment. "basic" yields the URL that basicProjectSetting uses, and
   * "property" the one setProjectProperty uses. Because the value is encoded, it must stay a
   * single segment.
   */
  @PUT("api/agile/projects/{projectId}/{type}")
  suspend fun setProjectBasicInfo(@Path("projectId") projectId: String, @Path("type") type: String, @Body requestBody: Map<String, @JvmSuppressWildcards Any?>): Response

  @GET("/api/agile/projects/select-options")
  suspend fun getSelectorProjects(@QueryMap query: Map<String, @JvmSuppressWildcards Any?>): Response

  @GET("/api/agile/work-items/{workItemId}/child-or-parent/work-items")
  suspend fun getChildWorkItems(@Path("workItemId") workItemId: String, @QueryMap queryMap: Map<String, @JvmSuppressWildcards Any?>): Response

  /**
   * A POST body adds participants, while removeParticipant deletes one participant named by userId
   * in the path.
   */
  @POST("/api/agile/work-items/{workItemId}/participants")
  suspend fun addParticipants(@Path("workItemId") workItemId: String, @Body requestBody: Map<String, @JvmSuppressWildcards Any?>): Response

  @DELETE("api/agile/work-items/{workItemId}/participants/{userId}")
  suspend fun removeParticipant(@Path("workItemId") workItemId: String, @Path("userId") userId: String): Response

  /**
   * Lists types per component key. getWorkItemTypes and getWorkItemTypesByRealGroup list them for
   * the whole project.
   */
  @GET("api/agile/projects/{projectId}/{componentKey}/work-item-types")
  suspend fun getWorkItemTypesByView(@Path("projectId") projectId: String, @Path("componentKey") componentKey: String): Response

  /**
   * pi and ps page through the options. The project goes in the projectId query rather than the
   * path.
   */
  @GET("api/agile/properties/{propertyKey}/options")
  suspend fun getPropertyOptions(@Path("propertyKey") propertyKey: String, @Query("projectId") projectId: String, @Query("pi") pageIndex: Int, @Query("ps")pageSize: Int): Response

  /**
   * Same null rule as getPropertiesMetadata: a null componentId omits addon_setting_id. The sprint
   * variant below exists for the same multi-segment reason.
   */
  @GET("api/agile/projects/{projectId}/{componentKey}/query-setting/properties/{propertyKey}/options")
  suspend fun getQuerySettingPropertyOptions(@Path("projectId") projectId: String,
                                             @Path("componentKey") componentKey: String,
                                             @Path("propertyKey") propertyKey: String, @Query("addon_setting_id")componentId: String?): Response

  @GET("api/agile/projects/{projectId}/sprint/views/work-item/query-setting/properties/{propertyKey}/options")
  suspend fun getQuerySettingPropertyOptionsForSprint(@Path("projectId") projectId: String,@Path("propertyKey") propertyKey: String, @Query("sprint_id")sprintId: String?): Response

  /**
   * Gives the project-wide states, while getSelectableStates gives them for one work item.
   */
  @GET("api/agile/projects/{projectId}/selectable-states")
  suspend fun getProjectSelectableStates(@Path("projectId") projectId: String): Response

  @GET("api/agile/work-items/{workItemId}/selectable-states")
  suspend fun getSelectableStates(@Path("workItemId") workItemId: String): Response

  /**
   * ps, pi and sort are always sent as decimal text. workItemId must be non-null, as for
   * getWorkItemDetail.
   */
  @GET("/api/agile/work-items/{workItemId}/activities")
  suspend fun getWorkItemActivities(@Path("workItemId") workItemId: String?, @Query("ps") pageSize:Int, @Query("pi") pageIndex: Int, @Query("sort") sort: Int):Response

  /**
   * 添加工作项附件
   */
  @POST("/api/agile/work-items/{workItemId}/attachment")
  suspend fun addWorkItemAttachment(@Path("workItemId") workItemId: String?, @Body requestBody: Map<String, @JvmSuppressWildcards Any?>): Response

  // 添加子工作项
  @POST("/api/agile/work-item")
  suspend fun addChildWorkItemWithContent(@Body requestBody: Map<String, @JvmSuppressWildcards Any?>):Response

  // 添加子工作项
  @PUT("/api/agile/work-items/{workItemId}/relation/children")
  suspend fun addChildWorkItemWithList(@Path("workItemId") workItemId: String?, @Body requestBody: Map<String, @JvmSuppressWildcards Any?>): Response

  /**
   * Takes no parameters; the fixed size=20 query is part of the annotation.
   */
  @GET("/api/agile/recent-browsed/work-items?size=20")
  suspend fun getRecentWorkItems(): Response

  // 创建项目
  @POST("/api/agile/project")
  suspend fun createProject(@Body requestBody: Map<String, @JvmSuppressWildcards Any?>): Response

  // 删除项目
  @DELETE("/api/agile/projects/{projectId}")
  suspend fun deleteProject(@Path("projectId") projectId: String): Response

  @GET
  @Streaming
  suspend fun getProjectTypeIntroductionImage(@Url url: String): ResponseBody

  @GET("/api/agile/project-identifier/check-is-exist")
  suspend fun projectIdentifierExists(@Query("identifier") identifier:String):Response

  /**
   * The static addons=true query comes with every project fetch.
   */
  @GET("/api/agile/projects/{project_id}?addons=true")
  suspend fun getProject(@Path("project_id")id: String): Response

  @GET("/api/agile/projects/{project_id}/kanban/boards/{scene_id}")
  suspend fun getKanban(@Path("project_id")projectId: String, @Path("scene_id")sceneId: String): Response

  // 放入回收站
  @PUT("api/agile/work-items/{id}/archive")
  suspend fun archiveWorkItem(@Path("id") id: String): Response

  // 建立依赖关系工作项
  @POST("/api/agile/work-items/{workItemId}/dependency-work-items")
  suspend fun attachDependencyWorkItems(@Path("workItemId") workItemId: String?, @Body requestBody: Map<String, @JvmSuppressWildcards Any?>): Response

  // 移除依赖关系工作项
  @DELETE("/api/agile/work-items/{originOrTargetId}/dependencies/{relationId}")
  suspend fun detachDependencyWorkItem(@Path("originOrTargetId") originOrTargetId: String?, @Path("relationId") relationId: String): Response

  // 更新依赖关系工作项
  @PUT("/api/agile/work-items/{originOrTargetId}/dependencies/{relationId}")
  suspend fun updateDependencyWorkItem(@Path("originOrTargetId") originOrTargetId: String?, @Path("relationId") dependencyId: String, @Body requestBody: Map<String, @JvmSuppressWildcards Any?>): Response

  /**
   * Both option lookups below pass every map entry as a query, with the same non-null value rule
   * as getTicketRelatedItems.
   */
  @GET("/api/agile/work-items/{workItemId}/dependency/work-item-options")
  suspend fun getRecentlyDependencyWorkItems(@Path("workItemId") workItemId: String, @QueryMap queryMap: Map<String, @JvmSuppressWildcards Any?>): Response


  @GET("/api/agile/work-items/{workItemId}/relate-able/work-items")
  suspend fun getRecentlyWorkItems(@Path("workItemId") workItemId: String, @QueryMap queryMap: Map<String, @JvmSuppressWildcards Any?>): Response

  /**
   * The work item is passed as the work_item_id query, while the create, update and delete calls
   * further down address the deliverable itself.
   */
  @GET("/api/agile/deliverable-targets")
  suspend fun getDeliverableTargetsByWorkItemId(@Query("work_item_id") workItemId:String): Response


  @GET("api/agile/projects/{projectId}/overview/widgets")
  suspend fun getProjectOverView(@Path("projectId")projectId: String): Response
  @GET("api/agile/pilot")
  suspend fun getPlots():Response

  /**
   * The path segment addonId is filled from the componentId argument.
   */
  @GET("api/agile/projects/{projectId}/addons/{addonId}/visible/views")
  suspend fun getProjectScenes(@Path("projectId")projectId: String, @Path("addonId") componentId: String): Response

  @GET("api/agile/projects/{project_id}/addons/{component_id}/visible/views/{view_id}")
  suspend fun getSceneDetail(@Path("project_id") projectId: String,@Path("component_id") componentId: String,@Path("view_id") viewId: String): Response

  /**
   * Content reads below use POST, so their filters and paging travel in the body map.
   */
  @POST("/api/agile/projects/{project_id}/{component_key}/views/{view_id}/content")
  suspend fun getWorkItemsByView(@Path("project_id")projectId: String, @Path("component_key") componentKey: String,
                                 @Path("view_id") viewId: String, @Body body: Map<String, @JvmSuppressWildcards Any?>) : Response

  @POST("/api/agile/projects/{project_id}/{component_key}/content")
  suspend fun getWorkItemsByComponent(@Path("project_id")projectId: String,
                                      @Path("component_key") componentKey: String,
                                      @Body body: Map<String, @JvmSuppressWildcards Any?>) : Response

  @POST("/api/agile/projects/{project_id}/{component_key}/work-item/related-work-items/content")
  suspend fun getWorkItemsByVersion(@Path("project_id")projectId: String,
                                    @Path("component_key") componentKey: String,
                                    @Body queryBody: Map<String, @JvmSuppressWildcards Any?>) : Response

  @GET("api/agile/associable-plans")
  suspend fun getPhaseOptions(@Query("project_id") projectId:String, @Query("type") type: String): Response

  @GET("api/agile/work-items")
  suspend fun getWorkItems(@QueryMap query: Map<String, @JvmSuppressWildcards Any?>): Response

  @HTTP(method = "DELETE", path = "/api/agile/pilot/items/{project_id}/favorite")
  suspend fun unFavoriteProject(@Path("project_id")projectId: String): Response
  @PUT("/api/agile/pilot/items/{project_id}/favorite")
  suspend fun favoriteProject(@Path("project_id")projectId: String): Response

  @GET("api/agile/work-items/{workItemId}/associable-work-items")
  suspend fun getWorkItemDetailAssociableWorkItems(@Path("workItemId")workItemId: String, @QueryMap queryMap: Map<String, @JvmSuppressWildcards Any?>):Response

  /**
   * Associating uses PUT with a body, while detachAssociatedWorkItem names the single target in
   * the path.
   */
  @PUT("api/agile/work-items/{workItemId}/associated-work-items")
  suspend fun putWorkItemDetailAssociatedWorkItems(@Path("workItemId")workItemId:String, @Body requestBody: Map<String, @JvmSuppressWildcards Any?>):Response

  @DELETE("api/agile/work-items/{workItemId}/disassociation/{targetWorkItemId}")
  suspend fun detachAssociatedWorkItem(@Path("workItemId")workItemId:String, @Path("targetWorkItemId")targetWorkItemId:String):Response

  /**
   * Attaching sends both a query map and a body. The matching DELETE takes only the query map, so
   * everything that identifies the relation must be in its query.
   */
  @POST("api/ladon/relation")
  suspend fun attachWorkItemToTicket(@QueryMap query:Map<String, @JvmSuppressWildcards Any?>, @Body requestBody: Map<String, @JvmSuppressWildcards Any?>): Response

  @DELETE("api/ladon/relation")
  suspend fun detachWorkItemToTicket(@QueryMap query:Map<String, @JvmSuppressWildcards Any?>): Response

  @GET("api/ladon/relation/addable-items")
  suspend fun getTicketAttachSelectorWorkItems(@QueryMap query:Map<String, @JvmSuppressWildcards Any?>): Response

  @GET("api/agile/deliverable-target/work-item-options")
  suspend fun getDeliverableWorkItemOptions(@QueryMap queryMap: Map<String, @JvmSuppressWildcards Any?>): Response

  /**
   * Creation posts to the singular "deliverable-target" path, while update and delete use the
   * plural path with the deliverable id.
   */
  @POST("/api/agile/deliverable-target")
  suspend fun createDeliverableTarget(@Body requestBody: Map<String, @JvmSuppressWildcards Any?>): Response

  @PUT("/api/agile/deliverable-targets/{deliverableId}")
  suspend fun updateDeliverableTarget(@Path("deliverableId") deliverableId: String, @Body requestBody: Map<String, @JvmSuppressWildcards Any?>): Response

  @DELETE("/api/agile/deliverable-targets/{deliverableId}")
  suspend fun deleteDeliverableTarget(@Path("deliverableId") deliverableId: String): Response

  @GET("/api/agile/projects/{projectId}/deliverable/content")
  suspend fun getDeliverables(@Path("projectId") projectId: String, @QueryMap queryMap: Map<String, @JvmSuppressWildcards Any?>): Response

  /**
   * A null projectId omits pilot_id altogether.
   */
  @GET("api/agile/work-item/selectable-tags")
  suspend fun getTags(@Query("pilot_id") projectId:String?):Response

  @GET("api/agile/projects/{projectId}/sprint/sprints-by-status")
  suspend fun getSprintsByStatus(@Path("projectId")projectId:String,@QueryMap query: Map<String, @JvmSuppressWildcards Any?>):Response

  @GET("api/agile/projects/{projectId}/release/version-options")
  suspend fun getVersionOptions(@Path("projectId")projectId:String):Response

  @GET("api/agile/projects/{projectId}/release/versions")
  suspend fun getVersionsByStages(@Path("projectId")projectId:String,@QueryMap query: Map<String, @JvmSuppressWildcards Any?>):Response

  @GET("/api/ladon/enterprise-search/work-item")
  suspend fun search(@QueryMap queryMap: Map<String, @JvmSuppressWildcards Any?>): Response

  /**
   * Although it reads trash contents, it uses POST so the filter body can be sent.
   */
  @POST("api/agile/projects/{projectId}/trash")
  suspend fun getTrashWorkItems(@Path("projectId")projectId: String, @Body body:Map<String, @JvmSuppressWildcards Any?>): Response

  /**
   * Uses the same path as getTicketRelatedItems, but each null argument is simply dropped instead
   * of failing the call.
   */
  @GET("api/ladon/relation/related-items")
  suspend fun getIdeaDetailWorkItems(@Query("principal_name") principalName: String?,
                                    @Query("principal_id") principalId:String?,
                                    @Query("target_name") targetName:String?):Response


  /**
   * Sends the items to describe in the body, since the path holds no id.
   */
  @POST("api/agile/work-items/brief")
  suspend fun getWorkItemBriefs(@Body requestBody:Map<String, @JvmSuppressWildcards Any?>):Response

  @PUT("api/agile/projects/{projectId}/property")
  suspend fun setProjectProperty(@Path("projectId")projectId: String, @Body requestBody: Map<String, @JvmSuppressWildcards Any?>):Response

  /**
   * The Int flag goes as its decimal text, so 1 yields with_entry_and_swimlane=1.
   */
  @GET("api/agile/projects/{projectId}/kanban/boards")
  suspend fun getWorkItemKanbanOptions(@Path("projectId")projectId: String, @Query("with_entry_and_swimlane") withEntryAndSwimlane:Int):Response

  /**
   * Both methods fill the projectId segment from an argument named workItemId. This one also
   * appends the map's entries as queries.
   */
  @GET("/api/agile/projects/{projectId}/work-item-types")
  suspend fun getWorkItemTypesByRealGroup(@Path("projectId")workItemId: String, @QueryMap queryMap: Map<String, @JvmSuppressWildcards Any?>):Response

  @GET("/api/agile/projects/{projectId}/work-item-types")
  suspend fun getWorkItemTypes(@Path("projectId")workItemId: String):Response

  @GET("api/agile/plan-work-items/{planId}/associate/work-item")
  suspend fun getPlanAssociatedWorkItems(@Path("planId")planId:String):Response

  /**
   * Reaches the same URL as setProjectBasicInfo called with type "basic".
   */
  @PUT("api/agile/projects/{projectId}/basic")
   suspend fun basicProjectSetting(@Path("projectId")projectId:String, @Body requestBody:Map<String, @JvmSuppressWildcards Any?>):Response

  /**
   * The dynamic query follows the static one, so id 42 yields
   * "?principal_type=work_item&principal_id=42".
   */
  @GET("api/agile/workload/workload-on-principal?principal_type=work_item")
  suspend fun getWorkloadOverview(@Query("principal_id") workItemId: String): Response

  @GET("api/ladon/workload/changeset/record-detail-of-principal?principal_type=work_item")
  suspend fun getWorkloads(@Query("principal_id") workItemId: String): Response
  /**
   * Creation posts to the singular "plan-work-item" path, while reads, updates and deletes use
   * "plan-work-items/{planId}".
   */
  @POST("api/agile/plan-work-item")
  suspend fun createPhase(@Body requestBody: Map<String, @JvmSuppressWildcards Any?>): Response
  /** A story's workload: its estimate and what its tasks report, with each task's reported hours. */
  @GET("api/agile/workload/story-workload-on-principal?principal_type=work_item")
  suspend fun getStoryWorkload(@Query("principal_id") workItemId: String): Response
  /** A phase or a milestone of the plan, with its project, phase types and parents in references. */
  @GET("api/agile/plan-work-items/{planId}")
  suspend fun getPhaseItemDetail(@Path("planId") planId: String): Response

  /**
   * Deletes using the same path that getPhaseItemDetail reads with GET.
   */
  @DELETE("api/agile/plan-work-items/{planId}")
  suspend fun deletePhaseItem(@Path("planId") planId: String): Response

  /** Sets one field (title, start, due, progress, assignee) of a phase or milestone; answers the item as the detail does. */
  @PUT("api/agile/plan-work-items/{planId}/{key}")
  suspend fun setPhaseItemProperty(@Path("planId") planId: String, @Path("key") key: String, @Body requestBody: Map<String, @JvmSuppressWildcards Any?>): Response
  /** The team's phase types: the phases' types and the milestone. */
  @GET("api/agile/phase-types")
  suspend fun getPhaseTypes(): Response

  /** The phases and milestones under a phase, with their types in references. */
  @GET("api/agile/plan-work-items/{planId}/children")
  suspend fun getPhaseChildPlans(@Path("planId") planId: String): Response

  /** The states a work item type may be in. */
  @GET("api/agile/work-item-types/{typeId}/states")
  suspend fun getWorkItemTypeStates(@Path("typeId") typeId: String): Response
}
