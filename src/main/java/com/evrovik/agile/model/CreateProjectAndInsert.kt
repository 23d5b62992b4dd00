/*
 * Creates a project on the server and stores the parsed project through the given ProjectDao.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.toProject
import com.evrovik.agile.model.database.ProjectDao
import com.evrovik.base.network.currentJson
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

//创建项目成功之后，将project存储到库里
suspend fun AgileServices.createProjectAndInsert(requestBody: Map<String, Any?>, projectDao: ProjectDao) = createProject(requestBody).data.run {
    // The insert runs inside the block handed for the "value" key, so it only happens if the
    // parser invokes that block.
    Parser(ParserData(JsonDsl(), this))("value") {
        val project = currentJson(this).toProject()
        projectDao.insertProject(project)
    }
}
