/*
 * Top-level handler for a ticket detail object. It routes the attachments, members and user_groups
 * fields to their own handlers, which fill the shared cache and lists passed in at construction.
 */
package com.evrovik.ship.model

import com.evrovik.base.model.data.File
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.UserGroup
import com.evrovik.ship.model.data.TicketWithProps
import com.elnonia.json.Parser

internal class TicketDetailParser(
    private val ticketWithProps: TicketWithProps,
    private val attachmentCache: HashMap<String, File>,
    private val members: MutableList<User>,
    private val userGroups: MutableList<UserGroup>
) : (Parser) -> Unit {

    override fun invoke(parser: Parser) {
        // Attachments only land in the cache here. TicketDetailRefsParser has to run afterwards to
        // move the referenced ones into the attachment list.
        parser.get("attachments", TicketDetailAttachmentsParser(ticketWithProps, attachmentCache))
        parser.get("members", TicketDetailMembersParser(members))
        parser.get("user_groups", TicketDetailUserGroupsParser(userGroups))
    }
}
