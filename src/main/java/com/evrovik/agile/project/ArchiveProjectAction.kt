/*
 * When invoked, launches a coroutine that archives the model's project and then fires its
 * project-finish event; a null project or id skips both.
 */
package com.evrovik.agile.project

import com.evrovik.agile.model.AgileRepository
import com.evrovik.base.auth.framework.globalAuthScope
import kotlinx.coroutines.launch

class ArchiveProjectAction(
    private val model: ProjectSettingActionsViewModel
) : Function0<Unit> {

    override operator fun invoke() {
        globalAuthScope.launch {
            model.project
                ?.id
                ?.also {
                    AgileRepository.archiveProject(it)
                    model.projectFinishEvent.update()
                }
        }
    }

}
