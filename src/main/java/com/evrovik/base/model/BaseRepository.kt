package com.evrovik.base.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

import com.evrovik.base.comment.CommentParam
import com.evrovik.base.components.tree.InheritanceRelation
import com.evrovik.base.lifecycle.TeamDataRepository
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.DepartmentNode
import com.evrovik.base.model.data.EditorTemplate
import com.evrovik.base.model.data.EditorTemplateScope
import com.evrovik.base.model.data.Link
import com.evrovik.base.model.data.Model
import com.evrovik.base.model.data.RelationModel
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.UserGroup
import com.evrovik.base.network.request
import com.evrovik.base.widgets.selector.RoleUser
import com.elnonia.common.kotlin.Var

import org.json.JSONObject

/**
 * Every call in this object goes through request(BaseServices::class), and the object keeps no
 * state between calls.
 */
@Suppress("unused")
object BaseRepository {

    suspend fun sendComment(
        application: CommentApplication,
        element: CommentElement,
        elementId: String,
        contentParam: CommentParam,
    ) {
        // The shared database is awaited before the request starts, so the comment dao is ready to
        // hand to the request block.
        val dao = getSharedRoom().await().commentDao()
        return request(BaseServices::class) {
            postComment(contentParam, application, element, elementId, dao)
        }
    }

    suspend fun deleteComment(
        application: CommentApplication,
        element: CommentElement,
        elementId: String,
        commentId: String,
    ) {
        val dao = getSharedRoom().await().commentDao()
        return request(BaseServices::class) {
            deleteCommentRequest(application, element, elementId, commentId, dao)
        }
    }

    suspend fun reaction(
        application: CommentApplication,
        element: CommentElement,
        foreignId: String,
        commentId: String,
        type: Int,
        isPut: Boolean,
    ) {
        val dao = getSharedRoom().await().commentDao()
        // The local reaction uids change before the network call, so the stored comment shows the
        // new reaction at once. If the request throws, this function does not undo that local
        // change.
        dao.updateLocalReactionUids(commentId, type, isPut)
        return request(BaseServices::class) {
            reactionRequest(isPut, application, element, foreignId, commentId, type)
        }
    }

    suspend fun getGlobalPermissions(): String = request(BaseServices::class) {
        with(GlobalPermissionsLoader()) { load() }
    }

    /**
     * 获取用户选择装部门树数据
     *
     * @param application 应用，可为空
     * @return 部门树
     */
    suspend fun getUserSelectorDepartmentsTree(application: Int? = null): List<InheritanceRelation<DepartmentNode>> {
        // The team data is read first because the departments request takes it as an input.
        val data = TeamDataRepository.getTeamData()
        val list = request(BaseServices::class) {
            userSelectorDepartmentsTree(data, application)
        }
        return list
    }

    /**
     * 获取用户群组
     *
     * @return 返回用户群组列表
     */
    suspend fun getUserGroups(): List<Pair<UserGroup, List<User>>> {
        // The request block fills this list, so it stays empty if nothing is parsed.
        val list = ArrayList<Pair<UserGroup, List<User>>>()
        request(BaseServices::class) {
            loadUserGroups(list)
        }
        return list
    }

    suspend fun getLadonRelations(model: Model, principalId: String): List<JSONObject> {
        val list = ArrayList<JSONObject>()
        request(BaseServices::class) {
            with(LadonRelationsLoader(model, principalId, list)) { load() }
        }
        return list
    }

    /**
     * 添加某对象间的权限关系
     *
     * @param model 主要对象
     * @param principalId 主要对象id
     * @param targetName 权限对象
     * @param targetIds 权限对象id
     */
    @Deprecated(
        message = "由于Model的使用过于混乱，所以弃用该方法",
        replaceWith = ReplaceWith("addRelation(RelationModel, String, RelationModel, List<String>)")
    )
    suspend fun addRelation(
        model: Model,
        principalId: String,
        targetName: String,
        targetIds: List<String>,
    ) {
        return request(BaseServices::class) {
            addRelationOfModelRequest(model, principalId, targetName, targetIds)
        }
    }

