/*
 * Selector over users: it builds a view model bound to the selector's uuid and one item definition
 * per candidate.
 */
package com.evrovik.base.widgets

import com.evrovik.base.model.data.User

class UserSelector : Selector<User, UserSelectorItemDefinition, UserSelectorViewModel>() {

    override fun createViewModel(): UserSelectorViewModel = UserSelectorViewModel(uuid)

    override fun createCandidateItemViewModel(): UserSelectorItemDefinition = UserSelectorItemDefinition()
}
