package com.evrovik.agile.model

import androidx.lifecycle.MutableLiveData
import com.evrovik.agile.model.data.InheritWorkItemWithProps
import com.evrovik.agile.model.data.PropertyOptions
import com.evrovik.agile.model.data.PropertyVersion
import com.evrovik.agile.model.data.Stage
import com.evrovik.agile.model.data.Version
import com.evrovik.agile.model.data.WorkItemLocation
import com.evrovik.agile.model.data.WorkItemProperty
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.comment.CommentParam
import com.evrovik.base.model.BaseRepository
import com.evrovik.base.model.CommentApplication
import com.evrovik.base.model.CommentElement
import com.evrovik.base.model.PagingLiveData
import com.evrovik.base.model.data.Option
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.State
import com.evrovik.base.model.data.Tag
import com.evrovik.base.network.request
import com.evrovik.base.network.Response
import com.evrovik.base.property.filter.Condition
import com.evrovik.base.property.filter.ConditionLogic
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

object AgileRepository {

    /**
     * 根据场景获取工作项位置
     *
     * @param projectId 项目 id
     * @param componentKey 组件 key
     * @param componentId 组件 id
     * @param sceneId 场景 id
     * @param extra 附加参数
     */
    suspend fun getLocationByScene(
        projectId: String,
        componentKey: String,
        componentId: String,
        sceneId: String,
        extra: String
    ): WorkItemLocation? {
        // The request fills this holder while parsing. Null is returned when the response never
        // sets a location.
        val result = Var<WorkItemLocation>()
        request(
            AgileServices::class,
            request = locationBySceneRequest(projectId, componentId, sceneId, result, componentKey, extra)
        )
        return result.value
    }

    suspend fun saveProjectPropertiesMetadataForSprint(projectId: String, sprintId: String): List<Property> =
        request(
            AgileServices::class,
            request = saveProjectPropertiesMetadataForSprintRequest(projectId, sprintId)
        )

    suspend fun saveProjectPropertiesMetadataForTrash(projectId: String): List<Property> =
        request(
            AgileServices::class,
            request = saveProjectPropertiesMetadataForTrashRequest(projectId)
        )

    suspend fun saveProjectPropertiesMetadata(projectId: String, componentKey: String, componentId: String): List<Property> =
        request(
            AgileServices::class,
            request = saveProjectPropertiesMetadataRequest(projectId, componentKey, componentId)
        )

    /**
     * 解析响应中的属性，保存属性选项并返回属性列表
     */
    internal suspend fun savePropertiesMetadata(response: Response): List<WorkItemProperty> {
        val propertyOptions = mutableListOf<PropertyOptions>()
        val properties = mutableListOf<WorkItemProperty>()
        // Parsing the "value" field fills both lists in one pass. Options go to the local
        // database, and properties are returned to the caller.
        Parser(ParserData(JsonDsl(), response.data))
            .get("value", propertiesMetadataParser(properties, propertyOptions))
        // Options are saved before the properties are returned, so callers can look them up once
        // this returns. The save runs even when the parse yields no options.
        agileRoom.await().workItemDao().savePropertyOptionsList(propertyOptions)
        return properties
    }

    /**
     * 获取 selectable states
     */
    suspend fun getSelectableStates(workItemId: String): List<State> {
        // The request builder appends states into this list as a side effect. The list is returned
        // as filled, and is empty if nothing was parsed.
        val result = mutableListOf<State>()
        request(
            AgileServices::class,
            request = selectableStatesRequest(workItemId, result)
        )
        return result
    }

    /**
     * 项目下所有可用的状态
     */
    suspend fun getProjectSelectableStates(projectId: String): List<Option> {
        // This is filled by the request in the same way as the selectable states above.
        val ret = mutableListOf<Option>()
        request(
            AgileServices::class,
            request = projectSelectableStatesRequest(projectId, ret)
        )
        return ret
    }


    /**
     * 获取项目标签
     */
    suspend fun getTags(projectId: String): List<Tag> {
        val ret = mutableListOf<Tag>()
        request(
            AgileServices::class,
            request = tagsRequest(projectId, ret)
        )
        return ret
    }

    /**
     * 获取版本可选项
     */
    suspend fun getVersionOptions(projectId: String): List<Pair<Version, Stage>> {
        // Each version is paired with its stage, in the order the parser appends them.
        val ret = mutableListOf<Pair<Version, Stage>>()
        request(
            AgileServices::class,
            request = versionOptionsRequest(projectId, ret)
        )
        return ret
    }

    /**
     * 版本属性可选项
     */
    suspend fun getVersionPropertyOptions(projectId: String): List<PropertyVersion> {
        val ret = mutableListOf<PropertyVersion>()
        request(
            AgileServices::class,
            request = versionPropertyOptionsRequest(projectId, ret)
        )
        return ret
    }

    suspend fun sendComment(workItemId: String, contentParam: CommentParam) {
        // Comment calls here always use the AGILE application and the WORK_ITEMS element. Only the
        // work item id and content vary.
        BaseRepository.sendComment(CommentApplication.AGILE, CommentElement.WORK_ITEMS, workItemId, contentParam)
    }

    suspend fun deleteComment(workItemId: String, commentId: String) {
        BaseRepository.deleteComment(CommentApplication.AGILE, CommentElement.WORK_ITEMS, workItemId, commentId)
    }

    suspend fun reaction(element: CommentElement, foreignId: String, commentId: String, type: Int, isPut: Boolean) {
        // Unlike the comment calls, the element here is supplied by the caller.
        BaseRepository.reaction(CommentApplication.AGILE, element, foreignId, commentId, type, isPut)
    }

    fun getWorkItemsBySprint(
        sourceLiveData: MutableLiveData<List<InheritWorkItemWithProps>>,
        location: () -> WorkItemLocation,
        saveConditionsWithData: (List<Condition>, ConditionLogic) -> Unit,
        pageSize: Int = 20
    ) : PagingLiveData<InheritWorkItemWithProps> {
        // Location is passed as a function, so each load reads the current value. The refresh
        // location is built from the same function. Each page holds pageSize items, 20 by default.
        return pagingLiveData(
            sourceLiveData,
            pageSize,
            location,
            saveConditionsWithData,
            refreshLocation = workItemsBySprintLocation(location)
        )
    }
}
