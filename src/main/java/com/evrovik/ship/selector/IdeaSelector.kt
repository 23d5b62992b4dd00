/*
 * Opens the idea selector. A random UUID keys a new adapter holding both callbacks in the shared
 * map, and the selector is reached through a deep link that carries that key.
 */
package com.evrovik.ship.selector

import androidx.navigation.NavController
import com.evrovik.base.network.Response
import java.util.UUID

internal val ideaSelectorMap = HashMap<String, IdeaSelectorAdapter>()

fun selectIdea(
    navController: NavController,
    ideasCallback: (HashMap<String, String>) -> Unit,
    getIdeasCallback: suspend (IdeasRequest, Int) -> Response
) {
    UUID.randomUUID().toString().also {
        ideaSelectorMap[it] =
            IdeaSelectorAdapter(ideasCallback, getIdeasCallback)
        navController.navigate(IdeaSelectorFragment.deepLink(it))
    }
}
