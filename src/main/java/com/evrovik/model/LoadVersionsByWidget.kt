package com.evrovik.model

import androidx.lifecycle.MutableLiveData
import com.evrovik.agile.model.data.Stage
import com.evrovik.agile.model.data.Version
import com.evrovik.agile.model.data.toStage
import com.evrovik.agile.model.data.toVersion
import com.evrovik.agile.model.database.StageDao
import com.evrovik.base.model.UserDao
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.toUser
import com.evrovik.base.network.currentJson
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AppServices.loadVersionsByWidget(dashboardId: String, widgetId: String, widgetLiveData: MutableLiveData<List<Version>>,
                                             stageDao: StageDao, userDao: UserDao) {
  val data = getWidgetContent(dashboardId, widgetId).data
  val parser = Parser(ParserData(JsonDsl(), data))
  val versions = ArrayList<Version>()

  val teamUsers = ArrayList<User>()

  parser.get("value") {
    versions.add(currentJson.toVersion())
  }
  widgetLiveData.postValue(versions)

  parser("references") {
    val stages = ArrayList<Stage>()

    get("stages") {
      stages.add(currentJson.toStage())
    }
    stageDao.insertStages(stages)
    get("users") {
      teamUsers.add(currentJson.toUser())
    }
  }
  withContext(Dispatchers.Default) {
    userDao.saveTeamUsers(teamUsers)
  }
}
