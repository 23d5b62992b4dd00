/*
 * Writes a work item's attachments, links and property options to storage. Files and links go to
 * the shared database under the item's id, and options go through the given work item DAO.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.FullWorkItem
import com.evrovik.agile.model.database.WorkItemDao
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.model.data.File
import com.evrovik.base.model.data.Link
import com.evrovik.base.model.data.PropertyOptions

suspend fun saveWorkItemRelations(
    files: MutableList<File>,
    fullWorkItem: FullWorkItem,
    links: MutableList<Link>,
    workItemDao: WorkItemDao,
    options: MutableList<PropertyOptions>
) {
    sharedRoom.await().fileDao().saveFiles(files, fullWorkItem.workItem.id)
    sharedRoom.await().linkDao().saveLinks(links, fullWorkItem.workItem.id)
    workItemDao.savePropertyOptionsList(options)
}
