/*
 * Builds navigation directions for leaving the sign-in screen: each companion factory wraps one
 * navigation action id in an ActionOnlyNavDirections, which carries no arguments.
 */
package com.evrovik.auth

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * The private constructor leaves the companion factories as the only way to use this holder.
 */
class SignInFragmentDirections private constructor() {
  companion object {
    fun actionSignInFragmentToTeamsFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_signInFragment_to_teamsFragment)

    fun actionSignInFragmentToServerFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_signInFragment_to_serverFragment)

    fun actionSignInFragmentToSetupTeamFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_signInFragment_to_setupTeamFragment)

    fun actionSignInFragmentToSSOFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_signInFragment_to_SSOFragment)
  }
}
