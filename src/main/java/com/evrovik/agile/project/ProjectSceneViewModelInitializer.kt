package com.evrovik.agile.project

internal class ProjectSceneViewModelInitializer(
    private val fragment: ProjectSceneFragment
) : () -> ProjectSceneFragmentViewModel {

    /**
     * Values are read once, when the factory runs; later changes to the template type do not reach
     * the built view model.
     */
    override fun invoke(): ProjectSceneFragmentViewModel {
        return ProjectSceneFragmentViewModel(
            projectId = fragment.projectViewModel.projectId,
            projectTemplateType = fragment.projectViewModel.projectTemplateType.value,
            componentKey = fragment.args.componentKey,
            sceneId = fragment.args.sceneId
        )
    }

}
