/*
 * Fetches an idea's detail and comments, posts the idea with its properties to the live data, and
 * saves the idea with its parsed comments through the DAO before returning. The detail response is
 * then parsed again for members, attachments, links and user groups. These are written to the
 * shared database in a coroutine on the global auth scope, and the returned Job lets callers wait
 * for those writes.
 */
package com.evrovik.ship.model

import com.evrovik.base.auth.framework.globalAuthScope
import com.evrovik.base.model.TransactionLiveData
import com.evrovik.base.model.data.File
import com.evrovik.base.model.data.FullComment
import com.evrovik.base.model.data.Link
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.UserGroup
import com.evrovik.base.model.data.toLink
import com.evrovik.base.model.data.toUserGroup
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.network.currentJson
import com.evrovik.ship.model.data.FullIdea
import com.evrovik.ship.model.data.IdeaWithProps
import com.evrovik.ship.model.data.parser.responseDataToFullIdea
import com.evrovik.ship.model.database.IdeaDao
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 获取详情
 * @return 保存涉及的users、user groups、links和files的Job
 */
internal suspend fun ShipServices.loadIdeaDetail(
    ideaId: String,
    location: String,
    liveData: TransactionLiveData<IdeaWithProps>,
    ideaDao:IdeaDao
): Job {
    val detailResponse = getIdeaDetail(ideaId)
    val fullIdea = responseDataToFullIdea(detailResponse.data, location)
    // The idea is posted before the comments request, so observers see it without waiting for the
    // second network call.
    liveData.postValue(IdeaWithProps(fullIdea.idea, fullIdea.properties))
    val commentsResponse = getIdeaDetailComments(ideaId)
    val comments = arrayListOf<FullComment>()
    val commentUsers = mutableMapOf<String, User>()
    Parser(ParserData(JsonDsl(), commentsResponse.data)).apply {
        // References must be parsed before the value, because the comment parser reads from
        // commentUsers.
        invoke("references", MembersParser(commentUsers))
        get("value", FullCommentParser(ideaId, comments, commentUsers))
    }
    ideaDao.saveFullIdea(FullIdea(fullIdea.idea, fullIdea.properties,comments))

    val users = arrayListOf<User>()
    // This indexes attachments from the references section, which is parsed before value, so every
    // lookup in value can see all the listed attachments.
    val attachmentCache = hashMapOf<String, File>()
    val attachments = arrayListOf<File>()
    val links = arrayListOf<Link>()
    val userGroups = arrayListOf<UserGroup>()
    // This reuses the detail response from the first request, so nothing is fetched again.
    Parser(ParserData(JsonDsl(), detailResponse.data)).apply {
        invoke("references") {
            get("members", MemberListParser(users))
            get("attachments", AttachmentParser(fullIdea, attachmentCache))
            get("user_groups") { userGroups.add(currentJson().toUserGroup()) }
        }
        invoke("value") {
            // only attachments already listed in the references are kept
            get("attachments") { attachmentCache["attachment_id" by ""]?.let { attachments.add(it) } }
            get("links") { links.add(currentJson().toLink(fullIdea.idea.id)) }
        }
    }
    // The writes are launched rather than awaited, so the function returns before the file, link,
    // user and user group writes finish. Each DAO call first awaits the shared database.
    return globalAuthScope.launch {
        sharedRoom.await().fileDao().saveFiles(attachments, fullIdea.idea.id)
        sharedRoom.await().linkDao().saveLinks(links, fullIdea.idea.id)
        ShipRepository.run { sharedRoom.await().userDao().saveTeamUsers(users) }
        sharedRoom.await().userGroupDao().insertUserGroups(userGroups)
    }
}
