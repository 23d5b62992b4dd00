/*
 * Opens a common selector on the fragment so a topic can be picked for a new post. A suspend
 * getter loads the current user id, the user groups and all topics, keeps only topics the user may
 * post to, and maps each to a Select tagged "topic". The picked entry reaches callback only when
 * it is non-null.
 */
package com.evrovik.discuss.action

import androidx.fragment.app.Fragment
import com.evrovik.base.auth.framework.tryGetCurrentAuthRecord
import com.evrovik.base.model.BaseRepository
import com.evrovik.base.widgets.CommonSelectorAdapter
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.selectCommon
import com.evrovik.discuss.DiscussPermission
import com.evrovik.discuss.model.DiscussRepository

//发文时选择主题
fun selectTopicByCreatePost(fragment: Fragment, selected: Select?, callback: (Select) -> Unit) {
    // Copies selected into a new Select, each missing field becoming an empty string.
    val selectedP = Select(selected?.id ?: "", selected?.color ?: "", selected?.name ?: "", selected?.icon ?: "")

    //所有公开 + 指定部门可见（当前部门）+发文权限
    val topicsGetter: suspend () -> List<Select> = {
        val userId = tryGetCurrentAuthRecord()?.userId
        val groups = BaseRepository.getUserGroups()
        val topics = DiscussRepository.getTopics()

        val allTopics = topics.filter {
            // Holding post permission admits a topic whatever its visibility or scope.
            if (DiscussPermission.DISCUSS_POST_CREATE.isPermitted(it.permissions)) {//发文权限
                true
            } else if (it.visibility == 1 && it.scopeType == 1) {//公开
                true
            } else if (it.visibility == 1 && it.scopeType == 2) {//指定部门可见
                // Only the first id of the comma-separated list is checked, so for "g1,g2" only g1
                // counts; a null or empty list gives a null id.
                val userGroupId = it.userGroupIds?.takeIf { it.isNotEmpty() }?.split(",")?.get(0)
                val group = groups.firstOrNull { it.first.id == userGroupId }
                val userIds = group?.second?.map { it.id } ?: emptyList()
                // If no group matches, the list is empty and the topic is dropped.
                userId in userIds
            } else {
                false
            }
        }.map { Select(it.id, it.color, it.name, "topic") }

        allTopics
    }

    fragment.selectCommon(CommonSelectorAdapter(true, false, selected = selectedP, requestCollection = topicsGetter) {
        it?.let(callback)
    })
}
