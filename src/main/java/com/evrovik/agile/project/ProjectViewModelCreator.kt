/*
 * Builds a ProjectViewModel from the fragment's projectId and template type, read only when
 * invoked.
 */
package com.evrovik.agile.project

internal class ProjectViewModelCreator(
    private val fragment: ProjectFragment
) : () -> ProjectViewModel {

    override fun invoke(): ProjectViewModel {
        return ProjectViewModel(fragment.projectId, fragment.projectTemplateType)
    }
}
