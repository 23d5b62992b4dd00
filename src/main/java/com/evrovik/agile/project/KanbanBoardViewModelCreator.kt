/*
 * Builds the kanban board view model from the fragment's project and kanban view models plus the
 * entry and entry-status navigation arguments.
 */
package com.evrovik.agile.project

private class KanbanBoardViewModelCreator(
    private val fragment: KanbanBoardFragment
) {
    operator fun invoke(): KanbanBoardViewModel {
        return KanbanBoardViewModel(
            fragment.projectViewModel,
            fragment.kanbanViewModel,
            fragment.args.kanbanEntry,
            fragment.args.kanbanEntryStatus
        )
    }
}
