/*
 * Exposes a project's sprints as LiveData of presentations for a sprint component. The
 * repository's sprint LiveData for the project is forwarded through liveData. Each emission is
 * then mapped to an "all sprints" entry followed by one entry per sprint, each carrying a status
 * in its Bundle.
 */
package com.evrovik.agile.project.components.sprint

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import android.os.Bundle
import com.evrovik.agile.R
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.Sprint
import com.evrovik.base.components.presentation.ComponentViewModel
import com.evrovik.base.components.presentation.Presentation
import com.evrovik.base.tools.stringRes

class SprintsComponentViewModel(componentId: String, projectId: String): ComponentViewModel(componentId) {

  /**
   * emitSource keeps forwarding the repository's LiveData, so every later sprint change reaches
   * presentations.
   */
  private val sprints: LiveData<List<Sprint>> = liveData(authScope.coroutineContext) {
    emitSource(
      AgileRepository.getSprintByStatus(
        projectId,
        10
      )
    )
  }

  override val presentations: LiveData<List<Presentation>> = sprints.map {
    val list = ArrayList<Presentation>()
    // An empty sprint list gives an empty presentation list, without even the "all sprints" entry.
    // Two sprints give three entries.
    if (it.isNotEmpty()) {
      list.add(
        Presentation(
          id = "all_sprints",
          name = stringRes(R.string.all_sprints),
          Bundle().apply {
            // The combined entry stores status -1, while each sprint entry stores that sprint's
            // own status.
            putInt("status", -1)
          }
        )
      )
      list.addAll(
        it.map { sprint ->
          Presentation(
            id = sprint.id,
            name = sprint.name,
            Bundle().apply {
              putInt("status", sprint.status)
            }
          )
        }
      )
    }
    list
  }

}
