/*
 * Parses a page's detail object. Its attachments, comments and participants sections each go to
 * their own handler, which writes into collections owned by the caller, and the page itself is
 * stored in the page holder. Attachments and comments are tagged with pageId.
 */
package com.evrovik.wiki.model

import com.evrovik.base.model.data.File
import com.evrovik.base.model.data.FullComment
import com.evrovik.base.model.data.User
import com.evrovik.wiki.model.data.Page
import com.evrovik.wiki.model.data.toPage
import com.evrovik.base.network.currentJson
import com.elnonia.common.kotlin.Var
import com.elnonia.json.Parser

internal class PageDetailHandler(
    private val page: Var<Page?>,
    private val attachments: MutableList<File>,
    private val pageId: String,
    private val fullComments: MutableList<FullComment>,
    private val users: MutableMap<String, User>,
    private val participants: MutableList<User>
) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        parser.get("attachments", AttachmentHandler(attachments, pageId))
        parser.get("comments", CommentHandler(pageId, fullComments, users))
        // Participants are taken only from entries already in users, and ids that are not there
        // are dropped.
        parser.get("participants", ParticipantHandler(users, participants))

        page.value = parser.currentJson.toPage()
    }
}