    /**
     * 删除某对象间的权限关系
     *
     * @param model 主要对象
     * @param principalId 主要对象id
     * @param targetName 权限对象
     * @param targetId 权限对象id
     */
    @Deprecated(
        message = "由于Model的使用过于混乱，所以弃用该方法",
        replaceWith = ReplaceWith("deleteRelation(RelationModel, String, RelationModel, String)")
    )
    suspend fun deleteRelation(
        model: Model,
        principalId: String,
        targetName: String,
        targetId: String,
    ) {
        return request(BaseServices::class) {
            with(DeleteRelationByModel(model, principalId, targetName, targetId)) { load() }
        }
    }

    /**
     * 添加某对象间的权限关系
     *
     * @param principal 主要对象
     * @param principalId 主要对象id
     * @param target 权限对象
     * @param targetIds 权限对象id
     */
    suspend fun addRelation(
        principal: RelationModel,
        principalId: String,
        target: RelationModel,
        targetIds: List<String>,
    ) {
        return request(BaseServices::class) {
            addRelationOfRelationModelsRequest(principal, principalId, target, targetIds)
        }
    }

    /**
     * 删除某对象间的权限关系
     *
     * @param principal 主要对象
     * @param principalId 主要对象id
     * @param target 权限对象
     * @param targetId 权限对象id
     */
    suspend fun deleteRelation(
        principal: RelationModel,
        principalId: String,
        target: RelationModel,
        targetId: String,
    ) {
        return request(BaseServices::class) {
            with(DeleteRelationByRelations(principal, principalId, target, targetId)) { load() }
        }
    }

    /**
     * 添加某对象间的权限关系
     *
     * @param principalName 主要对象类型
     * @param principalId 主要对象id
     * @param targetName 权限对象类型
     * @param targetIds 权限对象列表
     */
    suspend fun addRelation(
        principalName: String,
        principalId: String,
        targetName: String,
        targetIds: List<String>,
    ) {
        return request(BaseServices::class) {
            addRelationOfNamesRequest(principalName, principalId, targetName, targetIds)
        }
    }

    /**
     * 删除某对象间的权限关系
     *
     * @param principalName 主要对象
     * @param principalId 主要对象id
     * @param targetName 权限对象
     * @param targetId 权限对象id
     */
    suspend fun deleteRelation(
        principalName: String,
        principalId: String,
        targetName: String,
        targetId: String,
    ) {
        return request(BaseServices::class) {
            with(DeleteRelationByNames(principalName, principalId, targetName, targetId)) { load() }
        }
    }

    suspend fun getLiveLinksWithForeignKey(foreignKey: String): LiveData<List<Link>> {
        val dao = getSharedRoom().await().linkDao()
        // The DAO's live list may be null (TransactionLiveData<T?>); null reads as no links.
        return dao.getLiveLinksByForeignKey(foreignKey).map { it.orEmpty() }
    }

    suspend fun addLink(
        application: Application,
        model: Model,
        modelId: String,
        url: String?,
        text: String?,
    ): Link? {
        // The request block writes the created link into this Var. It stays null if nothing was
        // set.
        val linkVar: Var<Link> = Var()
        request(BaseServices::class) {
            // text comes before url here, the reverse of this function's parameters.
            addLinkRequest(application, model, modelId, text ?: "", url ?: "", linkVar)
        }
        // The link is stored locally only when the server returned one. Otherwise nothing is
        // inserted and null is returned.
        linkVar.value?.let {
            getSharedRoom().await().linkDao().insertLink(it)
        }
        return linkVar.value
    }

    suspend fun deleteLink(
        application: Application,
        model: Model,
        modelId: String,
        linkId: String,
    ) {
        return request(BaseServices::class) {
            deleteLinkRequest(application, model, modelId, linkId)
        }
    }

