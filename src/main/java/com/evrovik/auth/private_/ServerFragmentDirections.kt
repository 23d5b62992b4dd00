/*
 * Exposes the navigation directions for the action that leads from the server screen to the
 * account screen.
 */
package com.evrovik.auth.private_

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.evrovik.auth.R

class ServerFragmentDirections private constructor() {
    companion object {
        fun actionServerFragmentToAccountFragment(): NavDirections = ActionOnlyNavDirections(
            R.id.action_serverFragment_to_accountFragment
        )
    }
}
