package com.evrovik.model

import com.evrovik.agile.model.data.toProject
import com.evrovik.base.network.currentJson
import com.evrovik.model.data.WidgetProject
import com.evrovik.model.database.appRoom
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AppServices.loadWidgetProjectsByWidget(dashboardId: String, widgetId: String) {
    val data = getWidgetContent(dashboardId, widgetId).data
    val parser = Parser(ParserData(JsonDsl(), data))

    val widgetProjects = ArrayList<WidgetProject>()
    parser.get("value") {
        widgetProjects.add(WidgetProject(widgetId, currentJson.toProject()))
    }

    appRoom.await().widgetProjectDao.saveWidgetProjects(widgetId, widgetProjects)
}
