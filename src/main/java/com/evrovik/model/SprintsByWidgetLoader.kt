/*
 * Loads a sprint widget's content, publishes its sprints to the LiveData, and then saves the users
 * listed under references through the DAO. A single parser over the response data serves both
 * passes.
 */
package com.evrovik.model

import androidx.lifecycle.MutableLiveData
import com.evrovik.agile.model.data.Sprint
import com.evrovik.agile.model.data.toSprint
import com.evrovik.base.model.data.toUser
import com.evrovik.base.model.UserDao
import com.evrovik.base.network.currentJson
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class SprintsByWidgetLoader(
    private val dashboardId: String,
    private val widgetId: String,
    private val widgetLiveData: MutableLiveData<List<Sprint>>,
    private val userDao: UserDao
) {

    suspend fun AppServices.load() {
        val json = getWidgetContent(dashboardId, widgetId).data
        val parser = Parser(ParserData(JsonDsl(), json))

        val sprints = mutableListOf<Sprint>()
        parser.get("value") {
            sprints.add(currentJson().toSprint())
        }
        // postValue lets the list be published from a coroutine off the main thread, so observers
        // receive the sprints before the users are saved.
        widgetLiveData.postValue(sprints)

        val referencesList = mutableListOf<JSONObject>()
        parser("references") {
            get("users") {
                referencesList.add(currentJson())
            }
        }
        // The save runs on the Default dispatcher after parsing, so a failure here does not
        // withdraw the sprints already posted.
        withContext(Dispatchers.Default) {
            userDao.saveTeamUsers(referencesList.map { it.toUser() })
        }
    }

}