    /**
     * 获取当前模块对象成员
     * @param application 模块名
     * @param model 模块对象
     * @param modelId 模块对象id
     * @return 与当前对象关联的角色
     */
    suspend fun getModelMembers(
        application: Application,
        model: Model,
        modelId: String,
    ): List<RoleUser> {
        val list = ArrayList<RoleUser>()
        request(BaseServices::class) {
            loadModelMembers(application, model, modelId, list)
        }
        return list
    }

    /**
     * 给对象添加成员
     * @param application 模块字符表达
     * @param model 模块字符表达
     * @param modelId 模块字符表达
     * @param uids 要添加的成员uid
     */
    suspend fun addMembers(
        application: Application,
        model: Model,
        modelId: String,
        uids: List<String>,
    ) {
        return request(BaseServices::class) {
            addMembersRequest(application, model, modelId, uids)
        }
    }

    /**
     * 删除对象成员
     * @param application 模块字符表达
     * @param model 模块字符表达
     * @param modelId 模块字符表达
     * @param uid 要删除对象成员uid
     */
    suspend fun removeMember(
        application: Application,
        model: Model,
        modelId: String,
        uid: String,
    ) {
        return request(BaseServices::class) {
            removeMemberRequest(application, model, modelId, uid)
        }
    }

    /**
     * 得到模块所有角色
     *
     * @param application 模块类型
     * @return JSONObject 模块角色JSonObject
     */
    suspend fun getApplicationRoles(application: Application): JSONObject {
        val roleDataVar = Var<JSONObject>()
        request(BaseServices::class) {
            with(ApplicationRolesLoader(application, roleDataVar)) { load() }
        }
        // An empty JSONObject stands in when the request did not set the role data, so callers
        // never get null.
        return roleDataVar.value ?: JSONObject()
    }

    /**
     * 设置与当前对象相关联的成员的角色
     * @param application 模块类型
     * @param model 对象
     * @param modelId 对象id
     * @param uid 模块成员
     * @param roleId 要设置的角色Id
     */
    suspend fun setMemberRole(
        application: Application,
        model: Model,
        modelId: String,
        uid: String,
        roleId: String,
    ) {
        return request(BaseServices::class) {
            // roleId comes before uid here, the reverse of this function's own parameter order.
            // Keep this order in line with updateMemberRole.
            updateMemberRole(application, model, modelId, roleId, uid)
        }
    }

    /**
     * 获取用户分类，请求失败时返回空对象
     *
     * @return JSONObject 分类JSonObject
     */
    suspend fun getUserCategories(): JSONObject {
        val typeDataVar = Var<JSONObject>()
        // Any exception from the request is swallowed, so callers never see a failure. They get an
        // empty object instead.
        try {
            request(BaseServices::class) {
                loadUserCategories(typeDataVar)
            }
        } catch (ignore: Exception) {
        }
        return typeDataVar.value ?: JSONObject()
    }

    /**
     * 移动项目
     * @param application 模块类型
     * @param modelId 对象id
     */
    suspend fun moveProject(
        application: String,
        model: String,
        modelId: String,
        requestMap: Map<String, Any?>,
    ) {
        return request(BaseServices::class) {
            moveProjectRequest(application, model, modelId, requestMap)
        }
    }

    /**
     * 获取系统模板或者公共模板
     *
     * @param scope 模板类型，系统或者公共
     * @return 模版列表
     */
    suspend fun getEditorTemplates(scope: EditorTemplateScope): List<EditorTemplate> {
        val resultList = request(BaseServices::class) {
            with(EditorTemplatesLoader(scope)) { load() }
        }
        return resultList
    }

    /**
     * 获取编辑器模板详情
     *
     * @param templateId 模版id
     * @param scope 模板类型，系统或者公共
     * @return 模版详细信息
     */
    suspend fun getEditorTemplateContent(templateId: String, scope: String): EditorTemplate {
        val json = request(BaseServices::class) {
            with(EditorTemplateContentLoader(templateId, scope)) { load() }
        }
        return json
    }
}
