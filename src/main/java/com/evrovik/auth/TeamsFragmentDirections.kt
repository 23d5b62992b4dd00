/*
 * Offers a typed NavDirections factory for the teams screen's action to the team setup screen,
 * carrying no arguments.
 */
package com.evrovik.auth

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class TeamsFragmentDirections private constructor() {
    companion object {
        fun actionTeamsFragmentToSetupTeamFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_teamsFragment_to_setupTeamFragment)
    }
}
