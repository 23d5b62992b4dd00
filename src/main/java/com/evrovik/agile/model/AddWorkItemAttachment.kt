/*
 * Attaches an already uploaded file to a work item on the server, then inserts the file locally.
 */
package com.evrovik.agile.model

import com.evrovik.base.model.data.File
import com.evrovik.base.model.sharedRoom

/*
附件相关
 */
suspend fun AgileServices.addWorkItemAttachment(workItemId: String, file: File) {
    addWorkItemAttachment(
            workItemId = workItemId,
            requestBody = mapOf(
                    "attachment_id" to file.id,
                    "source" to 1
            ))
    // Set before the insert so the stored row is tied to this work item.
    file.foreignKey = workItemId
    sharedRoom.await().fileDao().insertFile(file) // 往数据库里插一条新的数据
}
