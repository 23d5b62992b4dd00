/*
 * Selector view model for teams and groups whose result is the picked candidate itself, unchanged.
 */
package com.evrovik.base.widgets.selector

import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.SelectorViewModel

class TeamGroupViewModel(uuid: String) : SelectorViewModel<Select, TeamGroupItemDefinition>(uuid) {

    override fun candidateToResult(candidate: Select): Select {
        return candidate
    }
}
