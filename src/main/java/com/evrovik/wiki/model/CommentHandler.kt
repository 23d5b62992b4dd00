/*
 * Converts each parsed comment object into a FullComment for the given page and appends it to the
 * shared list.
 */
package com.evrovik.wiki.model

import com.evrovik.base.model.data.FullComment
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.toFullComment
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

internal class CommentHandler(
    private val pageId: String,
    private val fullComments: MutableList<FullComment>,
    private val users: MutableMap<String, User>
) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        // Authors are found in the users map as it stands at parse time, and an id that is not in
        // the map makes the lookup return null.
        fullComments.add(
            parser.currentJson.toFullComment(
                pageId = pageId,
                findUser = UserByIdLookup(users = users)
            )
        )
    }
}
