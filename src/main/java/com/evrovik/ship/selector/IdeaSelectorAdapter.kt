/*
 * Holds the two callbacks that one selector session stores under its key.
 */
package com.evrovik.ship.selector

import com.evrovik.base.network.Response

class IdeaSelectorAdapter(
    val ideasCallback: (HashMap<String, String>) -> Unit,
    val getIdeasCallback: suspend (IdeasRequest, Int) -> Response
)
