/*
 * Converts each parsed JSON element into a FullComment bound to the given idea id and appends it
 * to the list.
 */
package com.evrovik.ship.model

import com.evrovik.base.model.data.FullComment
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.toFullComment
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

internal class FullCommentParser(
    private val ideaId: String,
    private val fullComments: MutableList<FullComment>,
    private val users: MutableMap<String, User>
) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        // Users are resolved by id through a FullCommentUserLookup over the shared users map.
        fullComments.add(
            parser.currentJson().toFullComment(
                ideaId,
                FullCommentUserLookup(users)
            )
        )
    }
}
