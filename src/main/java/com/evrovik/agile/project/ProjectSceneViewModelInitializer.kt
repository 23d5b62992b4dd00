/*
 * Builds the scene fragment's view model from its project view model's projectId and the
 * fragment's args, in a form usable as ProjectSceneViewModelFactory's lambda.
 */
package com.evrovik.agile.project

internal class ProjectSceneViewModelInitializer(
    private val fragment: ProjectSceneFragment
) : () -> ProjectSceneFragmentViewModel {

    /**
     * Values are read once, when the factory runs.
     */
    override fun invoke(): ProjectSceneFragmentViewModel {
        // Each call makes a new instance, so projectViewModel and args must be readable by then.
        return ProjectSceneFragmentViewModel(
            projectId = fragment.projectViewModel.projectId,
            componentKey = fragment.args.componentKey,
            componentId = fragment.args.componentId,
            sceneId = fragment.args.sceneId
        )
    }

}
