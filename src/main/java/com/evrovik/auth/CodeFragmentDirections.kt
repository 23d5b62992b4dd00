/*
 * Provides NavDirections for the two actions that leave the code screen, to the teams screen or to
 * team setup; the constructor is private, so callers use the companion functions.
 */
package com.evrovik.auth

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class CodeFragmentDirections private constructor() {
  companion object {
    fun actionCodeFragmentToTeamsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_codeFragment_to_teamsFragment)

    fun actionCodeFragmentToSetupTeamFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_codeFragment_to_setupTeamFragment)
  }
}
