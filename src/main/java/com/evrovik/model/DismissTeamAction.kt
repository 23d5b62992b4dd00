/*
 * Asks the server to dismiss the team, sending the MD5 hash of the given password under the
 * "password" key.
 */
package com.evrovik.model

import com.evrovik.base.network.Response
import com.evrovik.base.tools.MD5

class DismissTeamAction(private val password: String) {
    suspend operator fun invoke(services: AppServices): Response {
        return services.dismissTeam(mapOf("password" to password.MD5()))
    }
}
