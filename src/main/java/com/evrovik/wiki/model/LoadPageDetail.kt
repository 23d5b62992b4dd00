/*
 * Downloads one page's detail and parses its references into a user map. It parses the page value
 * into page, files, comments and users. It then saves users, their participant links and files in
 * one Room transaction, and saves comments afterward.
 */
package com.evrovik.wiki.model

import com.evrovik.base.model.data.File
import com.evrovik.base.model.data.FullComment
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.UserWithLocation
import com.evrovik.base.model.sharedRoom
import com.evrovik.wiki.model.data.Page
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun loadPageDetail(services: WikiServices, pageId: String, page: Var<Page?>) {
    val data = services.getPageDetail(pageId).data
    val references = mutableMapOf<String, User>()
    val comments = mutableListOf<FullComment>()
    val files = mutableListOf<File>()
    val users = mutableListOf<User>()

    Parser(ParserData(JsonDsl(), data)).apply {
        // PageDetailHandler gets this same references map, so it can use the users collected here.
        invoke("references", MembersHandler(references))
        // page is updated during parsing
        invoke("value", PageDetailHandler(page, files, pageId, comments, references, users))
    }

    // If parsing left page null, the key becomes "null_participants", because Kotlin turns a null
    // String? into "null" when joining strings.
    val participantsId = page.value?.id + "_participants"

    sharedRoom.await().let {
        // Users, their participant location rows and files commit or roll back together. Comments
        // are saved outside this transaction.
        it.runInTransaction {
            it.userDao().insertUsers(users)
            it.userDao().saveUserWithLocationList(users.map { user ->
                UserWithLocation(
                    user.id,
                    participantsId
                )
            }, participantsId)
            it.fileDao().saveFiles(files, pageId)
        }
    }
    sharedRoom.await().commentDao().saveFullComments(comments, pageId)
}
