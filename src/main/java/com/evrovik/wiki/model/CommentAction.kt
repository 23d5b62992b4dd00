/*
 * Parser callback that reads each current JSON node as a comment, looks up its author in users and
 * appends the resulting FullComment to the caller's fullComments list.
 */
package com.evrovik.wiki.model

import com.evrovik.base.model.data.FullComment
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.toComment
import com.evrovik.base.model.data.toFullComment
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

internal class CommentAction(
    private val fullComments: MutableList<FullComment>,
    private val pageId: String,
    private val users: Map<String, User>
) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        val comment = parser.currentJson().toComment().also {
            // Tags the comment with the page it belongs to.
            it.foreignKey = pageId
        }
        val fullComment = comment.toFullComment(CommentAuthorLookup(users))
        fullComments.add(fullComment)
    }
}
