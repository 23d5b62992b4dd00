package com.evrovik.agile.model

import androidx.lifecycle.LiveData
import com.evrovik.agile.model.data.FullProject
import com.evrovik.agile.model.data.Project
import com.evrovik.agile.model.data.Scene
import com.evrovik.agile.model.database.AgileRoom
import com.evrovik.agile.model.database.PhaseDeliverableDao
import com.evrovik.agile.model.database.PhaseItemDependencyDao
import com.evrovik.agile.model.database.ProjectDao
import com.evrovik.agile.model.database.ProjectWidgetDao
import com.evrovik.agile.model.database.SprintDao
import com.evrovik.agile.model.database.StageDao
import com.evrovik.agile.model.database.VersionDao
import com.evrovik.agile.model.database.WorkItemDao
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.model.CommentDao
import com.evrovik.base.model.SharedRoom
import com.evrovik.base.model.UserDao
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.network.request
import com.elnonia.common.kotlin.Var
import org.json.JSONObject

object AgileRepository {

    internal val listWorkItemProperties = hashSetOf(
        "title",
        "type",
        "identifier",
        "start",
        "due",
        "assignee",
        "state_id"
    )

    /**
     * Each dao accessor suspends until its database is ready.
     */
    private suspend fun projectDao(): ProjectDao {
        return agileRoom.await().projectDao()
    }

    private suspend fun workItemDao(): WorkItemDao {
        return agileRoom.await().workItemDao()
    }

    private suspend fun commentDao(): CommentDao {
        return sharedRoom.await().commentDao()
    }

    private suspend fun sprintDao(): SprintDao {
        return agileRoom.await().sprintDao()
    }

    private suspend fun userDao(): UserDao {
        return sharedRoom.await().userDao()
    }

    private suspend fun versionDao(): VersionDao {
        return agileRoom.await().versionDao()
    }

    private suspend fun stageDao(): StageDao {
        return agileRoom.await().stageDao()
    }

    private suspend fun deliverableDao(): PhaseDeliverableDao {
        return agileRoom.await().deliverableDao()
    }

    private suspend fun dependencyDao(): PhaseItemDependencyDao {
        return agileRoom.await().dependencyDao()
    }

    private suspend fun projectWidgetDao(): ProjectWidgetDao {
        return agileRoom.await().projectWidgetDao()
    }

    suspend fun fetchProjects(): LiveData<List<Project>> {
        // This LiveData changes when updateProjects rewrites the stored projects.
        return agileRoom.await().projectDao().getLiveProjects()
    }

    suspend fun updateProjects() {
        val dao = agileRoom.await().projectDao()
        // The fetched list is passed whole, so projects missing from the response are dropped from
        // the cache.
        dao.replaceProjectsTransaction(getProjects())

    }

    suspend fun changeProjectFavouriteState(project: Project): Boolean {
        return request(AgileServices::class) { this.changeProjectFavouriteState(project) }
    }

    internal suspend fun getProjects(): List<Project> {
        return request(AgileServices::class) { GetProjectsBody()(this) }
    }

    suspend fun getProjectById(
        id: String,
        returnLiveData: suspend (LiveData<FullProject>) -> Unit = {}
    ): LiveData<FullProject> {
        val dao = agileRoom.await().projectDao()
        val data = dao.getFullProject(id)
        // The cached LiveData is handed out before the network request, so callers can show stored
        // data while the fetch runs and then get updates once the request writes through the dao.
        returnLiveData(data)
        request(AgileServices::class) { this.loadProject(id, dao) }
        return data
    }

    suspend fun getProject(projectId: String): JSONObject {
        val v = Var<JSONObject>()
        request(AgileServices::class) { this.projectBlock(projectId, v) }
        // An empty object is returned when the request left the value unset.
        return v.value ?: JSONObject()
    }

    suspend fun getProjectScenes(
        projectId: String,
        componentKey: String,
        componentId: String
    ): List<Scene> {
        val list = ArrayList<Scene>()

        request(AgileServices::class) {
            this.loadProjectScenes(
                projectId = projectId,
                componentId = componentId,
                scenes = list,
                componentKey = componentKey
            )
        }

        // Replace the cached scenes of this component with the fetched ones
        agileRoom.await().apply {
            // Delete and save run in one transaction, so readers never see the component with no
            // scenes in between. If the request added nothing, the cached scenes end up empty.
            runInTransaction {
                projectDao().deleteScenesByComponentId(componentId)
                projectDao().saveScenes(list)
            }
        }

        return list
    }


}
