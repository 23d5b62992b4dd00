/*
 * Wires the team/group selector dialog to its view model, built with the selector's uuid, and to
 * TeamGroupItemDefinition rows.
 */
package com.evrovik.base.widgets.selector

import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.Selector

class TeamGroupSelector : Selector<Select, TeamGroupItemDefinition, TeamGroupViewModel>() {

    override fun createViewModel(): TeamGroupViewModel {
        return TeamGroupViewModel(this.uuid)
    }

    override fun createCandidateItemViewModel(): TeamGroupItemDefinition {
        return TeamGroupItemDefinition()
    }
}
